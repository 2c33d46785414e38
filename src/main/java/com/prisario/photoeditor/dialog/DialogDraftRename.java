/*
 * Builds a rename prompt and passes the edited name to the listener when OK is pressed. The text
 * field starts with the name that create stores in the fragment's arguments. Cancel closes the
 * dialog without a callback.
 */
package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.prisario.photoeditor.model.draft.DraftEntity;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Asks for a new name for a draft, starting from its current one. OK reports the trimmed name
 * unless it is empty.
 */
public class DialogDraftRename extends AppCompatDialogFragment {
    private static final String KEY_NAME = "key_draft_name";

    private OnRenameListener listener;

    /**
     * The name goes through the arguments Bundle so onCreateDialog can read it back; draftEntity
     * must not be null.
     */
    public static DialogDraftRename create(DraftEntity draftEntity) {
        DialogDraftRename dialog = new DialogDraftRename();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAME, draftEntity.getName());
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(OnRenameListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_draft_rename, null);
        EditText editText = view.findViewById(R.id.et_draft_name);
        // Arguments are null when the fragment is built with its constructor instead of create,
        // which leaves the field empty.
        String name = getArguments() == null ? null : getArguments().getString(KEY_NAME);
        if (name != null) {
            editText.setText(name);
            // Puts the cursor after the last character, e.g. at 6 for "Beach1", so typing appends
            // to the name.
            editText.setSelection(name.length());
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.p1a_rename)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.p1a_ok, (dialog, which) -> {
                    // Trimming first turns a name of only spaces into an empty one, which is
                    // dropped; "  Trip " is reported as "Trip".
                    String newName = editText.getText().toString().trim();
                    if (listener != null && !newName.isEmpty()) {
                        listener.onRename(newName);
                    }
                })
                .create();
    }

    public interface OnRenameListener {
        void onRename(String name);
    }
}
