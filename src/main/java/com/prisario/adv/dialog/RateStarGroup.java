/*
 * Drives a row of tappable rating bars. It finds each bar by its "rate" tag, numbers the bars from
 * 0 in order, and plays a staggered pop animation on each until one is tapped. A tap clears the
 * animations, selects every bar up to the tapped one, and reports the index to the OnRateListener
 * before storing it. getRateIndex therefore still returns the earlier value while the listener
 * runs. The bar numbered 4 also starts a pulsing dot.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.prisario.adv.AdIdRes;
import com.lb.library.DrawableUtil;
import com.lb.library.SimpleAnimationListener;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class RateStarGroup implements View.OnClickListener {
    /**
     * Bars in discovery order; a bar's position in this list equals the id set on it.
     */
    private final List<View> mRateBars;
    private OnRateListener mOnRateListener;
    /**
     * Stays -1 until the first tap. Pending delayed animations check it and skip once a rating
     * exists.
     */
    private int mRateIndex = -1;
    private View mDotView;

    public RateStarGroup(ViewGroup barGroup) {
        int delay = 0;
        mRateBars = new ArrayList<>(5);
        mDotView = barGroup.findViewById(AdIdRes.rate_dot);
        for (int index = 0; index < barGroup.getChildCount(); index++) {
            // Only a descendant tagged "rate" inside each direct child counts; a child without one
            // is skipped and takes no index.
            View child = barGroup.getChildAt(index).findViewWithTag("rate");
            if (child != null) {
                ViewUtil.setBackgroundDrawable(child, DrawableUtil.createOvalSelector(0, 0x1a000000));
                // the bar's id is its rating index
                child.setId(mRateBars.size());
                child.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                child.setSelected(false);
                child.setOnClickListener(this);
                mRateBars.add(child);
                // Start times are staggered by 100 ms: with five bars they begin at 0, 100, 200,
                // 300 and 400 ms, and the dot starts together with bar 4.
                startAnimation(child, 500, delay);
                if (child.getId() == 4) {
                    startAnimation(mDotView, 500, delay);
                }
                delay += 100;
            }
        }

    }

    /**
     * Pulses between full size and 0.8 of it about the center, reversing every 300 ms and
     * repeating forever.
     */
    private Animation createDotAnimation() {
        Animation scale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setDuration(300);
        scale.setInterpolator(new AccelerateInterpolator());
        return scale;
    }

    /**
     * Pops the view to 1.5 times its size about its center. The view is selected while the pop
     * runs and deselected at its end, and the bar with id 4 then starts the endless dot pulse.
     */
    private void startAnimation(final View bar, final int duration, int delay) {
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRateIndex != -1) {
                    return;
                }
                Animation scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setInterpolator(new CustomInterpolator());
                scale.setDuration(duration);
                scale.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bar.setSelected(false);
                        if (bar.getId() == 4) {
                            mDotView.startAnimation(createDotAnimation());
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        bar.setSelected(true);
                    }
                });
                bar.startAnimation(scale);
            }
        }, delay);

    }


    public int getRateIndex() {
        return mRateIndex;
    }

    @Override
    public void onClick(View v) {
        // Tapping bar 2 selects bars 0, 1 and 2 and deselects the rest; clearing the animations
        // stops any pop still running.
        int index = v.getId();
        for (int i = 0; i < mRateBars.size(); i++) {
            mRateBars.get(i).clearAnimation();
            mRateBars.get(i).setSelected(i <= index);
        }
        if (mOnRateListener != null) {
            mOnRateListener.onRate(index);
        }
        // Stored only after the listener returns, so onRate sees the previous index through
        // getRateIndex.
        mRateIndex = index;
    }

    public void setOnRateListener(OnRateListener onRateListener) {
        mOnRateListener = onRateListener;
    }

    public interface OnRateListener {
        void onRate(int index);
    }
}
