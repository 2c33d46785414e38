/*
 * Every overload ends in showToast(Context, CharSequence, int). That method ignores null input,
 * uses the application context and shows the toast on the main looper. The int overloads turn the
 * resource id into text first, and the overloads without a duration use Toast.LENGTH_SHORT.
 * openAppStore does not show a toast: it resolves a link and passes it to
 * PackageHelper.openMarket.
 */
package com.lb.library;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short user messages as toasts. Callable from any thread: off the main thread the toast is
 * posted to it. The many show* spellings all end in showToast.
 */
public class AppStateNotifier {

    public static void showToast(Context context, CharSequence text, int duration) {
        // A null context or null text shows nothing and reports nothing.
        if (context == null || text == null) {
            return;
        }
        // Falls back to the passed context only when getApplicationContext() returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            // Off the main thread the toast appears later, after this call has returned.
            MainHandler.getInstance().post(() -> Toast.makeText(appContext, text, duration).show());
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            // The id is resolved on the caller's thread, so an unknown id throws
            // Resources.NotFoundException here rather than on the main thread.
            showToast(context, context.getString(resId), duration);
        }
    }

    /**
     * Both duration-less overloads use LENGTH_SHORT.
     */
    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * show, showMessage, showText and every name below them only forward; the text and id rules
     * are those of the showToast overloads they reach.
     */
    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessageRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTip(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * Warnings and tips look the same as any other short toast; they get no distinct styling or
     * duration.
     */
    public static void showWarning(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showLowStorageWarning(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showSuccess(Context context, int resId) {
        showToast(context, resId);
    }

    public static void notifyState(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * Opens the store page whose link is the given string resource.
     */
    public static void openAppStore(Context context, int linkResId) {
        // A null context opens nothing; otherwise the resource string is passed to openMarket as
        // the store link.
        if (context != null) {
            PackageHelper.openMarket(context, context.getString(linkResId));
        }
    }
}
