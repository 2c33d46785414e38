package theme;

/**
 * Told when the app theme changes.
 */
public interface ThemeListener {
    void onThemeChanged(ThemeStyle themeStyle);
}
