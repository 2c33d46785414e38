/*
 * Pairs a -45 to 45 degree slider with buttons that call the subclass's rotate90, flip, zoom, keep
 * and discard. Every show clears kept and sets the slider back to 0. Done calls keep and sets kept
 * before close, and hide calls discard unless kept is set, so cancel or any other way out drops
 * the pending change.
 */
package com.prisario.photoeditor.ui.base;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.DensityUtils;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Turns, flips and zooms the photo of the selected cell. The slider sets a free angle from -45 to
 * 45 degrees on top of the 90 degree steps. The changes are pending until done keeps them; closing
 * the menu any other way drops them.
 */
public abstract class RotateMenu extends BaseMenu implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Half of the slider's range: the bar runs from 0 to 90, and its middle, 45, stands for 0
     * degrees.
     */
    private static final int MAX_ANGLE = 45;
    private final SeekBar angleBar;
    private final TextView angleText;
    private boolean kept;

    public RotateMenu(AppCompatActivity activity, boolean flipEnabled) {
        super(activity);
        view.findViewById(R.id.p1b_rotate_90).setOnClickListener(this);
        view.findViewById(R.id.p1b_flip_h).setOnClickListener(this);
        view.findViewById(R.id.p1b_flip_v).setOnClickListener(this);
        // Without flip, both flip buttons are removed from the layout, so they can't be tapped.
        view.findViewById(R.id.p1b_flip_h).setVisibility(flipEnabled ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p1b_flip_v).setVisibility(flipEnabled ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.p1b_zoom_in).setOnClickListener(this);
        view.findViewById(R.id.p1b_zoom_out).setOnClickListener(this);
        view.findViewById(R.id.p1b_rotate_cancel).setOnClickListener(this);
        view.findViewById(R.id.p1b_rotate_done).setOnClickListener(this);
        angleBar = view.findViewById(R.id.p1b_rotate_angle);
        angleText = view.findViewById(R.id.p1b_rotate_value);
        angleBar.setMax(MAX_ANGLE * 2);
        angleBar.setOnSeekBarChangeListener(this);
    }

    private void resetAngle() {
        // The listener is taken off while the bar moves back, so the reset does not pass through
        // onProgressChanged; the label is set by hand instead.
        angleBar.setOnSeekBarChangeListener(null);
        angleBar.setProgress(MAX_ANGLE);
        angleBar.setOnSeekBarChangeListener(this);
        angleText.setText("0");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Degrees are the progress minus 45: progress 60 gives 15, 0 gives -45 and 90 gives 45.
        int angle = progress - MAX_ANGLE;
        angleText.setText(String.valueOf(angle));
        // Only the user's drags change the picture; moves made in code only update the label.
        if (fromUser) {
            setAngle(angle);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p1b_rotate_90) {
            rotate90();
        } else if (id == R.id.p1b_flip_h) {
            flip(true);
        } else if (id == R.id.p1b_flip_v) {
            flip(false);
        } else if (id == R.id.p1b_zoom_in) {
            zoom(true);
        } else if (id == R.id.p1b_zoom_out) {
            zoom(false);
        } else if (id == R.id.p1b_rotate_done) {
            keep();
            // kept is set before close, so that hide, run when this menu is hidden, skips discard
            // and the change stays.
            kept = true;
            close();
        } else {
            close();
        }
    }

    @Override
    public void show() {
        kept = false;
        resetAngle();
    }

    @Override
    public void hide() {
        if (!kept) {
            discard();
        }
        // Cleared so that the next opening starts with nothing kept.
        kept = false;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 136);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p1b_rotate_menu;
    }

    /**
     * Sets the free angle, in degrees, of the pending change.
     */
    protected abstract void setAngle(float degrees);

    protected abstract void rotate90();

    /**
     * Does nothing by default; screens built without flip hide the flip buttons, so they never
     * reach it.
     */
    protected void flip(boolean horizontal) {
    }

    protected abstract void zoom(boolean in);

    /**
     * Keeps the pending change.
     */
    protected abstract void keep();

    /**
     * Drops the pending change.
     */
    protected abstract void discard();

    /**
     * Hides this menu through the activity's menu manager.
     */
    protected abstract void close();
}
