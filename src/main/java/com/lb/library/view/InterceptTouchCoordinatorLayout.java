package com.lb.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * CoordinatorLayout whose touch handling for its behaviors can be switched off. While
 * setInterceptTouchEvent(true) is in effect the layout keeps touches away from its behaviors (so
 * a BottomSheetBehavior cannot be dragged); the child views still get their touches as usual.
 */
public class InterceptTouchCoordinatorLayout extends CoordinatorLayout {

    private boolean mInterceptTouchEvent;

    public InterceptTouchCoordinatorLayout(Context context) {
        super(context);
    }

    public InterceptTouchCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        mInterceptTouchEvent = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mInterceptTouchEvent && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mInterceptTouchEvent && super.onTouchEvent(ev);
    }
}
