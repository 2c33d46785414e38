/*
 * Holds the ad settings that AdvManager.init copies into AdGate, the AdPool and AdSdk, with
 * setters that return this so calls can be chained. Until init calls markConfigured, the setters
 * only store values; after that, setShowAds also pushes its value to AdGate at once. The map
 * getters return the live objects, so entries a caller adds to them before init travel with the
 * config.
 */
package com.prisario.adv;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import agent.AdProvider;
import view.AdGate;
import app.wall.data.ActivityFilter;

public class AdvConfig {
    /**
     * Stays false until markConfigured runs; it decides whether setShowAds reaches AdGate
     * directly.
     */
    private boolean configured;
    private List adUnitIds;
    private final SparseBooleanArray gatedTypes;
    private final SparseIntArray typeLimits;
    private final Map adIdGroups;
    private boolean showAds = true;
    private boolean testMode = false;
    private AdProvider adProvider;
    private String appId = null;
    /**
     * Init passes this to AdPool.setLoadInterval; the default is 500.
     */
    private int retryInterval = 500;
    private boolean autoLoad = true;
    /**
     * Init passes this to AdGate.setMaxDelay; the default is 40000.
     */
    private long timeoutMs = 40000;
    private final SparseBooleanArray adTypeEnabled = new SparseBooleanArray(5);
    private int showCount = 0;
    /**
     * Init turns AdGate's silent flag on only when this equals 1, so the default of 0 leaves the
     * flag off.
     */
    private int adCount = 0;
    private ActivityFilter adStatsCallback;
    /**
     * Mode 1 shows the gift screen with a single tab.
     */
    private int mode;

    public AdvConfig() {
        this.adUnitIds = new ArrayList();
        this.gatedTypes = new SparseBooleanArray(5);
        this.adIdGroups = new HashMap(5);
        this.typeLimits = new SparseIntArray(5);
        // Seeds one entry in each of two maps before any caller can touch them: key 6 is off in
        // adTypeEnabled and key 2 is false in gatedTypes. Init hands both maps to AdGate.
        adTypeEnabled.put(6, false);
        gatedTypes.put(2, false);
    }

    void markConfigured() {
        configured = true;
    }

    public String getAppId() {
        return appId;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public AdProvider getAdProvider() {
        return adProvider;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public SparseBooleanArray getAdTypeEnabled() {
        return adTypeEnabled;
    }

    public SparseBooleanArray getGatedTypes() {
        return gatedTypes;
    }

    public SparseIntArray getTypeLimits() {
        return typeLimits;
    }

    public int getMode() {
        return mode;
    }

    public int getAdCount() {
        return adCount;
    }

    public ActivityFilter getAdStatsCallback() {
        return adStatsCallback;
    }

    public Map getAdIdGroups() {
        return adIdGroups;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public AdvConfig setAdProvider(AdProvider adProvider) {
        this.adProvider = adProvider;
        return this;
    }

    public AdvConfig setShowAds(boolean showAds) {
        this.showAds = showAds;
        // Before init, the value is only kept for init to copy. Once configured, it is applied to
        // AdGate at once, because a repeated init with the same application context returns early
        // and would not copy it again.
        if (configured) AdGate.setEnabled(showAds);
        return this;
    }

    public AdvConfig setAdStatsCallback(ActivityFilter adStatsCallback) {
        this.adStatsCallback = adStatsCallback;
        return this;
    }
}
