/*
 * Makes an activity float as a centered dialog. Window attributes (90% of the screen width,
 * wrap-content height, half dim, dialog animation) are applied once the window attaches and again
 * after each configuration change. Each instance is registered with DialogManager from onCreate
 * until onDestroy, and finish adds a fade-out exit animation.
 */
package com.prisario.file.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import helper.DialogManager;

import com.lb.library.DisplayUtils;

import photo.selfie.camera.makeup.beauty.R;

public class BaseDialogActivity extends BaseActivity implements View.OnClickListener {
    private int mDialogWidth;
    private int mDialogHeight;

    private void setDialogDisplaySize() {
        // The width is 0.9 of the screen width as reported by DisplayUtils.
        this.mDialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mDialogWidth = DisplayUtils.getScreenWidth(this, 0.9f);
    }

    /**
     * Recomputes the size on each call, so after a rotation the width follows the new screen
     * width.
     */
    private void setWindowParams() {
        setDialogDisplaySize();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = mDialogWidth;
        layoutParams.height = mDialogHeight;
        layoutParams.horizontalMargin = 0;
        // Dims whatever is behind the dialog to half brightness.
        layoutParams.dimAmount = 0.5f;
        layoutParams.windowAnimations = R.style.file_dialog_style;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow finish; 0 means no enter animation for the activity revealed underneath.
        overridePendingTransition(0, R.anim.activity_fade_out);
    }

    /**
     * Attributes are applied here, after onCreate has stretched the window to match_parent, so the
     * dialog size is what remains.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setWindowParams();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window is first reset to full size and then resized, so the dialog size is computed
        // again for the new configuration.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setWindowParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so DialogManager holds only live dialogs.
        DialogManager.getInstance().register(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    protected void onDestroy() {
        DialogManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root element's layout_* attributes; the window
        // attributes set in setWindowParams decide the size instead.
        super.setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }
}
