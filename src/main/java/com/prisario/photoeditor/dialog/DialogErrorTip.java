package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Tells the user that the cutout could not be made, with a single OK button.
 */
public class DialogErrorTip extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.p1a_cutout_error)
                .setPositiveButton(R.string.p1a_ok, null)
                .create();
    }
}
