/*
 * Acts as a process-wide singleton: it wires an AdvConfig into AdGate and AdSdk, owns the AdPool
 * from which ad containers and the app-open ad take agents, and decides whether the gift dialog
 * may appear. Init must run before the other calls. Until it does, getConfig is null and
 * createNativeAdsContainer builds views with a null context. The flow runs from init, through
 * AdGate's setters, to markConfigured, and then to AdSdk init. After that, the containers and the
 * show methods draw agents from the shared pool.
 */
package com.prisario.adv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.AppWallManager;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.NetworkUtils;

import java.util.Map;
import java.util.Set;

import agent.AdAgent;
import agent.AdLifecycleCallbacks;
import agent.AdListener;
import agent.NativeAdAgent;
import config.AdRequestCallback;
import config.GiftIntervalStore;
import view.AdGate;
import ad.cache.AdPool;
import sdk.AdSdk;
import stats.AppOpenCounter;

public class AdvManager {
    private static AdvManager instance;
    private final AdPool adRegistry;
    private Context appContext;
    private AdvConfig config;

    private AdvManager() {
        adRegistry = new AdPool();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static AdvManager getInstance() {
        if (instance == null) {
            synchronized (AdvManager.class) {
                if (instance == null) {
                    instance = new AdvManager();
                }
            }
        }
        return instance;
    }

    public boolean isGiftAvailable() {
        return !AdGate.isBannerOn() && AppWallManager.getInstance().canShowGift();
    }

    public boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public AdPool getAdRegistry() {
        return adRegistry;
    }

    public AdvConfig getConfig() {
        return config;
    }

    /**
     * Returns null when the pool has no agent for the group. Otherwise the agent type picks the
     * view: 4 or 8 gives a NativeAdsContainer, 10 gives a FullNativeAdsContainer, and any other
     * type is logged in debug builds and yields null. The group and layout are set before the
     * agent is attached and shown.
     */
    public NativeAdsContainer createNativeAdsContainer(String groupName, int inflateLayoutId) {
        AdAgent adAgent = adRegistry.takeAd(groupName);
        NativeAdsContainer container = null;
        if (adAgent != null) {
            if (adAgent.getType() == 4
                    || adAgent.getType() == 8) {
                container = new NativeAdsContainer(appContext);
            } else if (adAgent.getType() == 10) {
                container = new FullNativeAdsContainer(appContext);
            }
            if (container != null) {
                container.setGroupName(groupName);
                container.setInflateLayoutId(inflateLayoutId);
                // The cast relies on types 4, 8 and 10 being NativeAdAgent instances.
                NativeAdAgent nativeAdAgent = (NativeAdAgent) adAgent;
                nativeAdAgent.attachView(container);
                nativeAdAgent.show();
            } else {
                if (DebugLog.enabled) Log.e("AdvManager", groupName + "不是Native类型广告");
            }
        }
        return container;
    }

    public boolean isInitialized() {
        return appContext != null && config != null;
    }

    /**
     * Uses the application context. It returns at once if that is null or already stored, so a
     * second call for the same app keeps the first config. A null config falls back to defaults.
     */
    public void init(Context context, AdvConfig config) {
        Context ctx = context.getApplicationContext();
        if (ctx == null || ctx == appContext) return;
        appContext = ctx;
        if (config == null) config = new AdvConfig();
        this.config = config;
        // AppContext is set up before the lifecycle callbacks are registered, because the next
        // line reads the application back from it. The cast throws ClassCastException if
        // getApplicationContext is not an Application.
        AppContext.getInstance().init((Application) ctx);
        AppContext.getInstance().getApplication().registerActivityLifecycleCallbacks(new AdLifecycleCallbacks());
        // Each AdGate setter copies one config value. markConfigured comes after all of them, so
        // later setShowAds calls go straight to AdGate, and AdSdk starts last with the fully
        // applied config.
        adRegistry.setLoadInterval(config.getRetryInterval());
        AdGate.setEnabled(config.isShowAds());
        AdGate.setSilentFlag(config.getAdCount() == 1);
        AdGate.putAllCounters(config.getAdIdGroups());
        AdGate.putBoolValues(config.getAdTypeEnabled());
        AdGate.putBoolCounters(config.getGatedTypes());
        AdGate.putIntValues(config.getTypeLimits());
        AdGate.setMaxDelay(config.getTimeoutMs());
        AdGate.setAdProvider(config.getAdProvider());
        AdGate.setFallback(config.getAdStatsCallback());
        AdGate.setShowFlag(config.isAutoLoad());
        config.markConfigured();
        AdSdk.getInstance().init(ctx, config);
    }

    public boolean isAdReady(String adUnitId) {
        return adRegistry.isReady(adUnitId);
    }

    public boolean isAdPaused() {
        return AdGate.isInterstitialOn();
    }

    public boolean isAllAdsHidden() {
        return AdGate.isBannerOn();
    }

    /**
     * Logs at error level whatever DebugLog.enabled says. For a group "home" with ids a and b, the
     * body reads "home:" followed by one tab-indented line for each id, between dashed rulers.
     */
    public void logAdIdGroups() {
        Map groups = RequestBuilder.getGroups();
        StringBuilder sb = new StringBuilder();
        sb.append("AdmobIdGroup:\n-----------------------------------------------\n");
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            sb.append("\n").append((String) entry.getKey()).append(":\n");
            for (String id : ((AdmobIdGroup) entry.getValue()).getItems()) {
                sb.append("\t").append(id).append("\n");
            }
        }
        sb.append("\n-----------------------------------------------");
        Log.e("AdvManager", sb.toString());
    }

