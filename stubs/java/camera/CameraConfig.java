/*
 * Stand-in for the face/beauty render engine, which can't be had here: the camera settings that
 * travel with each frame into the engine (facing, rotations, mirroring, preview view). The
 * stand-in engine keeps them and renders nothing differently because of them.
 */
package camera;

import android.view.View;

import enums.CameraFacing;
import enums.ImageRotation;

public class CameraConfig {

    private final CameraInfo cameraInfo;
    private View previewView;

    public CameraConfig(CameraFacing facing) {
        this.cameraInfo = new CameraInfo(facing);
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * The view the engine would draw the frame on by itself; null leaves drawing to the caller.
     */
    public void setPreviewView(View previewView) {
        this.previewView = previewView;
    }

    public static class CameraInfo {

        private final CameraFacing facing;
        private ImageRotation rotation;
        private ImageRotation outputRotation;
        private boolean mirrorEnabled;

        CameraInfo(CameraFacing facing) {
            this.facing = facing;
        }

        public CameraFacing getFacing() {
            return facing;
        }

        public void setRotation(ImageRotation rotation) {
            this.rotation = rotation;
        }

        public void setOutputRotation(ImageRotation outputRotation) {
            this.outputRotation = outputRotation;
        }

        public void setMirrorEnabled(boolean mirrorEnabled) {
            this.mirrorEnabled = mirrorEnabled;
        }
    }
}
