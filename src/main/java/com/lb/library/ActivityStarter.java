/*
 * Shorter name for ActivityLauncher.startActivity: same NEW_TASK rule, false on failure.
 */
package com.lb.library;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {
    public static boolean start(Context context, Intent intent) {
        return ActivityLauncher.startActivity(context, intent);
    }
}
