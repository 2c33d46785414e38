package exposure;

import customcamera.CameraManager;
import customcamera.CustomCamera;

/**
 * Hands the exposure chosen on the preview's slider to the camera in use.
 */
public class ExposureController {

    private static final ExposureController INSTANCE = new ExposureController();

    public static ExposureController getInstance() {
        return INSTANCE;
    }

    /**
     * @param fraction 0 darkest, 0.5 as metered, 1 brightest
     */
    public void applyExposure(float fraction) {
        CustomCamera camera = CameraManager.getInstance().getCamera();
        if (camera != null) {
            camera.setExposureCompensation(fraction);
        }
    }
}
