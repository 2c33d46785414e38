package theme;

import java.util.ArrayList;
import java.util.List;

import apptheme.GalleryTheme;

/**
 * Holds the app theme. A registered Factory supplies the theme and its configuration; before
 * one is registered a light GalleryTheme is used.
 */
public class ThemeProvider {
    private static final ThemeProvider INSTANCE = new ThemeProvider();

    /**
     * Builds the theme and the configuration object the app reads its colours from.
     */
    public interface Factory {
        ThemeStyle createTheme();

        Object createConfig();
    }

    private final List<ThemeListener> listeners = new ArrayList<>();
    private ThemeStyle theme = new GalleryTheme(false, 0xFFFF4D7E);
    private Object config;

    private ThemeProvider() {
    }

    public static ThemeProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the theme and configuration from the factory; notify tells the listeners at once.
     */
    public void register(Factory factory, boolean notify) {
        config = factory.createConfig();
        ThemeStyle created = factory.createTheme();
        if (created != null) {
            setTheme(created, notify);
        }
    }

    public void setTheme(ThemeStyle theme, boolean notify) {
        this.theme = theme;
        if (notify) {
            for (ThemeListener listener : new ArrayList<>(listeners)) {
                listener.onThemeChanged(theme);
            }
        }
    }

    public ThemeStyle getTheme() {
        return theme;
    }

    public ThemeStyle getCurrentTheme() {
        return getTheme();
    }

    public Object getConfig() {
        return config;
    }

    public void addListener(ThemeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }
}
