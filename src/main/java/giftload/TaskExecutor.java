package giftload;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * When the gift list was last downloaded, and how long a download stays fresh. The remote config
 * may set both intervals in minutes ("update_interval", "sub_update_interval").
 */
public final class TaskExecutor {
    private static final String FILE_NAME = "gift_update";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    private static final long MINUTE = 60 * 1000L;
    private static final long DEFAULT_UPDATE_INTERVAL = 12 * 60 * MINUTE;
    private static final long DEFAULT_SUB_UPDATE_INTERVAL = 60 * MINUTE;

    private TaskExecutor() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastUpdateTime() {
        return prefs().getLong(KEY_LAST_UPDATE_TIME, 0);
    }

    public static void setLastUpdateTime(long time) {
        prefs().edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
    }

    /**
     * Age after which the list is downloaded again when the app comes to the foreground.
     */
    public static long getUpdateInterval() {
        int minutes = giftconfig.TaskExecutor.getIntValue("update_interval");
        return minutes > 0 ? minutes * MINUTE : DEFAULT_UPDATE_INTERVAL;
    }

    /**
     * Shorter age, for GiftDataSource.checkSubUpdate.
     */
    public static long getSubUpdateInterval() {
        int minutes = giftconfig.TaskExecutor.getIntValue("sub_update_interval");
        return minutes > 0 ? minutes * MINUTE : DEFAULT_SUB_UPDATE_INTERVAL;
    }
}
