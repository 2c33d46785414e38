package apptheme;

import theme.ThemeProvider;
import theme.ThemeStyle;

/**
 * The camera app's theme: a light gallery theme with the pink accent, and the brand colours as
 * its configuration.
 */
public class ThemeFactory implements ThemeProvider.Factory {
    private static final int ACCENT = 0xFFFF4D7E;

    @Override
    public ThemeStyle createTheme() {
        return new GalleryTheme(false, ACCENT);
    }

    @Override
    public Object createConfig() {
        return new ThemeConfig(ACCENT, 0xFFFF8A65, 0xFF212121, 0xFFFFC107);
    }
}
