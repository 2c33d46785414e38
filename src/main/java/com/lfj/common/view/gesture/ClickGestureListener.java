package com.lfj.common.view.gesture;

/**
 * Single tap, reported once it is sure not to be the start of a double tap.
 */
public interface ClickGestureListener {

    void onClick();
}
