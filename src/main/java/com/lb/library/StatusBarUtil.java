package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Space;

/**
 * Status and navigation bars: their heights, drawing the content behind them, bar colours and icon
 * colours, full screen, and fitting views below the status bar.
 * <p>
 * A "black icon" flag asks for dark bar icons (the light bar style, for light bar colours). It is
 * applied from API 23 for the status bar and API 26 for the navigation bar; older systems keep
 * white icons.
 */
public abstract class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The window draws its own bar backgrounds and the content is laid out under the status bar,
     * which becomes transparent. Views that must stay below it are moved with fitStatusBar.
     */
    public static void initSystemBars(Activity activity) {
        Window window = activity.getWindow();
        layOutBehindBars(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void apply(Activity activity) {
        initSystemBars(activity);
    }

    /**
     * Like initSystemBars, and the status bar icons turn dark when blackIcon is true, white
     * otherwise.
     */
    public static void setTransparentStatusBar(Activity activity, boolean blackIcon) {
        initSystemBars(activity);
        setLightStatusBar(activity, blackIcon);
    }

    public static void setTranslucent(Activity activity, boolean blackIcon) {
        setTransparentStatusBar(activity, blackIcon);
    }

    public static void makeTranslucentStatusBar(Activity activity, boolean blackIcon) {
        setTransparentStatusBar(activity, blackIcon);
    }

    public static void setupStatusBar(Activity activity, boolean blackIcon) {
        setTransparentStatusBar(activity, blackIcon);
    }

    public static void setStatusBarStyle(Activity activity, boolean blackIcon) {
        setTransparentStatusBar(activity, blackIcon);
    }

    /**
     * Both bars become transparent and the content is laid out under both of them; the bars stay
     * visible.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        layOutBehindBars(window, true);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Without this the system lays a scrim over a transparent three-button bar.
            window.setNavigationBarContrastEnforced(false);
        }
    }

    public static void setTranslucentBars(Activity activity) {
        setTransparent(activity);
    }

    public static void setup(Activity activity) {
        setTransparent(activity);
    }

    public static void setupWindow(Activity activity) {
        setTransparent(activity);
    }

    /**
     * Only the status bar icon colour changes; nothing else about the window does.
     */
    public static void setLightStatusBar(Activity activity, boolean blackIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setUiFlag(activity.getWindow().getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, blackIcon);
        }
    }

    /**
     * Sets both bars at once. The content is always laid out under the status bar; with
     * navigationTransparent it is laid out under the navigation bar too. A navigationTransparent of
     * false does not undo an earlier call that laid it out there.
     */
    public static void setSystemBarStyle(Window window, boolean blackStatusIcon, int statusBarColor,
                                         boolean navigationTransparent, boolean blackNavigationIcon, int navigationBarColor) {
        layOutBehindBars(window, navigationTransparent);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setUiFlag(decorView, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, blackStatusIcon);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setUiFlag(decorView, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, blackNavigationIcon);
        }
    }

    public static void apply(Window window, boolean blackStatusIcon, int statusBarColor,
                             boolean navigationTransparent, boolean blackNavigationIcon, int navigationBarColor) {
        setSystemBarStyle(window, blackStatusIcon, statusBarColor, navigationTransparent, blackNavigationIcon, navigationBarColor);
    }

    public static void applySystemBars(Window window, boolean blackStatusIcon, int statusBarColor,
                                       boolean navigationTransparent, boolean blackNavigationIcon, int navigationBarColor) {
        setSystemBarStyle(window, blackStatusIcon, statusBarColor, navigationTransparent, blackNavigationIcon, navigationBarColor);
    }

    public static void setSystemBarStyle(Activity activity, boolean blackStatusIcon, int statusBarColor,
                                         boolean navigationTransparent, boolean blackNavigationIcon, int navigationBarColor) {
        setSystemBarStyle(activity.getWindow(), blackStatusIcon, statusBarColor, navigationTransparent, blackNavigationIcon, navigationBarColor);
    }

    public static void applySystemBarStyle(Activity activity, boolean blackStatusIcon, int statusBarColor,
                                           boolean navigationTransparent, boolean blackNavigationIcon, int navigationBarColor) {
        setSystemBarStyle(activity.getWindow(), blackStatusIcon, statusBarColor, navigationTransparent, blackNavigationIcon, navigationBarColor);
    }

    /**
     * The same without laying the content out under the navigation bar.
     */
    public static void setSystemBarStyle(Activity activity, boolean blackStatusIcon, int statusBarColor,
                                         boolean blackNavigationIcon, int navigationBarColor) {
        setSystemBarStyle(activity.getWindow(), blackStatusIcon, statusBarColor, false, blackNavigationIcon, navigationBarColor);
    }

    public static void setBarStyle(Activity activity, boolean blackStatusIcon, int statusBarColor,
                                   boolean blackNavigationIcon, int navigationBarColor) {
        setSystemBarStyle(activity, blackStatusIcon, statusBarColor, blackNavigationIcon, navigationBarColor);
    }

    /**
     * Only the navigation bar colour and its icon colour change.
     */
    public static void setNavigationBarStyle(Window window, int navigationBarColor, boolean blackIcon) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(navigationBarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setUiFlag(window.getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, blackIcon);
        }
    }

    /**
     * Hides the chosen bars. With immersive, hidden bars come back only for a moment when the user
     * swipes from the edge; without it, a touch brings a hidden navigation bar back. A hidden status
     * bar also lets the content use the display cutout area (API 28+).
     */
    public static void applyFullScreen(Activity activity, boolean hideNavigationBar, boolean hideStatusBar, boolean immersive) {
        Window window = activity.getWindow();
        int flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (hideStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
            }
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (hideNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Hides the status bar only.
     */
    public static void enterFullScreen(Activity activity) {
        applyFullScreen(activity, false, true, false);
    }

    /**
     * Keeps a view's content below a status bar the content is laid out under. A plain View or a
     * Space is a spacer: its height becomes the status bar height. Any other view gets the status
     * bar height added to its top padding, and to its height when that is fixed, so its content
     * moves down while its visible part keeps its size. Null is ignored, so a lookup that found
     * nothing can be passed straight in. Each call adds the height again.
     */
    public static void fitStatusBar(View view) {
        if (view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (view.getClass() == View.class || view instanceof Space) {
            if (params != null) {
                params.height = statusBarHeight;
                view.setLayoutParams(params);
            } else {
                view.setMinimumHeight(statusBarHeight);
            }
            return;
        }
        if (params != null && params.height >= 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void fitStatusBarHeight(View view) {
        fitStatusBar(view);
    }

    public static void applyTopPadding(View view) {
        fitStatusBar(view);
    }

    public static void setStatusBarPadding(View view) {
        fitStatusBar(view);
    }

    private static void layOutBehindBars(Window window, boolean behindNavigationBar) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (behindNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static void setUiFlag(View decorView, int flag, boolean on) {
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
