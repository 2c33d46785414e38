/*
 * Shows a themed dialog that asks the user to grant access to a storage tree on behalf of a
 * FileTask identified by id. Confirm opens the document-tree picker through DialogManager, and the
 * picked URI comes back in onActivityResult. There the tree id is cut out of the URI and saved
 * through SdcardUriManager unless it names primary storage, a persistable read/write grant is
 * taken, and a success or failure notice is shown. On every result the task with the stored id is
 * cancelled and the screen finishes; back and cancel also cancel the task. The task id survives
 * recreation through the saved state.
 */
package com.prisario.file.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import helper.DialogManager;
import helper.SdcardUriManager;

import com.lb.library.AppStateNotifier;
import com.lb.library.DebugLog;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;

import photo.selfie.camera.makeup.beauty.R;

import theme.ThemeManager;

import app.fileop.FileTask;

public class ActivityAccredit extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_DOCUMENT_RESULT = 110;
    public static final String KEY_TASK_ID = "key_task_id";
    private int mTaskId;

    /**
     * Tries a plain start first; if that throws, it retries with FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when starting an activity from a context that is not an activity.
     */
    public static void open(Context context, int taskId, boolean hideNavigation) {
        Intent intent = new Intent(context, ActivityAccredit.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(BaseActivity.KEY_HIDE_NAVIGATION, hideNavigation);
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the text between the tree prefix and "/document/". For example,
     * ".../tree/ABCD-1234%3A/document/x" gives "ABCD-1234%3A"; with no "/document/",
     * ".../tree/ABCD-1234%3A" is cut just after the first "%3A" and gives the same result.
     */
    private String getExternalSdcardUri(final Uri uri) {
        if (uri == null) return null;
        final String uriString = uri.toString();
        if (TextUtils.isEmpty(uriString)) return null;
        if (DebugLog.enabled) {
            Log.e("sampleapp", "------->>>授权回调映射URI：" + uriString);
        }
        final String match = "content://com.android.externalstorage.documents/tree/";
        int index = uriString.indexOf(match);
        // URIs from any other provider yield null, which the caller reports as failure.
        if (index < 0) return null;
        int start = index + match.length();
        // Nothing after the prefix means there is no tree id to extract.
        if (start > uriString.length() - 1) return null;
        String end = "/document/";
        int endIndex = uriString.indexOf(end);
        if (endIndex < 0) {
            int v = uriString.indexOf("%3A");
            return uriString.substring(start, v + 3);
        } else if (endIndex > start) {
            return uriString.substring(start, endIndex);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled picker that returns no data, counts as failure.
        if (requestCode == REQUEST_DOCUMENT_RESULT && data != null) {
            Uri uri = data.getData();
            String uriString = getExternalSdcardUri(uri);
            if (!TextUtils.isEmpty(uriString)) {
                // An id containing "primary" refers to the built-in shared storage rather than a
                // removable card, so it is not saved, but the grant below is still taken.
                if (uriString != null && !uriString.contains("primary")) {
                    if (DebugLog.enabled) {
                        Log.e("sampleapp", "------->>>保存授权映射URI：" + uriString);
                    }
                    SdcardUriManager.getInstance().saveSdcardUri(uriString);
                } else {
                    if (DebugLog.enabled) {
                        Log.e("sampleapp", "------->>>授权映射URI不正确：" + uriString);
                    }
                }
                try {
                    // A persistable grant keeps access to the tree after the app restarts; if
                    // taking it throws, the user sees the failure notice instead.
                    getApplicationContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    AppStateNotifier.show(this, R.string.succeeded);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppStateNotifier.show(this, R.string.failed);
                }
            } else {
                AppStateNotifier.show(this, R.string.failed);
            }

        } else {
            AppStateNotifier.show(this, R.string.failed);
        }
        // Runs on every path, success included, so the waiting task is always cancelled before the
        // screen closes.
        FileTask task = FileTask.getTask(mTaskId);
        if (task != null) {
            task.cancel();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Cancels the task before the default back handling closes the screen; the cancel button
        // reaches this too.
        FileTask task = FileTask.getTask(mTaskId);
        if (task != null) {
            task.cancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Confirm opens the system tree picker; cancel goes through onBackPressed so the task is
        // cancelled in one place.
        if (view.getId() == R.id.confirm_button) {
            DialogManager.requestDocumentTree(this, REQUEST_DOCUMENT_RESULT);
        } else if (view.getId() == R.id.cancel_button) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_dialog_activity_accredit);
        // Saved state wins over the intent so a recreated screen keeps its task; a missing extra
        // gives id 0.
        if (savedInstanceState != null) {
            mTaskId = savedInstanceState.getInt(KEY_TASK_ID);
        } else {
            mTaskId = getIntent().getIntExtra(KEY_TASK_ID, 0);
        }

        boolean hideNavigation = getIntent().getBooleanExtra(BaseActivity.KEY_HIDE_NAVIGATION, false);
        if (hideNavigation) {
            Window window = getWindow();
            if (window != null) {
                // Immersive-sticky mode with a hidden navigation bar applies only when the caller
                // asked for it.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }

        ScrollView scrollView = findViewById(R.id.scroll_view);
        TextView titleView = findViewById(R.id.title_view);
        TextView messageView = findViewById(R.id.message_view);
        TextView detailView = findViewById(R.id.detail_view);
        TextView noteView = findViewById(R.id.note_view);
        TextView confirmButton = findViewById(R.id.confirm_button);
        TextView cancelButton = findViewById(R.id.cancel_button);

        scrollView.setBackground(ThemeManager.getInstance().getDialogBackground());
        scrollView.getLayoutParams().width = DisplayUtils.getScreenWidth(this, 1) - DensityUtils.dp2px(this, 32);
        titleView.setTextColor(ThemeManager.getInstance().getTitleColor());
        messageView.setTextColor(ThemeManager.getInstance().getContentColor());
        detailView.setTextColor(ThemeManager.getInstance().getContentColor());
        noteView.setTextColor(ThemeManager.getInstance().getContentColor());
        confirmButton.setTextColor(ThemeManager.getInstance().getButtonColor());
        cancelButton.setTextColor(ThemeManager.getInstance().getButtonColor());

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the task id so onCreate can restore it after the activity is recreated.
        outState.putInt(KEY_TASK_ID, mTaskId);
        super.onSaveInstanceState(outState);
    }
}
