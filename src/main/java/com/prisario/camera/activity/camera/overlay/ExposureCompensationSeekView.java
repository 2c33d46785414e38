/*
 * Shows a vertical slider that turns its position into a 0 to 1 fraction and passes it to
 * ExposureController. The view hides itself two seconds after the last interaction. The view is
 * its own Runnable: show() and onStopTrackingTouch post it, onStartTrackingTouch cancels it, and
 * run() hides the view. Hiding the view also collapses the attached CameraFocusView to zero size.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.camera.model.ui.CameraFocusView;
import com.prisario.camera.model.ui.VerticalSeekBar;

import exposure.ExposureController;

import photo.selfie.camera.makeup.beauty.R;

public class ExposureCompensationSeekView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, Runnable {

    private final VerticalSeekBar mSeekBar;

    private CameraFocusView mCameraFocusView;

    public ExposureCompensationSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_exposure_compenstation_seek, this);
        mSeekBar = findViewById(R.id.exposure_compensation_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Takes a fraction. For example, with a max of 100, an input of 0.5 moves the bar to 50 and
     * applies 0.5 directly. The resulting onProgressChanged call is ignored because the bar is not
     * pressed, so exposure is applied only once.
     */
    public void setExposureCompensation(float progress) {
        mSeekBar.setProgress((int) (mSeekBar.getMax() * progress));
        ExposureController.getInstance().applyExposure(progress);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Laying the focus view out as a zero-size box removes it from sight together with this
        // slider.
        if (visibility != View.VISIBLE && mCameraFocusView != null) {
            mCameraFocusView.layout(0, 0, 0, 0);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Removing the pending hide before posting keeps only one timer, so repeated calls restart
        // the two-second countdown.
        removeCallbacks(this);
        postDelayed(this, 2000);
    }

    public void setCameraFocusView(CameraFocusView cameraFocusView) {
        mCameraFocusView = cameraFocusView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user on a visible bar change exposure, which filters out programmatic
        // setProgress calls.
        if (!seekBar.isPressed() || !mSeekBar.isShown()) {
            return;
        }
        float exposure = (float) progress / seekBar.getMax();
        ExposureController.getInstance().applyExposure(exposure);
        // The midpoint, with integer division (for example 50 of 100), gets the highlighted theme.
        if (progress == seekBar.getMax() / 2) {
            mSeekBar.updateTheme(true);
        } else {
            mSeekBar.updateTheme(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        removeCallbacks(this);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A highlight left at the midpoint is cleared half a second after release.
        if (mSeekBar.isThemeColor()) {
            mSeekBar.postDelayed(() -> mSeekBar.updateTheme(false), 500);
        }
        removeCallbacks(this);
        postDelayed(this, 2000);
    }

    @Override
    public void run() {
        // INVISIBLE keeps the view's layout space, and the setVisibility override collapses the
        // focus view.
        setVisibility(INVISIBLE);
    }
}
