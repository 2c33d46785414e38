package config;

/**
 * A ConfigListener whose method is named onConfigResult.
 */
public abstract class ConfigCallback implements ConfigListener {

    @Override
    public final void onResult(ConfigResult result) {
        onConfigResult(result);
    }

    public abstract void onConfigResult(ConfigResult result);
}
