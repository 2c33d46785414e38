/*
 * Compares the running device's API level with a given level.
 */
package com.lb.library;

import android.os.Build;

public class VersionUtils {
    public static boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return isAtLeast(sdkInt);
    }

    /**
     * TIRAMISU is the API level constant for Android 13.
     */
    public static boolean isAndroid13OrHigher() {
        return isAtLeast(Build.VERSION_CODES.TIRAMISU);
    }
}
