package com.lfj.common.view.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Seek bar whose thumb grows while the user drags it: callers call animStart(true) from
 * onStartTrackingTouch and animStart(false) from onStopTrackingTouch.
 */
public class CustomSeekBar extends SeekBar {
    private ValueAnimator animator;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animStart(boolean start) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(thumbScale, start ? MAX_THUMB_SCALE : 1f);
        animator.setDuration(150);
        animator.addUpdateListener(animation -> {
            thumbScale = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}
