/*
 * Calls into a native library named android_util: the static block loads it when the class is
 * first used, and init runs its native setup.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public abstract class AndroidUtil {
    static {
        try {
            // A failed load is ignored here, so the class still loads and the failure only shows
            // when a native method is called.
            System.loadLibrary("android_util");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public static void init(Context context, int key) {
        try {
            initInternal(context, key);
        } catch (UnsatisfiedLinkError e) {
            // Reached when the native method cannot be linked, for example after the load above
            // failed; the app's own process then ends.
            Process.killProcess(Process.myPid());
        }
    }

    public native static void initInternal(Context context, int key);

    public native static void start(Context context, Class<? extends Activity> clazz);

    public native static void end(Activity activity);
}
