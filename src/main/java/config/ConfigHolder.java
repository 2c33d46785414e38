package config;

/**
 * The photo editor configurations of the app: the primary one the editor screens run with and the
 * editor's plain defaults.
 */
public final class ConfigHolder {
    public static EditorConfig primaryConfig;
    public static EditorConfig secondaryConfig;

    private ConfigHolder() {
    }
}
