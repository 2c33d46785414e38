package com.lfj.common.view.seekbar;

/**
 * The other spelling callers use for {@link OnSeekBarChangeListener}; it is the same listener.
 */
public interface SeekBarChangeListener extends OnSeekBarChangeListener {
}
