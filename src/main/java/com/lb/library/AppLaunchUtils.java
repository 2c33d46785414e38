package com.lb.library;

import android.content.Context;

public class AppLaunchUtils {
    /**
     * Same rule as PackageHelper.openApp: the app when installed, else its store page.
     */
    public static boolean launchApp(Context context, String packageName) {
        return PackageHelper.openApp(context, packageName);
    }
}
