/*
 * Builds the confirmation dialog once, in the constructor. show and dismiss act on that same
 * instance, and only the positive button runs the callback.
 */
package com.prisario.gallery.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Asks whether the chosen photos and videos should really be deleted, telling how many they are.
 */
public class DeleteInfoDialog {

    private final AlertDialog dialog;

    public DeleteInfoDialog(Context context, int count, Runnable onConfirm) {
        // count is passed twice: first to pick the plural form, then as the format argument, so a
        // count of 3 picks the plural text and fills in 3.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.delete_info_title)
                .setMessage(context.getResources().getQuantityString(R.plurals.delete_info_message, count, count))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (d, which) -> onConfirm.run())
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
