package apptheme;

import theme.ThemeStyle;
import themedata.ThemeColors;

/**
 * The gallery's theme: the shared colours plus the navigation bar colour, which follows the
 * page background.
 */
public class GalleryTheme extends ThemeStyle implements ThemeColors {

    public GalleryTheme(boolean dark, int accentColor) {
        super(dark, accentColor);
    }

    public int getNavigationBarColor() {
        return getBackgroundColor();
    }

    @Override
    public int getThemeColor() {
        return getAccentColor();
    }
}
