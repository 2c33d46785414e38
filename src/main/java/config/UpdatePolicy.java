package config;

/**
 * When a config is looked for on the server again, and whether the server's version is newer.
 */
public interface UpdatePolicy {

    /**
     * Above 0 when newConfig is newer than localConfig.
     */
    int compare(Object newConfig, Object localConfig);

    /**
     * True when the local version is old enough to ask the server again.
     */
    boolean isExpired(Object config);

    void saveUpdateTime(long time);
}
