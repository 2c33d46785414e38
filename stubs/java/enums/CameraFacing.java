/*
 * Stand-in for the face/beauty render engine, which can't be had here: the engine's camera facing
 * values.
 */
package enums;

public enum CameraFacing {
    CAMERA_FRONT, CAMERA_BACK
}
