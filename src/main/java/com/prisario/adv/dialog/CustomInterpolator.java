/*
 * Maps animation progress to a curve that peaks at 1 at the midpoint and ends at 1 - 1.5 = -0.5
 * when x is 1.
 */
package com.prisario.adv.dialog;

import android.view.animation.Interpolator;

public class CustomInterpolator implements Interpolator {
    private static final float divider = 0.5F;

    // Rises linearly to 1 over the first half, then falls back below zero.
    @Override
    public float getInterpolation(float x) {
        return x < 0.5F ? x / 0.5F : (x - 0.5F) / 0.5F * -1.5F + 1.0F;
    }
}
