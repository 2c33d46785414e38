/*
 * Keeps the app wall's gifts in a local cache. The cache is fed by a GiftUpdater that calls back
 * into this class as its load listener, and the registry is told when a load begins, when it ends
 * and when data changes. While disabled, the cache is cleared, update and refresh requests are
 * skipped, and queries see an empty list. Install state changes come from package broadcasts or
 * from a background recheck of a copy of the cached gifts.
 */
package app.wall.data;

import android.util.Log;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.AppWallLog;

import executor.BackgroundExecutor;
import giftcache.GiftCache;
import giftload.GiftListenerRegistry;
import giftload.GiftLoadListener;
import giftload.GiftUpdater;
import giftload.TaskExecutor;
import giftquery.GiftInstallChecker;
import giftquery.GiftPreloadQuery;
import giftquery.GiftQuery;
import imageloader.PosterLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftDataSource implements GiftLoadListener {
    private final GiftListenerRegistry listener;
    private final GiftCache cache;
    private final GiftUpdater updater;
    /**
     * False until setAppWallEnable(true). Queries, cache updates and update requests depend on it.
     */
    private boolean enabled;

    public GiftDataSource(GiftListenerRegistry listener) {
        this.cache = new GiftCache();
        this.listener = listener;
        this.updater = new GiftUpdater(this);
    }

    public GiftListenerRegistry getListenerRegistry() {
        return listener;
    }

    /**
     * Only loads with from equal to 1 are announced to the registry.
     */
    @Override
    public void onGiftLoadBegin(int from) {
        if (AppWallLog.isLoggable()) {
            Log.e("DataSource", "onGiftLoadBegin:" + from);
        }
        if (from == 1) {
            listener.notifyLoadBegin();
        }
    }

    /**
     * An empty result with from 0 calls checkUpdate, which requests an update if the cache is
     * empty or stale. A non-empty result is normalized, passed to cache.update and announced. The
     * finish notice for from 1 goes out even when the source is disabled or the result is null, so
     * it pairs with the begin notice.
     */
    @Override
    public void onGiftLoadEnd(int from, GiftCache giftCache) {
        if (AppWallLog.isLoggable()) {
            Log.e("DataSource", "onGiftLoadEnd from:" + from + " giftResult:" + (giftCache == null ? "null" : giftCache.toString()));
        }
        if (enabled && giftCache != null) {
            if (giftCache.isEmpty()) {
                if (from == 0) {
                    checkUpdate();
                }
            } else {
                giftCache.normalize();
                cache.update(giftCache);
                listener.notifyDataChanged();
            }
        }
        if (from == 1) {
            listener.notifyLoadFinished();
        }
    }

    /**
     * Skipped while a network update is running. The gifts are copied first, so the background
     * check works on a snapshot, and listeners are told only when the checker returns a non-empty
     * list.
     */
    public void checkGiftInstallState() {
        if (AppWallLog.isLoggable()) {
            Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:" + isNetTaskRunning());
        }
        if (!isNetTaskRunning()) {
            List<GiftEntity> gifts = new ArrayList<>(cache.getGifts());
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (!(new GiftInstallChecker().check(gifts).isEmpty())) {
                        listener.notifyDataChanged();
                    }
                }
            });
        }
    }

    /**
     * Same rule as checkUpdate, but with the sub-update interval. With a 60000 ms interval and a
     * last update 90000 ms ago, an update is requested.
     */
    public void checkSubUpdate() {
        if (enabled) {
            boolean updateAgain = false;
            if (cache.isEmpty()) {
                updateAgain = true;
            } else if (System.currentTimeMillis() - TaskExecutor.getLastUpdateTime() > TaskExecutor.getSubUpdateInterval()) {
                updateAgain = true;
            }
            if (AppWallLog.isLoggable()) {
                Log.e("DataSource", "checkSubUpdate requestUpdate:" + updateAgain);
            }
            if (updateAgain) {
                updater.requestUpdate();
            }
        }
    }

    /**
     * Requests an update when the cache is empty or when more time than the update interval has
     * passed; an elapsed time exactly equal to the interval does not qualify.
     */
    public void checkUpdate() {
        if (enabled) {
            boolean updateAgain = false;
            if (cache.isEmpty()) {
                updateAgain = true;
            } else if (System.currentTimeMillis() - TaskExecutor.getLastUpdateTime() > TaskExecutor.getUpdateInterval()) {
                updateAgain = true;
            }
            if (AppWallLog.isLoggable()) {
                Log.e("DataSource", "checkUpdate requestUpdate:" + updateAgain);
            }
            if (updateAgain) {
                updater.requestUpdate();
            }
        }
    }

    /**
     * Unchecked cast to whatever type the caller expects. While disabled, the query runs on an
     * empty list.
     */
    public <T> T queryGifts(GiftQuery giftQuery) {
        return (T) giftQuery.query(enabled ? cache.getGifts() : new ArrayList(0));
    }

    public int getGiftCount() {
        return cache.size();
    }

    public boolean isNetTaskRunning() {
        return updater.isRunning();
    }

    /**
     * Listeners are notified only when the cache reports a change for this package.
     */
    public void onGiftInstallStateChanged(String packageName, boolean install) {
        if (AppWallLog.isLoggable()) {
            Log.e("DataSource", "onGiftInstallStateChanged packageName:" + packageName + " installed:" + install);
        }
        if (cache.setInstalled(packageName, install)) {
            listener.notifyDataChanged();
        }
    }

    /**
     * Passes each returned gift's description to PosterLoader.preload. Nothing is preloaded while
     * disabled, because the query then sees no gifts.
     */
    public void preloadNextGiftPoster(GiftEntity curGift, boolean containsSelf) {
        if (AppWallLog.isLoggable()) {
            Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + containsSelf);
        }
        List<GiftEntity> gifts = (List<GiftEntity>) queryGifts(new GiftPreloadQuery(curGift, containsSelf));
        for (GiftEntity gift : gifts) {
            PosterLoader.preload(gift.getDescription());
        }
    }

    /**
     * Acts only when the value changes, so repeated calls neither reload nor notify again.
     */
    public void setAppWallEnable(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (!enabled) { // 关闭广告墙时，清除缓存
                cache.clear();
                listener.notifyDataChanged();
            } else { // 初始化广告墙时，加载缓存
                if (AppWallLog.isLoggable()) {
                    Log.e("DataSource", "setAppWallEnable loadFromLocal");
                }
                updater.loadFromLocal();
            }
        }
        this.enabled = enabled;
    }

    public void requestRefresh() {
        if (!enabled) {
            return;
        }
        updater.refresh();
    }

    /**
     * Callback for a change in the gift data.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * Callback pair that brackets a load.
     */
    public interface LoadListener {
        void onLoadBegined();

        void onLoadFinished();
    }
}
