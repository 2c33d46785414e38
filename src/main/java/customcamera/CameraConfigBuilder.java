package customcamera;

import enums.CameraFacing;

/**
 * Settings for a {@link CameraRenderer}: which camera to start with, where frames come from, and
 * the factory that supplies the camera.
 */
public class CameraConfigBuilder {

    public CameraFactory factory;
    private CameraFacing facing = CameraFacing.CAMERA_FRONT;
    private CameraSource source = CameraSource.CUSTOM;

    public CameraConfigBuilder setFacing(CameraFacing facing) {
        this.facing = facing;
        return this;
    }

    public CameraConfigBuilder setSource(CameraSource source) {
        this.source = source;
        return this;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    public interface CameraFactory {

        /**
         * Returns the camera the renderer drives, set up from the config.
         */
        CustomCamera create(CameraConfigBuilder config);
    }
}
