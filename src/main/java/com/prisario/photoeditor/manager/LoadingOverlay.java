/*
 * Loading indicator that adds a 60dp view, centered in the root ConstraintLayout and backed by
 * this overlay's LoadingDrawable, and starts or stops that drawable. hide only stops the animation
 * and leaves the view attached. A later show finds the view by its tag and restarts the same
 * drawable instead of adding a second view.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lb.library.DensityUtils;

import drawable.LoadingDrawable;
import res.Layouts;

public class LoadingOverlay implements LoadingIndicator {
    /**
     * One drawable per overlay, used as the background of every view this overlay adds.
     */
    private final LoadingDrawable loadingDrawable;

    public LoadingOverlay() {
        loadingDrawable = new LoadingDrawable();
    }

    @Override
    public void hide(Activity activity, ConstraintLayout rootLayout) {
        loadingDrawable.stop();
    }

    @Override
    public void show(Activity activity, ConstraintLayout rootLayout) {
        // add the loading view once, centered in the parent
        if (rootLayout.findViewWithTag("loading_view") == null) {
            // Inflating with a null parent drops the root layout params from the XML, so explicit
            // params are built below.
            View loadingView = activity.getLayoutInflater().inflate(Layouts.layout_loading_view, null);
            loadingView.setBackground(loadingDrawable);
            loadingView.setTag("loading_view");
            // 60dp converted to pixels for both width and height.
            int size = DensityUtils.dp2px(activity, 60.0f);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(size, size);
            // Constraining all four edges to the parent centers the view both ways.
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            rootLayout.addView(loadingView, lp);
        }
        // Runs even when the view already existed, so calling show again after hide restarts the
        // animation.
        loadingDrawable.start();
    }
}
