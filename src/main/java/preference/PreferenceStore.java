/*
 * Every getter and setter asks the provider for its SharedPreferences on each call, so the file is
 * opened only by the first read or write. Getters return the given default when the key was never
 * written.
 */
package preference;

/**
 * Base of typed settings classes: reads and writes single values by key in the provider's
 * preferences. Writes are applied asynchronously.
 */
public abstract class PreferenceStore {
    private final PreferenceProvider provider;

    protected PreferenceStore(PreferenceProvider provider) {
        this.provider = provider;
    }

    protected String getString(String key, String defaultValue) {
        return provider.getPreferences().getString(key, defaultValue);
    }

    protected int getInt(String key, int defaultValue) {
        return provider.getPreferences().getInt(key, defaultValue);
    }

    protected long getLong(String key, long defaultValue) {
        return provider.getPreferences().getLong(key, defaultValue);
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return provider.getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * Each put opens its own editor, so several puts in a row are separate applies rather than one
     * batch.
     */
    protected void putString(String key, String value) {
        provider.getPreferences().edit().putString(key, value).apply();
    }

    protected void putInt(String key, int value) {
        provider.getPreferences().edit().putInt(key, value).apply();
    }

    protected void putLong(String key, long value) {
        provider.getPreferences().edit().putLong(key, value).apply();
    }

    protected void putBoolean(String key, boolean value) {
        provider.getPreferences().edit().putBoolean(key, value).apply();
    }
}
