/*
 * Builds a full-screen bottom-sheet dialog shell once and swaps subclass content into its bottom
 * container. Subclasses call prepareContentView, which inflates the shell on first use and on
 * later calls only replaces the content, then hands the new view to onBindContentView. The theme
 * and transparency flags are fixed at construction and decide the dialog theme, the container
 * background and the status bar setup, while show() reapplies the window attributes each time it
 * runs.
 */
package com.prisario.adv.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.DialogTheme;
import com.prisario.adv.DrawableRes;
import com.lb.library.StatusBarUtil;

public abstract class BaseAdBottomDialog extends Dialog {

    protected final boolean mNavigationTransparent;
    protected final boolean mBlackTheme;
    protected View mRootView;
    protected FrameLayout mBottomContainer;

    public BaseAdBottomDialog(Context context, boolean blackTheme, boolean navigationTransparent) {
        // The transparent flag picks the dialog theme here and later gates the StatusBarUtil call,
        // so it cannot change after construction.
        super(context, navigationTransparent ? DialogTheme.TRANSPARENT : DialogTheme.DEFAULT);
        mNavigationTransparent = navigationTransparent;
        mBlackTheme = blackTheme;
    }

    protected abstract int getLayoutId();

    protected abstract void onBindContentView(View contentView);


    /**
     * Passed to StatusBarUtil only when the dialog was built with a transparent navigation bar;
     * subclasses override it to supply the colour.
     */
    protected int getNavigationBarColor() {
        return 0;
    }

    protected final void prepareContentView() {
        if (mRootView == null) {
            mRootView = getLayoutInflater().inflate(AdLayoutRes.BOTTOM_DIALOG, null);
            mRootView.findViewById(AdIdRes.CLOSE_BUTTON).setOnClickListener(v -> dismiss());
            mBottomContainer = mRootView.findViewById(AdIdRes.BOTTOM_CONTAINER);
            // Swallow touches on the container so they don't fall through to the root view.
            mBottomContainer.setOnTouchListener((v, event) -> true);
            mBottomContainer.setBackgroundResource(mBlackTheme ? DrawableRes.DARK_BACKGROUND : DrawableRes.LIGHT_BACKGROUND);
            setContentView(mRootView, new ViewGroup.LayoutParams(-1, -1));
            if (mNavigationTransparent) {
                Window window = getWindow();
                if (window != null) {
                    StatusBarUtil.apply(window, false, 0, true, !mBlackTheme, getNavigationBarColor());
                }
            }
        } else {
            // Later calls keep the shell and its listeners and only clear the previous content, so
            // getLayoutId and onBindContentView run again on each call.
            mBottomContainer.removeAllViews();
        }
        View contentView = getLayoutInflater().inflate(getLayoutId(), null);
        // Content fills the width and wraps its height (-1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT), and it is bound only after it has been attached.
        mBottomContainer.addView(contentView, new FrameLayout.LayoutParams(-1, -2));
        onBindContentView(contentView);
    }

    protected void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        params.dimAmount = 0.6f;
        // Sets full-screen size, 0.6 dimming and no window animation, after super.show() on every
        // show, so these values replace whatever the theme set.
        params.windowAnimations = 0;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            setupWindow(getWindow());
        }
    }
}
