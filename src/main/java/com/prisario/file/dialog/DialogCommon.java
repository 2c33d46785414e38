/*
 * Dialog activity bound to one FileTask by the id in its launch intent. Its two buttons either
 * resume or cancel that task and then close the dialog, and the back key does nothing.
 */
package com.prisario.file.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.resources.ids.AccreditViewIds;
import app.resources.ids.FileDialogStrings;
import app.resources.ids.QuadIds;

import app.fileop.FileTask;

import theme.ThemeManager;

public class DialogCommon extends BaseDialogActivity {
    /**
     * Read once in onCreate; it stays 0 when there is no intent or no extra. Each click looks the
     * task up again by this id instead of keeping a reference.
     */
    private int mTaskId;

    @Override
    public void onClick(View v) {
        // The cancel button lets the task go on by resuming it; if the task is already gone
        // (null), the dialog just closes.
        if (v.getId() == AccreditViewIds.cancel) {
            FileTask task = FileTask.getTask(mTaskId);
            if (task != null) {
                task.resume();
            }
            finish();
        } else if (v.getId() == AccreditViewIds.confirm) {
            // The confirm button stops the task outright.
            FileTask task = FileTask.getTask(mTaskId);
            if (task != null) {
                task.cancel();
            }
            finish();
        }
    }

    /**
     * Empty override swallows the back key, so the dialog can only be closed through one of the
     * two buttons.
     */
    @Override
    public void onBackPressed() {
    }

    public static final String KEY_TASK_ID = "key_task_id";
    public static final String KEY_SHOW_TYPE = "key_show_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QuadIds.dialog_common);
        Intent intent = getIntent();
        if (intent != null) {
            mTaskId = intent.getIntExtra(KEY_TASK_ID, 0);
        }
        TextView mTitle = findViewById(AccreditViewIds.title);
        TextView mMessage = findViewById(AccreditViewIds.message);
        TextView mCancelButton = findViewById(AccreditViewIds.cancel);
        TextView mConfirmButton = findViewById(AccreditViewIds.confirm);
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);

        findViewById(AccreditViewIds.dialog_layout).setBackground(ThemeManager.getInstance().getBackground());
        mTitle.setTextColor(ThemeManager.getInstance().getTitleColor());
        mMessage.setTextColor(ThemeManager.getInstance().getContentColor());
        mCancelButton.setTextColor(ThemeManager.getInstance().getButtonColor());
        mConfirmButton.setTextColor(ThemeManager.getInstance().getButtonColor());

        // Only the confirm button gets its text here; the cancel button keeps whatever text the
        // layout gives it.
        mTitle.setText(FileDialogStrings.common_title);
        mMessage.setText(FileDialogStrings.common_message);
        mConfirmButton.setText(FileDialogStrings.common_confirm);
    }
}
