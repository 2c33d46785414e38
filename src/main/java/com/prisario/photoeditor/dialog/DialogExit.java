/*
 * Shows an editor's exit prompt as a rounded white dialog with two buttons; the showSave flag kept
 * in the arguments picks the second button's label. A click on either button closes the dialog
 * first. Then, if a listener was set, it calls run for the confirm button or onCancel for the
 * other, so one listener type serves both the save-draft and the plain cancel variants.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Asks whether to leave an editor with unsaved changes. "Exit" runs the listener's run; the other
 * button is "Save draft" when the editor can keep a draft (create(true)) and "Cancel" otherwise,
 * and runs the listener's onCancel.
 */
public class DialogExit extends BDialog<BaseActivity> implements View.OnClickListener {
    private static final String KEY_SHOW_SAVE = "key_show_save";

    private ExitDialogListener listener;

    /**
     * Plain variant: the second button reads Cancel.
     */
    public static DialogExit create() {
        return create(false);
    }

    public static DialogExit create(boolean showSave) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_SAVE, showSave);
        DialogExit dialog = new DialogExit();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // Corners of 12dp, converted to pixels for the current screen density.
        return DrawableUtil.createRoundRectDrawable(DensityUtils.dp2px(mActivity, 12f), Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments count as false, which gives the Cancel label.
        boolean showSave = getArguments() != null && getArguments().getBoolean(KEY_SHOW_SAVE);
        View view = inflater.inflate(R.layout.dialog_edit_exit, container, false);
        TextView cancel = view.findViewById(R.id.edit_exit_cancel);
        cancel.setText(showSave ? R.string.p3_exit_save_draft : R.string.p3_exit_cancel);
        cancel.setOnClickListener(this);
        view.findViewById(R.id.edit_exit_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback closes the dialog even when no listener is set. The
        // state-loss variant allows the dismiss to go through after the activity has saved its
        // state.
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        // Only the two buttons have this click listener, so any id other than confirm is the
        // second button.
        if (v.getId() == R.id.edit_exit_confirm) {
            listener.run();
        } else {
            listener.onCancel();
        }
    }
}
