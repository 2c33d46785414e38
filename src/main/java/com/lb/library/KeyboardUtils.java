/*
 * Opens and hides the soft keyboard for a view through the InputMethodManager, and the short-named
 * methods only forward to hideSoftInput or showSoftInput. Both do nothing when the manager or the
 * view is null.
 */
package com.lb.library;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void hideSoftInput(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // The keyboard is closed for the window the view is attached to, found through its
            // window token.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view first, because the keyboard only opens for the focused view.
     */
    public static void showSoftInput(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            view.requestFocus();
            // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
            // decline it.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hide(View view, Context context) {
        hideSoftInput(view, context);
    }

    public static void hideKeyboard(View view, Context context) {
        hideSoftInput(view, context);
    }

    public static void show(View view, Context context) {
        showSoftInput(view, context);
    }

    public static void showKeyboard(View view, Context context) {
        showSoftInput(view, context);
    }
}
