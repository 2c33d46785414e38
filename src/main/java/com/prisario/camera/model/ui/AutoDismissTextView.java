package com.prisario.camera.model.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A hint label that shows a text and hides itself again after a given time.
 */
public class AutoDismissTextView extends AppCompatTextView {

    private final Runnable dismissTask = this::dismiss;

    public AutoDismissTextView(Context context) {
        super(context);
    }

    public AutoDismissTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text; it hides after duration milliseconds, or stays until dismissed when duration
     * is 0 or less. A text shown later replaces it and its timer.
     */
    public void setTextAndShow(CharSequence text, long duration) {
        removeCallbacks(dismissTask);
        setText(text);
        setVisibility(View.VISIBLE);
        if (duration > 0) {
            postDelayed(dismissTask, duration);
        }
    }

    public void dismiss() {
        removeCallbacks(dismissTask);
        setVisibility(View.GONE);
    }

    /**
     * Hides the label only while it shows this text, so it does not hide a newer hint.
     */
    public void dismissByText(CharSequence text) {
        if (getVisibility() == View.VISIBLE && TextUtils.equals(getText(), text)) {
            dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(dismissTask);
        super.onDetachedFromWindow();
    }
}
