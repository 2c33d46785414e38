/*
 * Process-wide static switchboard for ad display. It holds flags set through setters, lookup
 * tables merged in from sparse arrays and a map, per-session counters, and a one-shot timer on the
 * main handler. onBackground and onLaunch both clear the session state through reset. A launch, or
 * the first runResetIfBackground after a backgrounding, also consumes the stored native-pending
 * flag, starts a session through SessionHooks and raises the stored launch count.
 */
package view;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.lb.library.MainHandler;

import java.util.HashMap;
import java.util.Map;

import condition.ActivityCondition;

import app.wall.data.ActivityFilter;

import prefs.AdPrefs;

import session.SessionHooks;

public abstract class AdGate {

    private static boolean enabled;
    private static boolean checkFlag;
    private static boolean showFlag;
    private static boolean bannerOn;
    private static boolean interstitialOn;
    private static boolean nativeOn;
    private static boolean rewardOn;
    private static boolean mainAdsOn;
    private static int mainCount;
    private static int extraCount;
    private static boolean flagOn;
    private static int shownCount;

    /**
     * Raised and lowered by incrementActive and decrementActive. isActive reports whether it is
     * above zero, and reset zeroes it.
     */
    private static int activeCount;
    private static boolean backgrounded;

    private static ActivityCondition adProvider;
    private static ActivityFilter adFallback;

    private static Runnable resetTask;

    /**
     * Guards startTimer so that only one resetTask is queued at a time.
     */
    private static boolean timerRunning;
    /**
     * Maps class names to Boolean values for getCounter. putAllCounters merges into it.
     */
    private static final Map counters = new HashMap(5);
    /**
     * The boolean table behind putBoolValues and getBoolValue.
     */
    private static final SparseBooleanArray intCounters = new SparseBooleanArray(5);
    private static final SparseBooleanArray boolCounters = new SparseBooleanArray(5);
    /**
     * The int table behind putIntValues and getIntValue.
     */
    private static final SparseIntArray intCounters2 = new SparseIntArray(5);
    /**
     * Read by getIntCounter and emptied by each reset.
     */
    private static final SparseIntArray intCounters3 = new SparseIntArray(5);
    /**
     * delayMillis is the resetTask delay. maxDelayMillis is only stored and returned.
     */
    private static long delayMillis, maxDelayMillis;
    private static boolean silentFlag;

    static {

        // Defaults: checks and showing on, a 4000 ms timer delay and a 40000 ms max delay.
        checkFlag = true;
        showFlag = true;
        delayMillis = 4000;
        maxDelayMillis = 40000;
        silentFlag = false;
        // When the delay ends, marks the timer stopped both here and in AdPrefs.
        resetTask = new Runnable() {
            @Override
            public void run() {
                timerRunning = false;
                AdPrefs.setTimerPending(false);
            }
        };
    }

    public static void onBackground() {
        // reset runs first. The backgrounded mark then lets runResetIfBackground treat the next
        // return as a new launch.
        reset();
        backgrounded = true;
    }

    public static void onLaunch(Context context) {
        reset();
        backgrounded = false;
        // The pending flag is consumed. Native ads turn on for this launch only if it was set, and
        // it is cleared so the next launch starts with them off.
        if (AdPrefs.isNativePending()) {
            AdPrefs.setNativePending(false);
            setNativeOn(true);
        } else {
            setNativeOn(false);
        }
        SessionHooks.onSessionStart();
        AdPrefs.setLaunchCount(AdPrefs.getLaunchCount() + 1);
    }

    /**
     * 开启计时器
     */
    public static void startTimer() {
        // Repeat calls while the timer runs are ignored, so the delay counts from the first call,
        // not the latest.
        if (!timerRunning) {
            timerRunning = true;
            MainHandler.getInstance().postDelayed(resetTask, delayMillis);
        }
    }

    public static void setEnabled(boolean enabled) {
        AdGate.enabled = enabled;
    }

    public static void setShowFlag(boolean showFlag) {
        AdGate.showFlag = showFlag;
    }

    public static void setAdProvider(ActivityCondition adProvider) {
        AdGate.adProvider = adProvider;
    }

    public static void setMaxDelay(long maxDelay) {
        AdGate.maxDelayMillis = maxDelay;
    }

    public static void setCheckFlag(boolean checkFlag) {
        AdGate.checkFlag = checkFlag;
    }

    public static void putBoolValues(SparseBooleanArray srcArray) {
        // Merges the entries: keys in srcArray overwrite, and other keys stay. reset does not
        // clear this table, and neither does anything else in this class.
        for (int i = 0; i < srcArray.size(); ++i) {
            intCounters.put(srcArray.keyAt(i), srcArray.valueAt(i));
        }
    }

