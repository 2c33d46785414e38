/*
 * Selects the channel a curve edits: all channels together or one of red, green or blue.
 */
package com.prisario.photoeditor.view.editor.curve;

public enum ColorChannel {
    RGB, R, G, B
}
