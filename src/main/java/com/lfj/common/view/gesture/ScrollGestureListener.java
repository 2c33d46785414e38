package com.lfj.common.view.gesture;

import android.view.MotionEvent;

/**
 * Drag, as GestureDetector reports it: e1 is the down event, e2 the current move, and distanceX /
 * distanceY the distance moved since the previous call, old position minus new position.
 */
public interface ScrollGestureListener {

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
