package themedata;

/**
 * A theme that offers one main colour for coloured widgets.
 */
public interface ThemeColors {
    int getThemeColor();
}
