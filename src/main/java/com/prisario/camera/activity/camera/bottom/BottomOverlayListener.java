/*
 * Callback that reports the type of each bottom panel as it is attached.
 */
package com.prisario.camera.activity.camera.bottom;

public interface BottomOverlayListener {

    void onBottomOverlayChanged(int overlayType);

}
