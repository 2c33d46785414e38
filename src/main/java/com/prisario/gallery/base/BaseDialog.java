/*
 * Base for the app's dialogs. onCreate shapes the window from a few boolean hooks (isBottom,
 * isMatchWidth, isNoTitle, isShowSoftInput), sets the subclass view from getContentView and
 * resizes it on configuration change. When the context is a DNHost, the constructor creates a
 * DNController. The controller is attached to the window after the content is set and is notified
 * on each show.
 */
package com.prisario.gallery.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.prisario.gallery.dialog.DialogDefaults;
import com.lb.library.DisplayUtils;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;

import dncontrol.DNController;
import dncontrol.DNHost;
import theme.ThemeProvider;

import photo.selfie.camera.makeup.beauty.R;

public abstract class BaseDialog extends AlertDialog {

    protected Context mContext;
    protected View mContentView;
    protected DNController dnControl;

    /**
     * getGravity, and through it isBottom, runs here in the constructor, so an override must not
     * read subclass fields, which are not yet assigned.
     */
    protected BaseDialog(Context context) {
        super(context);
        this.mContext = context;
        if (context instanceof DNHost) {
            dnControl = new DNController((BaseGalleryActivity) context, getGravity());
        }
    }

    /**
     * This constructor creates no DNController, so dialogs built with a theme id skip attach and
     * onShow.
     */
    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected abstract View getContentView();

    /**
     * BOTTOM for bottom dialogs, else CENTER; this is the value handed to DNController.
     */
    public int getGravity() {
        return isBottom() ? Gravity.BOTTOM : Gravity.CENTER;
    }

    protected float getDimAmount() {
        return 0.2f;
    }

    protected int getWindowAnimations() {
        return isBottom() ? R.style.dialog_bottom_anim_style : R.style.libfile_dialog_anim_scale_style;
    }

    protected boolean isBottom() {
        return false;
    }

    protected boolean isMatchWidth() {
        return false;
    }

    protected boolean isNoTitle() {
        return false;
    }

    protected boolean isShowSoftInput() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // isNoTitle takes the background first with the camera dialog drawable, then
            // isMatchWidth with plain white, and otherwise the theme's dialog background is used.
            if (isNoTitle()) {
                window.setBackgroundDrawableResource(R.drawable.camera_dialog_background);
            } else {
                window.setBackgroundDrawable(isMatchWidth() ? new ColorDrawable(Color.WHITE) : ThemeProvider.getInstance().getTheme().getDialogBackground());
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // Non-bottom dialogs take DialogDefaults.gravity here, not the CENTER returned by
            // getGravity.
            lp.gravity = isBottom() ? Gravity.BOTTOM : DialogDefaults.gravity;
            lp.dimAmount = getDimAmount();
            lp.windowAnimations = getWindowAnimations();
            // Width is full width when isMatchWidth, the result of DisplayUtils.getWidthByRatio
            // with 0.75 when only isNoTitle, and otherwise the window keeps its default.
            if (isMatchWidth()) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else if (isNoTitle()) {
                lp.width = DisplayUtils.getWidthByRatio(mContext, 0.75f);
            }
            if (isShowSoftInput()) {
                lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            }
            window.setAttributes(lp);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields in the custom content bring up the
            // soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // isCanceledOnTouchOutside always returns true, so every dialog can be cancelled with
        // back.
        setCancelable(isCanceledOnTouchOutside());

        mContentView = getContentView();
        // getContentView must not return null, since the result is dereferenced here. Only a
        // root_layout that is a ConfigurationLinearLayout is resized on configuration change.
        View root = mContentView.findViewById(R.id.root_layout);
        if (root instanceof ConfigurationLinearLayout) {
            ((ConfigurationLinearLayout) root).setOnConfigurationChangeListener(new OnConfigurationChangeListener() {
                @Override
                public void onViewConfigurationChanged(Configuration configuration) {
                    // The shorter screen side keeps the width the same across rotation: 1080x2340
                    // and 2340x1080 both give 1080. This replaces the width set in onCreate.
                    int minWidth = Math.min(DisplayUtils.getScreenWidth(mContext), DisplayUtils.getScreenHeight(mContext));
                    setWidthAndHeight(isMatchWidth() ? WindowManager.LayoutParams.MATCH_PARENT : minWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            });
        }
        setContentView(mContentView);

        // Attached only after setContentView has installed the content.
        if (dnControl != null) dnControl.attach(window);
    }

    public void setWidthAndHeight(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
    }

    private boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void show() {
        super.show();
        if (dnControl != null) dnControl.onShow(getWindow());
    }

    @Override
    public void dismiss() {
        // Exceptions from the platform dismiss are printed and swallowed, so callers never see
        // them.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
