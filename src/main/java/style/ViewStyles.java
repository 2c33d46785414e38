/*
 * Builds ViewStyle presets from a style index and the screen's height-to-width ratio, reading the
 * screen size from App. It also walks a view tree and hands each tagged view to a ThemeAware
 * callback. createStyle takes the dark flag from its caller. createStyleForDevice always builds
 * dark styles and gets some of its results straight from the constructors, so its enabled flags
 * can differ from createStyle's.
 */
package style;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.camera.activity.base.App;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;

import com.lb.library.StatusBarUtil;

public abstract class ViewStyles {
    public static void explainTags(View view, ViewStyle style, ThemeAware callback) {
        // Walks the tree depth-first and stops a branch at a null view. A view tagged "ignore" is
        // skipped along with its whole subtree. An untagged view or a null callback skips only the
        // callback, and the children are still visited.
        if (view != null) {
            Object tag = view.getTag();
            if (!"ignore".equals(tag)) {
                if (tag != null && callback != null) {
                    callback.explainTag(style, tag, view);
                }

                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;

                    for (int i = 0; i < group.getChildCount(); ++i) {
                        explainTags(group.getChildAt(i), style, callback);
                    }
                }

            }
        }
    }

    public static ViewStyle createStyle(int styleIndex, boolean isDarkMode) {
        if (styleIndex == 0) {
            // All flags on, and the constructor leaves it disabled because the border is shown.
            return new ViewStyle(true, true, true, isDarkMode);
        } else if (styleIndex == 3) {
            ViewStyle style = new ViewStyle(true, true, true, isDarkMode);
            style.setEnabled(true);
            // The ratio is height over width as floats. For example, 1080 x 2400 gives 2.22 and
            // takes the first branch: icon and border off, text on, enabled.
            float aspectRatio = (float) App.screenHeight / (float) App.screenWidth;
            if (aspectRatio > 2.1666667F) {
                style.setShowIcon(false);
                style.setShowBorder(false);
            } else if (aspectRatio > 2.1296296F) {
                style.setShowIcon(false);
                style.setShowBorder(true);
            } else if (aspectRatio >= 2.0F) {
                style.setShowIcon(true);
                style.setShowBorder(false);
            } else if (aspectRatio > 1.8F) {
                // Between 1.8 and 2.0 only the icon is dropped, and the border stays on.
                style.setShowIcon(false);
            } else {
                // At 1.8 or below, for example 1080 x 1920 at 1.78, the style is disabled with
                // every flag still on.
                style.setEnabled(false);
            }

            return style;
        } else if (styleIndex == 1) {
            float aspectRatio = (float) App.screenHeight / (float) App.screenWidth;
            ViewStyle style = new ViewStyle(isDarkMode);
            // Tall screens over 1.8 show none of icon, text or border but stay enabled.
            if (aspectRatio > 1.8F) {
                style.setShowIcon(false);
                style.setShowText(false);
                style.setShowBorder(false);
                style.setEnabled(true);
            } else {
                Application application = AppContext.getInstance().getApplication();
                // This is the room left beyond a 4:3 area of the screen width, less 137 dp and the
                // status bar height. For example, width 1080 gives a 4:3 height of 1440, so a
                // 1920-high screen has 480 left before those are taken off.
                float screenMargin = (App.screenHeight - App.screenWidth * 4 / 3.0F) - (DensityUtils.dp2px(application, 137.0F) + StatusBarUtil.getHeight(application));
                // A margin down to minus 8 dp still counts as enough room, which gives an enabled
                // style with the icon only.
                if (screenMargin >= -DensityUtils.dp2px(application, 8.0F)) {
                    style.setShowIcon(true);
                    style.setShowText(false);
                    style.setShowBorder(false);
                    style.setEnabled(true);
                } else {
                    // Too little room gives a disabled style. Screens of 4:3 or squarer show all
                    // three flags, and those between 4:3 and 1.8 show text only.
                    style.setEnabled(false);
                    if (aspectRatio <= 1.3333334F) {
                        style.setShowIcon(true);
                        style.setShowText(true);
                        style.setShowBorder(true);
                    } else {
                        style.setShowIcon(false);
                        style.setShowText(true);
                        style.setShowBorder(false);
                    }
                }
            }

            return style;
        } else {
            // Any other index, negative ones included, gives an enabled style with nothing shown.
            ViewStyle style = new ViewStyle(false, false, false, isDarkMode);
            style.setEnabled(true);
            return style;
        }
    }

    public static ViewStyle createStyleForDevice(boolean ignoreScreenSize, int styleType) {
        // ignoreScreenSize takes priority over styleType and gives a style with nothing shown. The
        // constructor enables it because no border is shown.
        if (ignoreScreenSize) {
            return new ViewStyle(false, false, false, true);
        } else if (styleType == 0) {
            return new ViewStyle(true, true, true, true);
        } else if (styleType == 3) {
            // The same ratio steps as createStyle index 3, but always dark.
            ViewStyle style = new ViewStyle(true, true, true, true);
            style.setEnabled(true);
            float aspectRatio = (float) App.screenHeight / (float) App.screenWidth;
            if (aspectRatio > 2.1666667F) {
                style.setShowIcon(false);
                style.setShowBorder(false);
            } else if (aspectRatio > 2.1296296F) {
                style.setShowIcon(false);
                style.setShowBorder(true);
            } else if (aspectRatio >= 2.0F) {
                style.setShowIcon(true);
                style.setShowBorder(false);
            } else if (aspectRatio > 1.8F) {
                style.setShowIcon(false);
            } else {
                style.setEnabled(false);
            }

            return style;
        } else if (styleType == 1) {
            float aspectRatio = (float) App.screenHeight / (float) App.screenWidth;
            // These results come straight from the constructor, so enabled is the opposite of
            // showBorder. The text-only case is therefore enabled here but disabled in
            // createStyle.
            if (aspectRatio > 1.8F) {
                return new ViewStyle(false, false, false, true);
            } else {
                Application application = AppContext.getInstance().getApplication();
                float margin = App.screenHeight - App.screenWidth * 4 / 3.0F - (DensityUtils.dp2px(application, 137.0F) + StatusBarUtil.getHeight(application));
                if (margin >= -DensityUtils.dp2px(application, 8.0F)) {
                    return new ViewStyle(true, false, false, true);
                } else {
                    return aspectRatio <= 1.3333334F ? new ViewStyle(true, true, true, true) : new ViewStyle(false, true, false, true);
                }
            }
        } else {
            ViewStyle style = new ViewStyle(false, false, false, true);
            style.setEnabled(true);
            return style;
        }
    }
}
