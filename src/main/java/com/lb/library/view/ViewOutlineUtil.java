package com.lb.library.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Corner radius helpers for views that clip themselves to rounded corners. Radius arrays are in
 * the Path.addRoundRect form: eight values, an x and y radius per corner, clockwise from top-left.
 */
public final class ViewOutlineUtil {

    private ViewOutlineUtil() {
    }

    /**
     * Outline of the whole view with one corner radius; a view that clips to its outline then shows
     * rounded corners without a software layer.
     */
    public static class RoundRectOutlineProvider extends ViewOutlineProvider {
        private final float mRadius;

        public RoundRectOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
        }
    }

    /**
     * A copy, so later changes to the caller's array do not reach the view; null stays null.
     */
    public static float[] copyRadii(float[] radii) {
        return radii == null ? null : radii.clone();
    }

    /**
     * Expands a short form to eight values: one radius applies to every corner, four radii
     * (top-left, top-right, bottom-right, bottom-left) each become an x/y pair, and eight or more
     * values are copied as they are (first eight). Any other length repeats its first value.
     */
    public static float[] createRadiusArray(float[] radii) {
        float[] result = new float[8];
        if (radii.length >= 8) {
            System.arraycopy(radii, 0, result, 0, 8);
        } else if (radii.length == 4) {
            for (int i = 0; i < 8; i++) {
                result[i] = radii[i / 2];
            }
        } else {
            java.util.Arrays.fill(result, radii[0]);
        }
        return result;
    }
}
