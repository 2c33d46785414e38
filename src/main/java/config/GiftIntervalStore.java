/*
 * Stores one integer counter in a private preferences file so it survives restarts; both static
 * methods reach that file through the app-wide context.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * Number of app opens since the gift dialog was last shown, kept across restarts.
 */
public final class GiftIntervalStore {
    private static final String FILE_NAME = "gift_interval";
    private static final String KEY_INTERVAL_COUNT = "interval_count";

    private GiftIntervalStore() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getIntervalCount() {
        // Reads 0 until a count was first saved.
        return prefs().getInt(KEY_INTERVAL_COUNT, 0);
    }

    public static void setIntervalCount(int count) {
        // apply writes to disk in the background, but a get right after already sees the new
        // count.
        prefs().edit().putInt(KEY_INTERVAL_COUNT, count).apply();
    }
}
