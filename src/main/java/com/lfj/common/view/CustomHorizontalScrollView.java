package com.lfj.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView with jumps to either end and a timed scroll back to the start, used to show
 * once that a bar of items scrolls (scrollToEnd(), then scrollToStart(1000)).
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private ValueAnimator animator;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToEnd() {
        cancelAnimation();
        if (getChildCount() > 0) {
            int viewport = getWidth() - getPaddingLeft() - getPaddingRight();
            scrollTo(Math.max(0, getChildAt(0).getWidth() - viewport), 0);
        }
    }

    public void scrollToStart() {
        cancelAnimation();
        scrollTo(0, 0);
    }

    /**
     * Scrolls from the current position back to the start over duration milliseconds.
     */
    public void scrollToStart(long duration) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(getScrollX(), 0);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        animator.start();
    }

    /**
     * A finger on the bar stops a running scroll back, so it does not fight the user's drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAnimation();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
