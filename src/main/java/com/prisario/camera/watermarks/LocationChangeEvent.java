package com.prisario.camera.watermarks;

/**
 * Bus event: the address used for watermarks changed (picked, typed or relocated).
 */
public class LocationChangeEvent {
}
