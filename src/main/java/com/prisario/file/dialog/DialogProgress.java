/*
 * Shows the progress of one FileTask in a dialog activity and lets the user pause, resume or
 * cancel it. The static updateProgress picks a route: while an instance is active and progress is
 * non-zero, it posts a ProgressEvent on the event bus. Otherwise it starts, or re-delivers to,
 * this activity with progress extras. Both routes end in setCurrentProgress, through the
 * @Subscribe handler or through onCreate/onNewIntent and parseIntent. The static isActive flag is
 * shared with callers; onCreate sets it after registering on the bus, and onDestroy clears it
 * after unregistering.
 */
package com.prisario.file.dialog;

import bus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.DebugLog;

import java.text.NumberFormat;

import app.resources.ids.AccreditViewIds;
import app.resources.ids.QuadIds;

import app.fileop.FileTask;

import fileevent.ProgressEvent;

import theme.ThemeManager;

public class DialogProgress extends BaseDialogActivity implements View.OnClickListener {
    private TextView mProgressNumber;
    private ProgressBar mProgress;
    private TextView mProgressPercent;
    private NumberFormat mProgressPercentFormat;
    private TextView mConfirmButton;
    private View mConfirmLayout;
    private View mProgressLayout;
    /**
     * -1 means not yet bound; parseIntent only takes the id from the first intent, so later
     * intents can update progress but never rebind the dialog to another task.
     */
    private int mTaskId = -1;

    public static String KEY_TASK_ID = "key_task_id";
    public static String KEY_PROGRESS = "key_progress";
    public static String KEY_TOTAL = "key_total";

