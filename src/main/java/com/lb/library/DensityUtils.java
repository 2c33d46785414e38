package com.lb.library;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixel conversion. Results are rounded to the nearest pixel (half up), so 1.5dp at
 * density 3 gives 5px (4.5 rounded up).
 */
public abstract class DensityUtils {
    public static int dp2px(Context context, float dpValue) {
        float px = dpValue * context.getResources().getDisplayMetrics().density;
        return (int) Math.floor(px + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dp(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int a(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * Uses the scaled density, so the result follows the user's font size setting.
     */
    public static int sp2px(Context context, float spValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
        return (int) Math.floor(px + 0.5f);
    }
}
