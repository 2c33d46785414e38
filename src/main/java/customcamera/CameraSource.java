package customcamera;

/**
 * Where a camera renderer takes its frames from. CUSTOM: the app's own camera, supplied by the
 * builder's factory.
 */
public enum CameraSource {
    CUSTOM
}
