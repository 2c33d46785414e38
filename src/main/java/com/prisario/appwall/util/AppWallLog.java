package com.prisario.appwall.util;

import android.util.Log;

/**
 * Switch for the app wall's debug logging; AppWallManager.init sets it. The other getters are
 * names the app wall classes use for the same switch.
 */
public final class AppWallLog {
    private static boolean sEnabled;

    private AppWallLog() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static boolean isLoggable() {
        return isEnabled();
    }

    public static boolean isLogEnabled() {
        return isEnabled();
    }

    public static boolean isDebugEnabled() {
        return isEnabled();
    }

    public static void error(String tag, Throwable throwable) {
        if (sEnabled) {
            Log.e(tag, "", throwable);
        }
    }
}
