package customcamera;

import enums.CameraFacing;

/**
 * Told by {@link CustomCamera} what the camera did. Calls come on the thread that drives the
 * camera (the main thread).
 */
public interface CameraEventListener {

    /**
     * A camera was opened, at start or after a switch.
     */
    void onCameraOpened();

    /**
     * The camera was switched to the one with this facing and id.
     */
    void onCameraChanged(CameraFacing facing, int cameraId);

    /**
     * A focus asked for by {@link CustomCamera#focusAt} ended; manual is the flag it was asked with.
     */
    void onCameraFocus(boolean success, boolean manual);
}
