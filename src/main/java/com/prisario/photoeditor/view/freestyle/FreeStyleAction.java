/*
 * Lists the touch actions NONE, DOWN, DOUBLE_TAP, MOVE, ZOOM and ADJUST as plain constants.
 */
package com.prisario.photoeditor.view.freestyle;

public enum FreeStyleAction {
    NONE, DOWN, DOUBLE_TAP, MOVE, ZOOM, ADJUST,
}
