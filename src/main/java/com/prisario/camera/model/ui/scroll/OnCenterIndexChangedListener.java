package com.prisario.camera.model.ui.scroll;

/**
 * Told when another entry of an AutoCenterLayout moved to the centre.
 */
public interface OnCenterIndexChangedListener {

    /**
     * @param fromUser true when the user swiped or tapped, false when set by code
     */
    void onCenterIndexChanged(int index, boolean fromUser);
}
