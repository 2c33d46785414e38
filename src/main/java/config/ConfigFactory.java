package config;

import com.lb.library.AppContext;
import com.prisario.photoeditor.manager.ActivityNavigator;

/**
 * Builds the photo editor configurations.
 */
public final class ConfigFactory {

    private ConfigFactory() {
    }

    /**
     * The app's editor configuration; with install it becomes the one the editor screens use
     * (which also sets up the editor's storage folders).
     */
    public static EditorConfig createConfig(boolean install) {
        EditorConfig config = new EditorConfig();
        if (install) {
            ActivityNavigator.initConfig(AppContext.getInstance().getContext(), config);
        }
        return config;
    }

    public static EditorConfig createDefaultConfig() {
        return new EditorConfig();
    }
}