    /**
     * A null array does nothing. Otherwise each id goes to adRegistry.preload one by one, and then
     * the whole array goes to AdSdk.removeAdUnits.
     */
    public void removeAdUnits(String... adUnitIds) {
        if (adUnitIds == null) return;
        for (String id : adUnitIds) {
            adRegistry.preload(id);
        }
        AdSdk.getInstance().removeAdUnits(adUnitIds);
    }

    /**
     * Sets the same AdGate banner flag that isAllAdsHidden reads and that makes isGiftAvailable
     * return false.
     */
    public void setDebugEnabled(boolean enable) {
        AdGate.setBannerOn(enable);
    }

    /**
     * The listener is attached before show so it receives that show's events. With no pooled agent
     * it gets onAdResult(false) at once, so the caller can carry on.
     */
    public void showAppOpenAd(Activity activity, AdListener listener) {
        AdAgent adAgent = adRegistry.takeAd("ADMOB_APP_OPEN");
        if (adAgent != null) {
            if (listener != null) adAgent.setAdListener(listener);
            adAgent.show(activity);
        } else {
            if (listener != null) listener.onAdResult(false);
        }
    }

    /**
     * The callback runs right after AdSdk.requestAd returns, with the pool and the partition. A
     * null remoteConfig throws NullPointerException here.
     */
    public void requestAd(String partition, AdRequestCallback remoteConfig) {
        AdSdk.getInstance().requestAd(partition, remoteConfig);
        remoteConfig.onRequestComplete(adRegistry, partition);
    }

    /**
     * The checks run in order, and the first one that blocks logs its reason in debug builds and
     * falls through to fallback. Both paths that show the dialog return early and pass fallback on
     * to the app wall, so fallback runs here only when no dialog opens.
     */
    public void showGiftDialog(Activity activity, Runnable fallback) {
        if (AdGate.isFlagOn()) {
            if (DebugLog.enabled) Log.e("GiftDisplayDialog", "show disallowed : AppOpenAdShowing");
        } else if (AdGate.isActive()) {
            if (DebugLog.enabled) Log.e("GiftDisplayDialog", "show disallowed : DialogShowing");
        } else if (AdGate.getShownCount() > 0) {
            if (DebugLog.enabled) Log.e("GiftDisplayDialog", "show disallowed : GiftDialogOpenCount");
        } else if (AppOpenCounter.getCount() <= 1) {
            if (DebugLog.enabled) Log.e("GiftDisplayDialog", "show disallowed : AppOpenCount " + AppOpenCounter.getCount());
        } else if (!isGiftAvailable()) {
            if (DebugLog.enabled) Log.e("GiftDisplayDialog", "show disallowed : hide all ads or no gift");
        } else if (AppOpenCounter.getMode() == 1) {
            AppWallManager.getInstance().showGiftDialog(activity, fallback);
            return;
        } else {
            int intervalCount = GiftIntervalStore.getIntervalCount();
            int defaultInterval = AppWallManager.getInstance().getConfig().getDefaultInterval();
            int dialogInterval = AppOpenCounter.getDialogInterval(defaultInterval);
            if (DebugLog.enabled) {
                Log.e("GiftDisplayDialog", "show : intervalCount " + intervalCount + " defaultInterval:" + defaultInterval + " dialogInterval:" + dialogInterval);
            }
            // For example, with intervalCount 3 and dialogInterval 3 the dialog shows and the
            // count resets to 0. With intervalCount 2, fallback runs and the count stays.
            if (intervalCount >= dialogInterval) {
                AppWallManager.getInstance().showGiftDialog(activity, fallback);
                GiftIntervalStore.setIntervalCount(0);
                return;
            }
        }
        if (fallback != null) fallback.run();
    }
}