    /**
     * Shared by every caller of updateProgress to choose between a bus post and an intent; true
     * from onCreate until onDestroy.
     */
    public static boolean isActive;

    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Missing extras default to 0, and a total of 0 makes setCurrentProgress ignore the
        // update.
        int id = intent.getIntExtra(KEY_TASK_ID, 0);
        int progress = intent.getIntExtra(KEY_PROGRESS, 0);
        int total = intent.getIntExtra(KEY_TOTAL, 0);
        if (mTaskId == -1) {
            mTaskId = id;
        }
        setCurrentProgress(progress, total);
    }

    /**
     * A progress of 0 always goes through an intent, even while the dialog is active. Example for
     * task 5 with total 10: updateProgress(ctx, 5, 0, 10, false) launches the dialog, and a later
     * call with progress 3 while isActive posts ProgressEvent(3, 10).
     */
    public static void updateProgress(Context context, int taskId, int progress, int total, boolean isHideNavigationBar) {
        // While the dialog is showing, progress updates go through the event bus instead of a new intent
        if (progress != 0 && isActive) {
            bus.EventBus.getInstance().post(new ProgressEvent(progress, total));
        } else {
            Intent intent = new Intent(context, DialogProgress.class);
            // Android requires this flag when the context starting the activity is not itself an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_TASK_ID, taskId);
            intent.putExtra(KEY_PROGRESS, progress);
            intent.putExtra(KEY_TOTAL, total);
            intent.putExtra("key_hide_navigation", isHideNavigationBar);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Once the task is gone, either button only closes the dialog.
        FileTask task = FileTask.getTask(mTaskId);
        if (task == null) {
            finish();
            return;
        }
        if (v.getId() == AccreditViewIds.confirm) {
            task.cancel();
            finish();
        } else if (v.getId() == AccreditViewIds.cancel) {
            // Toggles between pausing the task (asking for confirmation) and resuming it
            if (task.isPaused()) {
                task.resume();
                mProgressLayout.setVisibility(View.VISIBLE);
                mConfirmLayout.setVisibility(View.GONE);
                mConfirmButton.setVisibility(View.GONE);
            } else {
                // Pausing swaps the progress views for the confirm layout and shows the confirm
                // button, so cancelling is only offered while the task is paused.
                task.pause();
                mProgressLayout.setVisibility(View.GONE);
                mConfirmLayout.setVisibility(View.VISIBLE);
                mConfirmButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Back key is ignored, so the task can only be paused or cancelled through the buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before setting isActive means no bus post can be routed here before this
        // instance is subscribed.
        bus.EventBus.getInstance().register(this);
        isActive = true;
        setContentView(QuadIds.dialog_progress);
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        // Percent is rounded to whole numbers, so 0.456 is shown as about 46%.
        mProgressPercentFormat.setMaximumFractionDigits(0);

        mProgressLayout = findViewById(AccreditViewIds.progress_layout);
        mConfirmLayout = findViewById(AccreditViewIds.confirm_layout);
        mProgress = findViewById(AccreditViewIds.progress);
        mProgressPercent = findViewById(AccreditViewIds.progress_percent);
        mProgressNumber = findViewById(AccreditViewIds.progress_number);
        TextView mTitle = findViewById(AccreditViewIds.progress_title);
        TextView mMessage = findViewById(AccreditViewIds.message);
        TextView mCancelButton = findViewById(AccreditViewIds.cancel);
        mCancelButton.setOnClickListener(this);
        mConfirmButton = findViewById(AccreditViewIds.confirm);
        mConfirmButton.setOnClickListener(this);
        // Extra set by updateProgress; sticky immersive mode hides the navigation bar and lets a
        // swipe show it only for a moment.
        boolean hideNavigationBar = getIntent().getBooleanExtra("key_hide_navigation", false);
        if (hideNavigationBar) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
        findViewById(AccreditViewIds.dialog_layout).setBackground(ThemeManager.getInstance().getBackground());
        mProgressPercent.setTextColor(ThemeManager.getInstance().getContentColor());
        mProgressNumber.setTextColor(ThemeManager.getInstance().getContentColor());
        mTitle.setTextColor(ThemeManager.getInstance().getTitleColor());
        mMessage.setTextColor(ThemeManager.getInstance().getContentColor());
        mCancelButton.setTextColor(ThemeManager.getInstance().getButtonColor());
        mConfirmButton.setTextColor(ThemeManager.getInstance().getButtonColor());
        Drawable drawable = ThemeManager.getInstance().getProgressDrawable();
        if (drawable != null) {
            mProgress.setProgressDrawable(drawable);
        }
        // Must run before the lookup below, because it sets mTaskId; a missing or finished task
        // closes the dialog right after setup.
        parseIntent(getIntent());
        FileTask task = FileTask.getTask(mTaskId);
        if (task == null) {
            finish();
            return;
        }
        if (task.isFinished()) {
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregister failures are swallowed and only printed when DebugLog.DEBUG is on, so
            // isActive is still cleared below.
            bus.EventBus.getInstance().unregister(this);
        } catch (Exception e) {
            if (DebugLog.DEBUG) {
                e.printStackTrace();
            }
        }
        // Cleared so the next updateProgress call starts the activity by intent again.
        isActive = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running instance updates progress only; mTaskId keeps its
        // first value.
        parseIntent(intent);
    }

    /**
     * The delta parameter is the absolute count done, not an increment: delta 3 with total 10
     * shows "3/10" and 30%. The pair (-1, -1) means close the dialog.
     */
    public void setCurrentProgress(int delta, int total) {
        if (delta == -1 && total == -1) {
            finish();
            return;
        }
        // Skips total 0, which would divide by zero below, and calls made before onCreate has
        // bound the views.
        if (total == 0 || mProgress == null) {
            return;
        }
        // finish() only schedules closing, so the final values are still drawn below on this pass.
        if (delta >= total) {
            finish();
        }
        mProgress.setProgress(delta);
        mProgress.setMax(total);
        mProgressNumber.setText(String.format("%1$d/%2$d", delta, total));
        if (mProgressPercentFormat != null) {
            double progressPercent = (double) delta / total;
            String percent = mProgressPercentFormat.format(progressPercent);
            SpannableString tmp = new SpannableString(percent);
            // The whole percent string is made bold.
            tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProgressPercent.setText(tmp);
        } else {
            mProgressPercent.setText("");
        }
    }

    @Subscribe
    public void updateProgress(ProgressEvent progressTaskEvent) {
        setCurrentProgress(progressTaskEvent.getProgress(), progressTaskEvent.getTotal());
    }
}
