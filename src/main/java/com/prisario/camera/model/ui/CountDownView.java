/*
 * Shows a seconds countdown on a rotatable text view, then runs a stored task. countDown turns
 * milliseconds into whole seconds and starts one ValueAnimator with one pass per second, with this
 * view as its only listener. Each repeat callback lowers the count, ticks the shared
 * CountDownTicker and redraws the text. Update callbacks grow and fade the number. The end
 * callback runs the task once and tears down through cancel, which callers can also use to stop
 * early.
 */
package com.prisario.camera.model.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.prisario.camera.model.ui.rotate.RotateTextView;

import helper.CountDownTicker;
import util.TimeFormatter;

public class CountDownView extends RotateTextView implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    /**
     * Field initializers run after the superclass constructor, so this holds the text size set in
     * the layout; the animation scales up to eight times this value.
     */
    private float mMinTextSize = getTextSize();
    private float mMaxTextSize = 8 * mMinTextSize;
    private int mRetainCount;
    private ValueAnimator mValueAnimator;
    private Runnable mTaskAfterCountDown;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The task is cleared after it runs, so a later end or cancel cannot run it a second time.
     */
    private void onCountDownFinished() {
        if (mTaskAfterCountDown != null) {
            mTaskAfterCountDown.run();
            mTaskAfterCountDown = null;
        }
    }

    private void updateRetainCountText() {
        if (mRetainCount <= 60) {
            setText(String.valueOf(mRetainCount));
        } else {
            setText(TimeFormatter.formatMillis(mRetainCount * 1000L));
        }
    }

    public void cancel() {
        setVisibility(GONE);
        if (mTaskAfterCountDown != null) {
            mTaskAfterCountDown = null;
        }
        if (mValueAnimator != null) {
            // Listeners are removed before cancelling so that the cancel cannot call
            // onAnimationCancel or onAnimationEnd, which would re-enter this method while the
            // field is still set.
            mValueAnimator.removeAllListeners();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    public void countDown(int millisecond, Runnable taskAfterCountDown) {
        cancel();
        mTaskAfterCountDown = taskAfterCountDown;
        // Seconds are truncated: 3500 gives 3, so the animator runs three one-second passes
        // (repeat count 2) showing 3, 2 and 1 before the task runs. Anything under 1000 gives 0,
        // which shows "0" and runs the task at once while the view stays hidden.
        mRetainCount = millisecond / 1000;
        updateRetainCountText();
        setTextSize(mMinTextSize);
        setAlpha(1f);
        if (mRetainCount >= 1) {
            CountDownTicker.getInstance().tick();
            mValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
            mValueAnimator.setRepeatCount(mRetainCount - 1);
            mValueAnimator.addUpdateListener(this);
            mValueAnimator.addListener(this);
            mValueAnimator.start();
        } else {
            onCountDownFinished();
        }
    }

    public boolean isRunning() {
        return mValueAnimator != null && mValueAnimator.isRunning();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onCountDownFinished();
        cancel();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        mRetainCount--;
        if (mRetainCount < 0) {
            mRetainCount = 0;
        }
        CountDownTicker.getInstance().tick();
        updateRetainCountText();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Counts above 60 are shown formatted and do not animate. Otherwise alpha falls as 1 -
        // 1.25p and reaches 0 at p = 0.8, while the size grows linearly; for example, p = 0.5
        // gives alpha 0.375 and 4.5 times the base size.
        if (mRetainCount <= 60) {
            float percent = (float) animation.getAnimatedValue();
            setAlpha(Math.max(0, 1f - percent * 1.25f));
            setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * percent);
        }
    }
}
