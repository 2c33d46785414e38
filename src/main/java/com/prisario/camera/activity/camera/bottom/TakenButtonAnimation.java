/*
 * Moves and resizes the shot button between layouts given as (width, height, bottom margin, icon
 * size) arrays, either at once or over a 300 ms animation. animateToLocation cancels any running
 * animation, fills unset target values from the current state, returns early if nothing changes,
 * then interpolates all four values from one shared fraction. It writes through the layout params
 * object captured at construction, so the button must keep ConstraintLayout params.
 */
package com.prisario.camera.activity.camera.bottom;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DebugLog;

import java.util.Arrays;

public class TakenButtonAnimation {

    private TakenButton button;
    private ConstraintLayout.LayoutParams layoutParams;
    private ValueAnimator animator;

    private int[] startSize;
    private int[] endSize;

    public TakenButtonAnimation(TakenButton button) {
        this.button = button;
        this.layoutParams = (ConstraintLayout.LayoutParams) button.getLayoutParams();
    }

    private int interpolate(int start, int end, float fraction) {
        // Example: start 100, end 150, fraction 0.5 gives 125; the int cast truncates any
        // fractional part toward zero.
        return (int) (start + (end - start) * fraction);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // The reference is cleared so the next call builds a fresh animator.
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    // 将目标数组中的未设置值（<0）替换为当前值
    private void fillUnsetValues(int[] current, int[] target) {
        // Changes the caller's array in place. Example: current {200, 200, 100, 40} and target
        // {-1, -1, 150, -1} turn the target into {200, 200, 150, 40}.
        for (int i = 0; i < target.length; i++) {
            if (target[i] < 0) {
                target[i] = current[i];
            }
        }
    }

    private int[] currentSize() {
        return new int[]{layoutParams.width, layoutParams.height, layoutParams.bottomMargin, button.getIconSize()};
    }

    /**
     * @param targetLocation (width, height, bottomMargin, iconSize)
     */
    public void animateToLocation(int[] targetLocation, boolean animate) {
        if (DebugLog.enabled) {
            Log.e("TakenButtonAnimation", "animateToLocation: " + Arrays.toString(targetLocation));
        }

        // A null or wrong-length target is ignored before any running animation is cancelled.
        if (targetLocation == null || targetLocation.length != 4) {
            return;
        }
        cancelAnimation();
        // 当前尺寸,直接使用当前值补齐未设置项
        int[] curSize = currentSize();
        fillUnsetValues(curSize, targetLocation);

        // When every value already matches, nothing is applied and no animation is left running.
        if (Arrays.equals(curSize, targetLocation)) {
            return;
        }


        startSize = curSize;
        // endSize shares the caller's array; the listener reads both fields on every frame.
        endSize = targetLocation;
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    int width = interpolate(startSize[0], endSize[0], fraction);
                    int height = interpolate(startSize[1], endSize[1], fraction);
                    int bottomMargin = interpolate(startSize[2], endSize[2], fraction);
                    int iconSize = interpolate(startSize[3], endSize[3], fraction);
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.bottomMargin = bottomMargin;

                    button.setLayoutParams(layoutParams);
                    button.setIconSize(iconSize);
                }
            });
            animator.start();
        } else {
            // Without animation the target is applied in a single layout update.
            layoutParams.width = targetLocation[0];
            layoutParams.height = targetLocation[1];
            layoutParams.bottomMargin = targetLocation[2];
            button.setLayoutParams(layoutParams);
            button.setIconSize(endSize[3]);
        }
    }


}
