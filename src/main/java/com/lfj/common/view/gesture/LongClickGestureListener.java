/*
 * Callback that CustomGestureDetector calls when its GestureDetector reports a long press.
 */
package com.lfj.common.view.gesture;

public interface LongClickGestureListener {

    void onLongClick();
}
