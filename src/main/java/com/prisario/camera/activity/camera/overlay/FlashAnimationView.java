/*
 * Draws a plain white view used as a short flash. startAnimation fades alpha from 0.5 to 0 over
 * 200 ms. The listener makes the view visible when the fade starts, then zeroes alpha and sets it
 * to GONE when it ends. One animator is created lazily and reused for every flash.
 */
package com.prisario.camera.activity.camera.overlay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

public class FlashAnimationView extends View implements Animator.AnimatorListener {

    private ObjectAnimator mAlphaAnimator;

    public FlashAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        setAlpha(0f);
        setVisibility(GONE);
    }

    @Override
    public void onAnimationCancel(Animator anim) {
    }

    @Override
    public void onAnimationRepeat(Animator anim) {
    }

    @Override
    public void onAnimationStart(Animator anim) {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
    }

    @Keep
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void startAnimation() {
        if (mAlphaAnimator == null) {
            mAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0f);
            mAlphaAnimator.setDuration(200);
            mAlphaAnimator.addListener(this);
        } else if (mAlphaAnimator.isRunning()) {
            mAlphaAnimator.cancel();
        }
        mAlphaAnimator.start();
    }
}
