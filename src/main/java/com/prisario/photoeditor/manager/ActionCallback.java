package com.prisario.photoeditor.manager;

/**
 * Callback for a single action that takes no arguments and returns nothing.
 */
public interface ActionCallback {
    void execute();
}
