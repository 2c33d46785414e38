package com.lfj.common.view.gesture;

/**
 * Two-finger rotation. degree is the change since the previous call, positive clockwise on screen
 * (the direction Matrix.postRotate turns for a positive angle); focus is the middle of the fingers.
 */
public interface RotateGestureListener {

    void onRotate(float degree, float focusX, float focusY);
}