    public static void putBoolCounters(SparseBooleanArray srcArray) {
        for (int i = 0; i < srcArray.size(); ++i) {
            boolCounters.put(srcArray.keyAt(i), srcArray.valueAt(i));
        }
    }

    public static void putIntValues(SparseIntArray srcArray) {
        for (int i = 0; i < srcArray.size(); ++i) {
            intCounters2.put(srcArray.keyAt(i), srcArray.valueAt(i));
        }
    }

    public static void setInterstitialOn(boolean interstitialOn) {
        AdGate.interstitialOn = interstitialOn;
    }

    public static void setNativeOn(boolean nativeOn) {
        AdGate.nativeOn = nativeOn;
    }

    public static void setSilentFlag(boolean silentFlag) {
        AdGate.silentFlag = silentFlag;
    }

    public static void setFallback(ActivityFilter adFallback) {
        AdGate.adFallback = adFallback;
    }

    public static void setBannerOn(boolean bannerOn) {
        AdGate.bannerOn = bannerOn;
    }

    public static void putAllCounters(Map newCounters) {
        counters.putAll(newCounters);
    }

    public static void setMainAdsOn(boolean mainAdsOn) {
        AdGate.mainAdsOn = mainAdsOn;
    }

    public static void addShown(int value) {
        // value is added as given, so a negative value lowers the count. reset zeroes it.
        AdGate.shownCount += value;
    }

    /**
     * 取消计时器
     */
    public static void cancelTimer() {
        // Clears the flag and removes the queued task, so a later startTimer posts a fresh one.
        if (timerRunning) {
            timerRunning = false;
            MainHandler.getInstance().removeCallbacks(resetTask);
        }
    }

    public static void runResetIfBackground() {
        // Runs at most once per backgrounding, because clearing the mark first makes further calls
        // no-ops until onBackground runs again. It repeats onLaunch's steps except reset, which
        // onBackground already did.
        if (backgrounded) {
            backgrounded = false;
            if (AdPrefs.isNativePending()) {
                AdPrefs.setNativePending(false);
                setNativeOn(true);
            } else {
                setNativeOn(false);
            }
            SessionHooks.onSessionStart();
            AdPrefs.setLaunchCount(AdPrefs.getLaunchCount() + 1);
        }
    }

    public static ActivityCondition getAdProvider() {
        // With no provider set, a default that rejects every activity is built once and kept until
        // setAdProvider replaces it.
        if (adProvider == null) {
            adProvider = new ActivityCondition() {
                @Override
                public boolean test(Activity activity) {
                    return false;
                }
            };
        }
        return adProvider;
    }

    public static long getMaxDelay() {
        return maxDelayMillis;
    }

    public static boolean getBoolValue(int index, boolean defaultVal) {
        return intCounters.get(index, defaultVal);
    }

    public static boolean getBoolCounter(int index, boolean defaultVal) {
        return boolCounters.get(index, defaultVal);
    }

    public static int getIntValue(int index, int defaultVal) {
        return intCounters2.get(index, defaultVal);
    }

    public static int getIntCounter(int index, int defaultVal) {
        return intCounters3.get(index, defaultVal);
    }

    public static int getShownCount() {
        return shownCount;
    }

    public static ActivityFilter getFallback() {
        // With no fallback set, a default that accepts no activity is built once and kept until
        // setFallback replaces it.
        if (adFallback == null) {
            adFallback = new ActivityFilter() {
                @Override
                public boolean accept(Activity activity) {
                    return false;
                }
            };
        }
        return adFallback;
    }

    public static boolean getCounter(String clsName, boolean defValue) {
        Boolean b;
        // A null name or a missing key gives defValue. A stored value that is not a Boolean throws
        // ClassCastException.
        return clsName == null || (b = (Boolean) counters.get(clsName)) == null ? defValue : b;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isFlagOn() {
        return flagOn;
    }

    public static boolean isCheckFlag() {
        return checkFlag;
    }

    public static boolean isInterstitialOn() {
        return interstitialOn;
    }

    public static boolean isNativeOn() {
        return nativeOn;
    }

    public static boolean isActive() {
        return activeCount > 0;
    }

    public static boolean isBannerOn() {
        return bannerOn;
    }

    public static boolean isRewardOn() {
        return rewardOn;
    }

    public static boolean isMainAdsOn() {
        return mainAdsOn;
    }

    public static void decrementActive() {
        --activeCount;
    }

    public static void incrementActive() {
        ++activeCount;
    }

    public static void incrementCount() {
        ++extraCount;
    }

    private static void reset() {
        // Clears the session counters and the getIntCounter table, turns interstitials off and
        // checks on, and zeroes activeCount. Other flags and tables keep their values.
        setInterstitialOn(false);
        mainCount = 0;
        extraCount = 0;
        shownCount = 0;
        intCounters3.clear();
        checkFlag = true;

        activeCount = 0;
    }
}
