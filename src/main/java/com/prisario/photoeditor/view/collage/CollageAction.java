/*
 * Interaction states of the collage; the guide overlay reacts only to MOVE and ZOOM.
 */
package com.prisario.photoeditor.view.collage;

public enum CollageAction {
    NONE,
    DOWN,
    DOUBLE_TAP,
    MOVE,
    ZOOM,
    ADJUST,
    SWAP1,
    SWAP2
}
