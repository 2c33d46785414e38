package com.lfj.common.view.gesture;

import android.view.MotionEvent;

/**
 * Pinch detector over the first two pointers. A pinch begins on the first move with two or more
 * fingers down and ends when a finger goes down or up, so each finger change starts a new pinch
 * from the fingers' new distance. The scale factor of a step is the finger distance now divided
 * by the distance at the previous step.
 */
public class ScaleGestureDetector {
    private final ScaleGestureListener listener;
    private boolean inProgress;
    private float previousSpan;
    private float currentSpan;

    public ScaleGestureDetector(ScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) {
                    break;
                }
                float span = span(event);
                if (!inProgress) {
                    if (span > 0) {
                        previousSpan = currentSpan = span;
                        inProgress = true;
                        listener.onScaleBegin(this);
                    }
                } else {
                    currentSpan = span;
                    listener.onScale(this);
                    previousSpan = currentSpan;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onScaleEnd(this);
                }
                break;
        }
        return inProgress;
    }

    public float getScaleFactor() {
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }
}
