/*
 * Shows a waiting spinner with an optional message. showProgressDialog looks up the params' cache
 * key in the shared dialog cache and shows the dialog found there, or else builds a new one, whose
 * onCreateView inflates the layout from the params.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lb.library.LayoutIds;
import com.lb.library.ViewIds;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.Params;

/**
 * Spinner with an optional message, for work the user waits on. Like the other lb dialogs it is
 * closed with CommenBaseDialog.dismissAll().
 */
public class CommenProgressDialog extends CommenBaseDialog {

    /**
     * cancelable starts out false, so back press does not hide the wait.
     */
    public static class ProgressParams extends Params {

        public String message;

        public static ProgressParams create(Context context) {
            return new ProgressParams();
        }
    }

    public CommenProgressDialog(Context context, ProgressParams params) {
        super(context, params);
    }

    public static void showProgressDialog(Activity activity, String message) {
        // These params have no tag, so their cache key is unique to this object and every call
        // with a message string builds a separate dialog.
        ProgressParams params = ProgressParams.create(activity);
        params.message = message;
        showProgressDialog(activity, params);
    }

    public static void showProgressDialog(Activity activity, ProgressParams params) {
        if (activity.isFinishing()) {
            return;
        }
        // A tagged params object whose dialog is still showing for this activity gets that dialog
        // back, still with its first message.
        CommenBaseDialog dialog = DIALOG_CACHE.get(params.getCacheKey(activity));
        if (dialog == null) {
            dialog = new CommenProgressDialog(activity, params);
        }
        dialog.show();
    }

    @Override
    protected View onCreateView(Context context, Params config) {
        ProgressParams params = (ProgressParams) config;
        View view = LayoutInflater.from(context).inflate(LayoutIds.PROGRESS_DIALOG, null);
        TextView messageView = view.findViewById(ViewIds.MESSAGE);
        messageView.setText(params.message);
        // A null or empty message hides the text view, leaving only the spinner.
        ViewUtil.setGone(messageView, TextUtils.isEmpty(params.message));
        return view;
    }
}
