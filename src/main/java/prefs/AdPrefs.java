/*
 * Static getters and setters over a single SharedPreferences file, looked up from the application
 * context on each call. Keys never written read as false or zero. Writes go through apply(), so a
 * read right after a write in the same process already sees the new value.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * Ad flags that must survive a restart, kept in the "ad_prefs" file.
 */
public final class AdPrefs {
    private static final String FILE_NAME = "ad_prefs";
    private static final String KEY_NATIVE_PENDING = "native_pending";
    private static final String KEY_TIMER_PENDING = "timer_pending";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private AdPrefs() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNativePending() {
        return prefs().getBoolean(KEY_NATIVE_PENDING, false);
    }

    public static void setNativePending(boolean pending) {
        prefs().edit().putBoolean(KEY_NATIVE_PENDING, pending).apply();
    }

    public static void setTimerPending(boolean pending) {
        prefs().edit().putBoolean(KEY_TIMER_PENDING, pending).apply();
    }

    /**
     * Returns 0 before the first setLaunchCount; raising the count is up to the caller.
     */
    public static int getLaunchCount() {
        return prefs().getInt(KEY_LAUNCH_COUNT, 0);
    }

    public static void setLaunchCount(int count) {
        prefs().edit().putInt(KEY_LAUNCH_COUNT, count).apply();
    }
}
