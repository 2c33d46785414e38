/*
 * Base class for dialog fragments hosted by a BActivity. It sets the dialog's theme, size,
 * gravity, dim, animation and system bar styling from overridable hooks, and makes dismissal and
 * background loading cope with the lifecycle. Window layout is applied in onStart through
 * resetWindowLayoutParams and is reapplied only when the orientation flips. System bar styling
 * runs from onGetLayoutInflater, once the dialog exists. The mDestroyed flag is cleared in
 * onCreate and onViewCreated and set in onDestroyView; loadData checks it before running
 * background work and before delivering results on the UI thread.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lb.library.ColorUtil;
import com.lb.library.DisplayUtils;
import com.lb.library.StatusBarUtil;
import com.lb.library.ViewUtil;

import executor.BackgroundExecutor;

public abstract class BDialog<T extends BActivity> extends DialogFragment {
    /**
     * Starts true, so isDestroyed reports destroyed until onCreate runs, and becomes true again in
     * onDestroyView; loadData relies on it to drop stale work.
     */
    private boolean mDestroyed = true;
    /**
     * Set in onAttach and returned by getContext, so getContext yields null before attach, and
     * dismissAllowingStateLoss does nothing while it is null.
     */
    protected T mActivity;
    protected boolean mLandscape;
    /**
     * Optional extra listener, called after the framework's own onDismiss handling.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public BDialog() {
    }

    /**
     * Subclasses supply the drawable painted behind the content view; applyDialogBackground calls
     * it once per view creation.
     */
    protected abstract Drawable createBackgroundDrawable();

    protected void applyDialogBackground(View view) {
        ViewUtil.setBackgroundDrawable(view, this.createBackgroundDrawable());
    }

    /**
     * Sends a plain dismiss through dismissAllowingStateLoss, so both entry points share the same
     * deferral logic.
     */
    public void dismiss() {
        this.dismissAllowingStateLoss();
    }

    public void dismissAllowingStateLoss() {
        if (this.mActivity != null) {
            // Before the activity's state is saved, the dialog is dismissed at once. Afterwards
            // the dismissal is queued on the activity as a ResumeTask named after the concrete
            // class, through runAfterResumed.
            if (!this.mActivity.isAfterSaveInstanceState()) {
                this.safeDismiss();
            } else {
                this.mActivity.runAfterResumed(new ResumeTaskHelper.ResumeTask("dismiss-" + this.getClass().getName()) {
                    public void run() {
                        BDialog.this.safeDismiss();
                    }
                }, true);
            }
        }

    }

    protected FragmentManager getActivityFragmentManager() {
        return this.mActivity.getSupportFragmentManager();
    }

    public Context getContext() {
        return this.mActivity;
    }

    protected float getDimAmount() {
        return 0.35F;
    }

    protected int getGravity() {
        return this.isBottom() ? Gravity.BOTTOM : Gravity.CENTER;
    }

    protected int getHeight(Configuration configuration) {
        // Defaults to wrap content. Overrides receive the current configuration, so they can vary
        // the height by orientation.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getNavigationBarColor() {
        return 0;
    }

    protected int getSoftInputMode() {
        // -1 is a marker meaning the window's soft input mode is left untouched;
        // resetWindowLayoutParams writes only other values.
        return -1;
    }

    protected int getStatusBaColor() {
        return 0;
    }

    public int getTheme() {
        // When the transparent system bar style is on, the fixed transparent dialog theme replaces
        // the style that onCreate set.
        return this.isTransparentSystemBarStyle() ? DialogStyles.dialogTransparentTheme : super.getTheme();
    }

    protected int getWidth(Configuration configuration) {
        // Bottom dialogs fill the width (match parent). Centered ones take
        // DisplayUtils.getWidthByRatio with ratio 0.9 for the given configuration, so the result
        // follows the orientation passed in.
        return this.isBottom() ? ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtils.getWidthByRatio(this.mActivity, configuration, 0.9F);
    }

    protected int getWindowAnimations() {
        return this.isBottom() ? DialogStyles.dialogBottomAnimation : DialogStyles.dialogCenterAnimation;
    }

    public boolean isDestroyed() {
        return this.mDestroyed;
    }

    protected boolean isBottom() {
        return false;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    public boolean isNavigationBarWhite() {
        return ColorUtil.isLightColor(this.getNavigationBarColor());
    }

    public boolean isNavigationBarsHidden() {
        return false;
    }

    public boolean isNavigationTransparent() {
        return false;
    }

    protected boolean isStatusBarWhite() {
        return ColorUtil.isLightColor(this.getStatusBaColor());
    }

    protected boolean isTransparentSystemBarStyle() {
        return false;
    }

    protected void loadData() {
        // Starts a background load with null request data.
        this.loadData(null);
    }

    protected Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = (T) activity;
        // Remembered so onConfigurationChanged can tell a real orientation flip from other
        // configuration changes.
        this.mLandscape = DisplayUtils.isLandscape(this.mActivity.getResources().getConfiguration());
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean landscape = DisplayUtils.isLandscape(configuration);
        // Only an orientation flip resizes the window. For example, turning from portrait to
        // landscape recomputes width and height against the new configuration, while a change that
        // keeps the orientation leaves the window and skips onScreenOrientationChanged.
        if (this.mLandscape != landscape) {
            this.mLandscape = landscape;
            Window window = this.getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.width = this.getWidth(configuration);
                    attributes.height = this.getHeight(configuration);
                    window.setAttributes(attributes);
                }
            }

            this.onScreenOrientationChanged(landscape);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 22 and lower use a NoActionBar Holo dialog theme with the normal style; newer
        // releases use STYLE_NO_TITLE to drop the title instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        }

        this.setShowsDialog(true);
        this.setCancelable(true);
        // Marks the dialog live from creation, so loads started early are not discarded.
        this.mDestroyed = false;
    }

    public void onDestroyView() {
        // Set before the super call, so background loads in flight see the view as gone and skip
        // delivering results.
        this.mDestroyed = true;
        super.onDestroyView();
    }

    public void onDismiss(DialogInterface dialogInterface) {
        // Framework dismissal handling runs first, then the listener from setOnDismissListener, if
        // one was set.
        super.onDismiss(dialogInterface);
        DialogInterface.OnDismissListener listener = this.mOnDismissListener;
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }

    }

    protected void onScreenOrientationChanged(boolean landscape) {
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Called after super because DialogFragment creates its Dialog there, so getDialog is
        // non-null when the system bar flags are applied.
        this.requestRefreshSystemUI();
        return inflater;
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // Runs after super.onStart has shown the dialog, so the computed gravity,
                    // size, dim and animations replace the theme's window defaults.
                    this.resetWindowLayoutParams(attributes);
                    window.setAttributes(attributes);
                }

                if (this.isNavigationBarsHidden()) {
                    // Clears the not-focusable flag that setSystemUiFlags sets while hiding the
                    // navigation bar, so the dialog can take input once it is visible.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }

                // A fully transparent window background leaves the drawable applied to the content
                // view in onViewCreated as the only visible frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside());
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reset to false for a recreated view, because onDestroyView set it to true.
        this.mDestroyed = false;
        View backgroundView = this.getApplyBackgroundView(view);
        // Subclasses choose the target through getApplyBackgroundView, for example an inner view
        // instead of the root.
        this.applyDialogBackground(backgroundView);
        super.onViewCreated(view, savedInstanceState);
    }

    protected View getApplyBackgroundView(View view) {
        return view;
    }

    public void requestRefreshSystemUI() {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                this.setSystemUiFlags(dialog, window);
            }
        }

    }

    /**
     * Every field is rewritten on each onStart, so an override should call super and then adjust
     * params.
     */
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = this.getGravity();
        Configuration configuration = this.mActivity.getResources().getConfiguration();
        params.width = this.getWidth(configuration);
        params.height = this.getHeight(configuration);
        params.horizontalMargin = 0.0F;
        params.dimAmount = this.getDimAmount();
        int softInputMode = this.getSoftInputMode();
        if (softInputMode != -1) {
            params.softInputMode = softInputMode;
        }

        params.windowAnimations = this.getWindowAnimations();
    }

    protected void safeDismiss() {
        // Must call super: this class overrides dismissAllowingStateLoss to route here, so calling
        // the overridden method would loop back.
        super.dismissAllowingStateLoss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    protected void setSystemUiFlags(Dialog dialog, Window window) {
        boolean transparent = this.isTransparentSystemBarStyle();
        if (transparent) {
            // Status and navigation bar colors and light flags come from the overridable getters;
            // without the transparent style the bars are left to the theme.
            StatusBarUtil.applySystemBars(window, this.isStatusBarWhite(), this.getStatusBaColor(), this.isNavigationTransparent(), this.isNavigationBarWhite(), this.getNavigationBarColor());
        }

        if (this.isNavigationBarsHidden()) {
            // hide the navigation bar (immersive) and keep the window unfocusable until it is shown
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 without committing when the attached activity's state is already saved;
        // otherwise returns the framework's result.
        return this.mActivity == null || !this.mActivity.isAfterSaveInstanceState() ? super.show(transaction, tag) : -1;
    }

    public void show(FragmentManager manager, String tag) {
        // The show is skipped, with no deferral, whenever the manager's state is saved.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
        }

    }

    public void showNow(FragmentManager manager, String tag) {
        if (!manager.isStateSaved()) {
            super.showNow(manager, tag);
        }

    }

    protected void loadData(Object data) {
        // Runs loadDataInBackgroundThread on the shared executor and delivers the result to
        // onDataLoaded on the UI thread. isDestroyed is checked before the work, after it, and
        // again on the UI thread, so a dialog torn down at any of those points receives no result.
        BackgroundExecutor.getInstance().execute(() -> {
            if (!this.isDestroyed()) {
                Object result = loadDataInBackgroundThread(data);
                if (!this.isDestroyed()) {
                    // Read once into a local, so the null check and the runOnUiThread call use the
                    // same reference.
                    Activity activity = this.mActivity;
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            if (!this.isDestroyed()) {
                                this.onDataLoaded(data, result);
                            }

                        });
                    }
                }
            }
        });
    }

    /**
     * Receives the original request data together with the background result; does nothing by
     * default.
     */
    protected void onDataLoaded(Object data, Object result) {
    }
}
