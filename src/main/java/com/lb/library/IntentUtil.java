package com.lb.library;

import android.content.Intent;

public class IntentUtil {
    /**
     * A new Intent with the action, data, flags and extras of the given one; an empty Intent for
     * null.
     */
    public static Intent copyIntent(Intent intent) {
        return intent == null ? new Intent() : new Intent(intent);
    }
}
