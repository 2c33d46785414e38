package config;

import com.lb.library.AppContext;
import com.prisario.photoeditor.manager.ActivityNavigator;

import photo.selfie.camera.makeup.beauty.R;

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
        // The background lists' own entries: colours, gradients and mattes (kinds 0, 1, 2). The
        // lists read an entry's first id as its icon and its second as its name.
        config.getLocalConfig().getExtraGroups().add(new BgConfigItem(0, R.drawable.j15_bg_colour, R.string.j15_bg_colour));
        config.getLocalConfig().getExtraGroups().add(new BgConfigItem(1, R.drawable.j15_bg_gradient, R.string.j15_bg_gradient));
        config.getLocalConfig().getExtraGroups().add(new BgConfigItem(2, R.drawable.p2_matte_0, R.string.j15_bg_matte));
        if (install) {
            ActivityNavigator.initConfig(AppContext.getInstance().getContext(), config);
        }
        return config;
    }

    public static EditorConfig createDefaultConfig() {
        return new EditorConfig();
    }
}
