package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen metrics and the widths derived from them. Widths "by ratio" are a fraction of the screen
 * width, rounded down: 0.9 of 1080px gives 972px.
 */
public abstract class DisplayUtils {
    /**
     * Screens at most this much longer than wide count as an unfolded foldable (about 13:10).
     */
    private static final float FOLD_MAX_ASPECT = 1.3f;

    public static int dpToPx(Context context, float dpValue) {
        return DensityUtils.dp2px(context, dpValue);
    }

    /**
     * With real true the metrics cover the whole display, including the system bars; otherwise
     * they cover the area apps get.
     */
    public static DisplayMetrics getDisplayMetrics(Context context, boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (real) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static int getScreenWidth(Context context, float ratio) {
        return (int) (getScreenWidth(context) * ratio);
    }

    public static int getWidthByRatio(Context context, float ratio) {
        return getScreenWidth(context, ratio);
    }

    public static int widthByRatio(Context context, float ratio) {
        return getScreenWidth(context, ratio);
    }

    public static int getWidthRatio(Context context, float ratio) {
        return getScreenWidth(context, ratio);
    }

    public static int getDialogWidth(Context context, float ratio) {
        return getScreenWidth(context, ratio);
    }

    /**
     * The screen width is taken for the given orientation, not the current one: the long side in
     * landscape and the short side in portrait. This is right even while the metrics still
     * describe the old orientation, e.g. inside a configuration change callback.
     */
    public static int getOrientedDialogWidth(Context context, boolean landscape, float ratio) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return (int) ((landscape ? longSide : shortSide) * ratio);
    }

    public static int getWidthByRatio(Context context, Configuration configuration, float ratio) {
        return getOrientedDialogWidth(context, isLandscape(configuration), ratio);
    }

    public static int getWidthRatio(Context context, Configuration configuration, float ratio) {
        return getWidthByRatio(context, configuration, ratio);
    }

    public static int getDialogWidth(Context context, Configuration configuration, float ratio) {
        return getWidthByRatio(context, configuration, ratio);
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isActivityLandscape(Activity activity) {
        return isLandscape(activity.getResources().getConfiguration());
    }

    /**
     * A tablet is a screen whose shorter side is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * An unfolded foldable is recognised by its nearly square display.
     */
    public static boolean isFoldDevice(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context, true);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide / (float) shortSide <= FOLD_MAX_ASPECT;
    }

    /**
     * The longer side of the whole display in pixels.
     */
    public static int getMaxSize(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context, true);
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
