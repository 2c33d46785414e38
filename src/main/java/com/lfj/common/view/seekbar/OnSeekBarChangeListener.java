package com.lfj.common.view.seekbar;

/**
 * Callbacks of {@link SeekBar}. onProgressChanged also fires for {@link SeekBar#setProgress(int)}
 * (with fromUser false) whenever the value changes; the tracking callbacks frame one drag.
 */
public interface OnSeekBarChangeListener {

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
