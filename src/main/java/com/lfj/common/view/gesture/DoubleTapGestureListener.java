/*
 * Callback that CustomGestureDetector calls on each double tap it detects.
 */
package com.lfj.common.view.gesture;

public interface DoubleTapGestureListener {

    void onDoubleTap();
}
