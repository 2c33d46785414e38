/*
 * Shows a job's progress in a modal dialog that is built in code. onCreate lays out a horizontal
 * bar and a percent label, and setProgress turns a fraction into a whole percent kept in one
 * field. The views only exist after onCreate, so updateViews does nothing before then, and
 * onCreate applies the stored percent itself. Each show resets the percent to zero, so a reused
 * dialog starts empty.
 */
package com.prisario.gallery.module.video.cut;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.DensityUtils;

/**
 * A small modal dialog showing how far a video job (saving, cutting) has got, in percent. Back
 * cancels it, which dismisses it.
 */
public class ProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView percentView;
    /**
     * Last progress as a whole number from 0 to 100; it is kept even before the views exist.
     */
    private int percent;

    public ProgressDialog(Context context) {
        super(context);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = DensityUtils.dp2px(context, 24);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp2px(context, 12));
        content.setBackground(background);
        // The horizontal style gives a determinate bar, and a max of 100 lets the percent be
        // passed in unchanged.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(progressBar, new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 220), LinearLayout.LayoutParams.WRAP_CONTENT));
        percentView = new TextView(context);
        percentView.setTextColor(0xDE000000);
        percentView.setPadding(0, DensityUtils.dp2px(context, 8), 0, 0);
        content.addView(percentView);
        setContentView(content);
        // The window is made transparent so only the rounded white background shows, not the
        // default dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        updateViews();
    }

    @Override
    public void show() {
        // Reset before super.show, which runs onCreate on the first show; the later updateViews
        // covers a dialog that is shown again.
        percent = 0;
        super.show();
        updateViews();
    }

    /**
     * progress from 0 to 1.
     */
    public void setProgress(float progress) {
        // Clamped, then rounded: 0.456 gives 45.6 and then 46, 1.3 clamps to 1 and gives 100, and
        // -0.2 gives 0.
        percent = Math.round(Math.max(0f, Math.min(1f, progress)) * 100);
        updateViews();
    }

    private void updateViews() {
        // progressBar is null before onCreate; percentView is created in the same step, so
        // checking one covers both.
        if (progressBar != null) {
            progressBar.setProgress(percent);
            percentView.setText(percent + "%");
        }
    }
}
