/*
 * Shows a two-button confirmation for deleting drafts. Only the positive button reaches the
 * caller, through the listener set with setListener; Cancel just closes the dialog.
 */
package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Confirms deleting the selected drafts; the listener runs only on confirmation.
 */
public class DialogDraftDelete extends AppCompatDialogFragment {
    /**
     * Held in a field, not in the arguments, so the caller sets it after creating the fragment.
     */
    private OnDeleteListener listener;

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.p1a_draft_delete_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.p1a_delete, (dialog, which) -> {
                    // The listener is optional: confirming with none set just closes the dialog.
                    if (listener != null) {
                        listener.onDelete();
                    }
                })
                .create();
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
