package com.prisario.gallery.dialog;

import android.view.Gravity;

/**
 * Defaults shared by the gallery dialogs.
 */
public final class DialogDefaults {
    /**
     * Where a dialog that is not a bottom sheet sits on screen.
     */
    public static int gravity = Gravity.CENTER;

    private DialogDefaults() {
    }
}
