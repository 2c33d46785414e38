package stats;

import prefs.AdPrefs;

/**
 * App opens, and the remote settings that decide after how many opens the gift dialog shows.
 */
public final class AppOpenCounter {
    /**
     * Mode 1 shows the gift dialog at every chance; any other mode waits for the interval.
     */
    private static final String KEY_DIALOG_MODE = "gift_dialog_mode";
    private static final String KEY_DIALOG_INTERVAL = "gift_dialog_interval";

    private AppOpenCounter() {
    }

    /**
     * Launches plus returns from the background, counted by AdGate.
     */
    public static int getCount() {
        return AdPrefs.getLaunchCount();
    }

    public static int getMode() {
        return giftconfig.TaskExecutor.getIntValue(KEY_DIALOG_MODE);
    }

    /**
     * The remote interval when one is set, otherwise the given default.
     */
    public static int getDialogInterval(int defaultInterval) {
        int interval = giftconfig.TaskExecutor.getIntValue(KEY_DIALOG_INTERVAL);
        return interval > 0 ? interval : defaultInterval;
    }
}
