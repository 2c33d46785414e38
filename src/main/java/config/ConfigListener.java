package config;

/**
 * Receives the result of a config request on the main thread.
 */
public interface ConfigListener {

    void onResult(ConfigResult result);
}
