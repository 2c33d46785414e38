/*
 * Provides a static method that does nothing when called.
 */
package com.prisario.camera.activity;

public abstract class NoOpUtil {
    public static void doNothing() {

    }
}
