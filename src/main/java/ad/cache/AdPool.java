package ad.cache;

import android.os.SystemClock;

import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import agent.AdAgent;
import sdk.AdSdk;
import view.AdGate;

/**
 * Loaded ads kept per group name until a container or screen takes them. Requests for a group
 * without a ready ad wait until its load ends: the first waiting listener gets the ad, the others
 * get null when the load fails. Used on the main thread only.
 */
public class AdPool {
    private final Map<String, AdAgent> mReadyAds = new HashMap<>();
    private final Map<String, List<ReadyListener>> mWaiting = new HashMap<>();
    private final Set<String> mLoading = new HashSet<>();
    private final Map<String, Long> mLastFailTime = new HashMap<>();
    /**
     * Milliseconds a group rests after a failed load before it is loaded again.
     */
    private int mLoadInterval;

    public void setLoadInterval(int loadInterval) {
        mLoadInterval = loadInterval;
    }

    public boolean isReady(String groupName) {
        return mReadyAds.containsKey(groupName);
    }

    /**
     * Removes the ready ad of the group and hands it over; null when none is ready. Groups that
     * the SDK keeps loaded start their next load at once.
     */
    public AdAgent takeAd(String groupName) {
        AdAgent adAgent = mReadyAds.remove(groupName);
        if (adAgent != null && AdSdk.getInstance().isAutoLoad(groupName)) {
            preload(groupName);
        }
        return adAgent;
    }

    /**
     * Starts loading the group unless an ad is ready or already loading.
     */
    public void preload(String groupName) {
        if (groupName != null && !mReadyAds.containsKey(groupName)) {
            startLoad(groupName);
        }
    }

    /**
     * Like load, but while all ads are hidden the listener gets null at once, unless
     * showEvenIfHideAds is set.
     */
    public void requestAd(String groupName, boolean cacheOnly, boolean showEvenIfHideAds, ReadyListener listener) {
        if (!showEvenIfHideAds && AdGate.isBannerOn()) {
            listener.onAdmobAdReady(null);
            return;
        }
        load(groupName, cacheOnly, listener);
    }

    /**
     * A ready ad goes to the listener at once. Otherwise, with cacheOnly the listener gets null,
     * and without it the listener waits for the group's load.
     */
    public void load(String groupName, boolean cacheOnly, ReadyListener listener) {
        AdAgent adAgent = takeAd(groupName);
        if (adAgent != null || cacheOnly) {
            listener.onAdmobAdReady(adAgent);
            return;
        }
        List<ReadyListener> listeners = mWaiting.get(groupName);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mWaiting.put(groupName, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        startLoad(groupName);
    }

    public void removeListener(String groupName, ReadyListener listener) {
        List<ReadyListener> listeners = mWaiting.get(groupName);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void startLoad(final String groupName) {
        if (mLoading.contains(groupName)) {
            return;
        }
        Long lastFail = mLastFailTime.get(groupName);
        if (!RequestBuilder.canShowAd(groupName)
                || (lastFail != null && SystemClock.elapsedRealtime() - lastFail < mLoadInterval)) {
            deliver(groupName, null);
            return;
        }
        mLoading.add(groupName);
        boolean started = AdSdk.getInstance().loadAd(groupName, new AdAgent.LoadCallback() {
            @Override
            public void onAdLoaded(AdAgent agent) {
                mLoading.remove(groupName);
                mLastFailTime.remove(groupName);
                if (!deliver(groupName, agent)) {
                    mReadyAds.put(groupName, agent);
                }
                // Listeners still waiting need an ad of their own.
                List<ReadyListener> listeners = mWaiting.get(groupName);
                if (listeners != null && !listeners.isEmpty()) {
                    startLoad(groupName);
                }
            }

            @Override
            public void onAdFailed(AdAgent agent) {
                mLoading.remove(groupName);
                mLastFailTime.put(groupName, SystemClock.elapsedRealtime());
                List<ReadyListener> listeners = mWaiting.remove(groupName);
                if (listeners != null) {
                    for (ReadyListener listener : listeners) {
                        listener.onAdmobAdReady(null);
                    }
                }
            }
        });
        if (!started) {
            mLoading.remove(groupName);
            deliver(groupName, null);
        }
    }

    /**
     * Gives the agent to the first waiting listener, or null to all of them. Returns whether a
     * listener took the agent.
     */
    private boolean deliver(String groupName, AdAgent agent) {
        List<ReadyListener> listeners = mWaiting.get(groupName);
        if (listeners == null || listeners.isEmpty()) {
            return false;
        }
        if (agent != null) {
            listeners.remove(0).onAdmobAdReady(agent);
            return true;
        }
        mWaiting.remove(groupName);
        for (ReadyListener listener : listeners) {
            listener.onAdmobAdReady(null);
        }
        return false;
    }

    public interface ReadyListener {
        /**
         * The agent is the listener's to show and release; null means the group has no ad.
         */
        void onAdmobAdReady(AdAgent adAgent);
    }
}
