package com.lfj.common.view.gesture;

/**
 * Two-finger pinch; {@link ScaleGestureDetector#getScaleFactor()} in onScale is the change since
 * the previous onScale.
 */
public interface ScaleGestureListener {

    void onScaleBegin(ScaleGestureDetector detector);

    void onScale(ScaleGestureDetector detector);

    void onScaleEnd(ScaleGestureDetector detector);
}
