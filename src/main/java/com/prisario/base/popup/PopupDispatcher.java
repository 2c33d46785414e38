package com.prisario.base.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. At most one popup shows at a time. The popup window does not take
 * focus, so the activity keeps getting keys and touches outside it and hands them here first
 * (dispatchTouchEvent, dispatchKeyDown): back closes the popup, and so does a touch outside it
 * when the popup was made to close that way (the touch is then used up).
 */
public abstract class PopupDispatcher {

    private static PopupDispatcher sShowing;

    protected final Activity mActivity;
    protected final PopupWindow mPopupWindow;
    protected View mContentView;
    private final boolean dismissOnTouchOutside;

    protected PopupDispatcher(Activity activity, boolean dismissOnTouchOutside) {
        this.mActivity = activity;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(this::onPopupDismiss);
    }

    protected abstract int getLayoutId();

    protected abstract void onBindView(View contentView);

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A window animation style, or -1 for none.
     */
    protected int getAnimationStyle() {
        return -1;
    }

    /**
     * Puts the window on screen; by default below the anchor.
     */
    protected void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    protected void onPopupDismiss() {
        if (sShowing == this) {
            sShowing = null;
        }
    }

    /**
     * Builds the content and shows it at the anchor, closing any other popup first.
     */
    public void show(View anchor) {
        if (mActivity.isFinishing()) {
            return;
        }
        releasePopupWindow();
        mContentView = mActivity.getLayoutInflater().inflate(getLayoutId(), null);
        onBindView(mContentView);
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(getWidth());
        mPopupWindow.setHeight(getHeight());
        if (getAnimationStyle() != -1) {
            mPopupWindow.setAnimationStyle(getAnimationStyle());
        }
        sShowing = this;
        showPopupWindow(anchor);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * True when a touch of the activity was used to close its popup.
     */
    public static boolean dispatchTouchEvent(Activity activity, MotionEvent event) {
        PopupDispatcher popup = sShowing;
        if (popup != null && popup.mActivity == activity && popup.isShowing()
                && event.getActionMasked() == MotionEvent.ACTION_DOWN && popup.dismissOnTouchOutside) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * True when back closed the activity's popup.
     */
    public static boolean dispatchKeyDown(Activity activity, int keyCode) {
        PopupDispatcher popup = sShowing;
        if (keyCode == KeyEvent.KEYCODE_BACK && popup != null && popup.mActivity == activity && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Closes the popup on screen, if any.
     */
    public static void releasePopupWindow() {
        PopupDispatcher popup = sShowing;
        sShowing = null;
        if (popup != null) {
            popup.dismiss();
        }
    }
}
