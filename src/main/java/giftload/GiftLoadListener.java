package giftload;

import giftcache.GiftCache;

/**
 * Results of GiftUpdater, on the main thread. from is 0 for the local table and 1 for the
 * network; the cache is null when the load failed.
 */
public interface GiftLoadListener {
    void onGiftLoadBegin(int from);

    void onGiftLoadEnd(int from, GiftCache giftCache);
}
