package com.lb.library;

import android.os.SystemClock;

/**
 * App-wide click debounce: after an accepted click, every click within CLICK_INTERVAL ms is
 * refused. A refused click does not extend the window.
 */
public class ClickUtil {
    static final long CLICK_INTERVAL = 500;
    private static long sLastClickTime = -CLICK_INTERVAL;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - sLastClickTime;
        // A negative gap means the clock was reset; the click is accepted.
        if (elapsed >= 0 && elapsed < CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    public static boolean isClickAllowed() {
        return canClick();
    }

    public static boolean isValidClick() {
        return canClick();
    }

    public static boolean isNotFastClick() {
        return canClick();
    }

    public static boolean check() {
        return canClick();
    }

    public static boolean isClickable() {
        return canClick();
    }
}
