/*
 * Shows a toast from a string resource by delegating to AppStateNotifier.
 */
package com.lb.library;

import android.content.Context;

public class ToastUtils {
    public static void show(Context context, int resId, int duration) {
        AppStateNotifier.showToast(context, resId, duration);
    }
}
