package config;

import ad.cache.AdPool;

/**
 * Told, with the pool, that the ads of a group were requested.
 */
public interface AdRequestCallback {
    void onRequestComplete(AdPool pool, String groupName);
}
