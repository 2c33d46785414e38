/*
 * Dialog base that wraps a subclass's view in a bottom sheet. onCreateView inflates a fixed layout
 * holding a coordinator, a touch-outside view and a rounded container driven by a
 * BottomSheetBehavior, and places the subclass view at its bottom, starting fully expanded. When
 * the sheet reaches the hidden state, whether dragged there or slid there by safeDismiss, the
 * callback dismisses the dialog. The cancelable flag decides whether the sheet can be hidden and
 * whether outside touches or the accessibility dismiss action close it. The dialog window is fixed
 * at match-parent, while the content's size comes from getDialogWidth and getDialogHeight and is
 * reapplied when orientation flips.
 */
package com.prisario.base.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.music.view.square.CornerFrameLayout;
import com.lb.library.DisplayUtils;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import resources.LayoutIds;
import resources.ViewIds;

public abstract class BBottomSheetDialog<T extends BActivity> extends BDialog<T> {
    protected BottomSheetBehavior<FrameLayout> mBottomSheetBehavior;
    protected CornerFrameLayout mBottomSheetContainer;
    protected View mContentView;
    protected FrameLayout mRootView;
    /**
     * On reaching STATE_HIDDEN it calls safeDismiss. Because the state is already hidden then,
     * safeDismiss falls through to the superclass dismiss instead of animating again.
     */
    protected final BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                safeDismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };
    /**
     * Defaults to false. When true and the sheet is hideable, safeDismiss first slides the sheet
     * away.
     */
    protected boolean mDismissWithAnimation;
    protected InterceptTouchCoordinatorLayout mCoordinatorLayout;

    @Override
    protected View getApplyBackgroundView(View rootView) {
        // Background styling goes to the rounded container, not the full-screen root.
        return mBottomSheetContainer;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean landscape = DisplayUtils.isLandscape(newConfig);
        // Sizes are recomputed only when orientation differs from mLandscape, checked before
        // super.onConfigurationChanged is called.
        if (mLandscape != landscape) {
            View contentView = mContentView;
            if (contentView != null) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = getDialogWidth(newConfig);
                layoutParams.height = getDialogHeight(newConfig);
                contentView.setLayoutParams(layoutParams);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(LayoutIds.bottom_sheet_dialog, null);
        mCoordinatorLayout = mRootView.findViewById(ViewIds.coordinator);
        mCoordinatorLayout.setInterceptTouchEvent(!isBottomSheetEnable());
        mBottomSheetContainer = mRootView.findViewById(ViewIds.bottom_sheet_container);
        final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(mBottomSheetContainer);
        mBottomSheetBehavior = behavior;
        // The sheet is hideable only when it is enabled and the dialog is cancelable.
        // setCancelable keeps this in step later, but only while the sheet is enabled.
        behavior.setHideable(isBottomSheetEnable() && isCancelable());
        behavior.addBottomSheetCallback(mBottomSheetCallback);
        setupBottomSheetBehavior(behavior, mLandscape, false);
        float[] radiusArray = getBottomCornerRadius();
        if (radiusArray != null) {
            mBottomSheetContainer.setRadiusArray(radiusArray);
        }
        mContentView = onCreateBottomView(inflater, mBottomSheetContainer, savedInstanceState);
        // A view the subclass already attached is left as it is. Otherwise it is added at the
        // bottom, sized by getDialogWidth and getDialogHeight for the current configuration.
        if (mContentView.getParent() == null) {
            Configuration configuration = mActivity.getResources().getConfiguration();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(configuration), getDialogHeight(configuration));
            layoutParams.gravity = Gravity.BOTTOM;
            mBottomSheetContainer.addView(mContentView, layoutParams);
        }
        mRootView.findViewById(ViewIds.touch_outside).setOnTouchListener((v, event) -> {
            // Every touch here is consumed, but it dismisses only if the dialog is cancelable,
            // resumed and set to cancel on outside touch.
            if (isCancelable() && isResumed() && isCanceledOnTouchOutside()) {
                dismissAllowingStateLoss();
            }
            return true;
        });
        // Touches the sheet's children leave unhandled stop at the container instead of passing to
        // views behind it.
        mBottomSheetContainer.setOnTouchListener((v, event) -> true);
        ViewCompat.setAccessibilityDelegate(mBottomSheetContainer, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The dismiss action is offered to accessibility services only while cancelable,
                // and performing it dismisses allowing state loss.
                if (isCancelable()) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && isCancelable()) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        return mRootView;
    }

    @Override
    protected final boolean isBottom() {
        // These finals keep the dialog window full-screen and at the bottom; subclasses size their
        // content through getDialogWidth and getDialogHeight instead.
        return true;
    }

    @Override
    protected final int getHeight(Configuration configuration) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected final int getWidth(Configuration configuration) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getDialogWidth(Configuration configuration) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getDialogHeight(Configuration configuration) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDestroyView() {
        if (mBottomSheetBehavior != null) {
            // Removing the callback stops a late state change on a destroyed view from calling
            // safeDismiss.
            mBottomSheetBehavior.removeBottomSheetCallback(mBottomSheetCallback);
        }
        super.onDestroyView();
    }

    @Override
    protected void onScreenOrientationChanged(boolean landscape) {
        super.onScreenOrientationChanged(landscape);
        if (mBottomSheetBehavior != null) {
            // Passes orientationChanged as true. The default setup then does nothing, so the sheet
            // keeps its current state across rotation.
            setupBottomSheetBehavior(mBottomSheetBehavior, landscape, true);
        }
    }

    protected void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (mCoordinatorLayout != null) {
            mCoordinatorLayout.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    protected void safeDismiss() {
        // Example: with mDismissWithAnimation true, a hideable sheet that is expanded is set to
        // hidden and the method returns. The callback then calls safeDismiss again, finds it
        // hidden, and reaches super.safeDismiss.
        if (mBottomSheetBehavior != null && mDismissWithAnimation && mBottomSheetBehavior.isHideable()) {
            if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                return;
            }
        }
        super.safeDismiss();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (mBottomSheetBehavior != null && isBottomSheetEnable()) {
            mBottomSheetBehavior.setHideable(cancelable);
        }
    }

    protected void setupBottomSheetBehavior(BottomSheetBehavior<FrameLayout> behavior, boolean landscape, boolean orientationChanged) {
        if (!orientationChanged) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // A peek height of Integer.MAX_VALUE together with skipCollapsed means there is no
            // partly shown state, so a downward drag hides the sheet rather than stopping at a
            // collapsed height.
            behavior.setPeekHeight(Integer.MAX_VALUE);
            behavior.setSkipCollapsed(true);
        }
    }

    protected abstract View onCreateBottomView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    protected float[] getBottomCornerRadius() {
        // Null keeps the container's own corners; a non-null array goes to setRadiusArray.
        return null;
    }

    protected boolean isBottomSheetEnable() {
        return true;
    }

    @Override
    protected boolean isTransparentSystemBarStyle() {
        return true;
    }
}
