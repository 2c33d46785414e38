/*
 * Runs CustomCamera against Robolectric's ShadowCamera with two registered cameras: the back one
 * with orientation 90 and the front one with orientation 270. The tests check which id opens and
 * that switching reopens the other camera and reports it to the CameraEventListener. They also
 * check that the torch is written as the flash mode of the camera parameters and that takePicture
 * delivers a bitmap turned by the sensor orientation.
 */
package customcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.concurrent.atomic.AtomicReference;

import enums.CameraFacing;

/**
 * Rules of the camera wrapper: which camera opens and switching to the other one, the torch as
 * the camera's flash mode, and pictures delivered as upright bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class CustomCameraTest {

    /**
     * Ids match the order in which addCameras registers the cameras.
     */
    private static final int BACK_ID = 0;
    private static final int FRONT_ID = 1;

    @Before
    public void addCameras() {
        // The back camera's orientation of 90 is what turns the 640x480 preview into an upright
        // 480x640 picture in the picture test.
        ShadowCamera.addCameraInfo(BACK_ID, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(FRONT_ID, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
    }

    @Test
    public void opensTheBackCameraThenSwitchesToTheFrontOne() {
        RecordingListener listener = new RecordingListener();
        CustomCamera camera = new CustomCamera();
        camera.setCameraListener(listener);

        // With false the back camera opens, and the listener hears exactly one open.
        camera.openCamera(false);
        assertTrue(camera.isBackCamera());
        assertEquals(BACK_ID, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, listener.opened);

        // switchCamera opens the other id, so the open count reaches 2 and onCameraChanged carries
        // the front facing and id 1.
        camera.switchCamera();
        assertFalse(camera.isBackCamera());
        assertEquals(FRONT_ID, ShadowCamera.getLastOpenedCameraId());
        assertEquals(2, listener.opened);
        assertEquals(CameraFacing.CAMERA_FRONT, listener.changedFacing);
        assertEquals(FRONT_ID, listener.changedId);
    }

    @Test
    public void torchIsTheFlashModeOfTheCameraParameters() {
        // The shadow keeps one Parameters object per camera id, shared by every open of that id.
        Camera.Parameters stored = Camera.open(BACK_ID).getParameters();
        ShadowCamera.ShadowParameters shadowParameters = Shadow.extract(stored);
        // Making off, on and torch supported is what lets hasFlash and isTorchAvailable report
        // true here.
        shadowParameters.setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_TORCH);
        CustomCamera camera = new CustomCamera();
        camera.openCamera(false);
        assertTrue(camera.hasFlash());
        assertTrue(camera.isTorchAvailable());

        camera.setTorch(true);
        // Opening id 0 again reads the shared Parameters, so the flash mode CustomCamera wrote is
        // visible; setTorch and setTorchEnabled both write it.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open(BACK_ID).getParameters().getFlashMode());
        camera.setTorchEnabled(false);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open(BACK_ID).getParameters().getFlashMode());
    }

    @Test
    public void pictureArrivesAsAnUprightBitmapOfThePreviewSize() {
        CustomCamera camera = new CustomCamera();
        // A preview texture is supplied before opening, so the preview starts and isPreviewing is
        // true.
        camera.setPreviewTexture(new SurfaceTexture(0));
        camera.openCamera(false);
        assertTrue(camera.isPreviewing());
        AtomicReference<Bitmap> picture = new AtomicReference<>();

        // The assertions right after this call show the callback has already run synchronously.
        camera.takePicture(picture::set);

        // The shadow camera gives no picture data and previews at 640x480 at most; the back
        // sensor is turned 90 degrees, so the picture stands upright at 480x640.
        assertNotNull(picture.get());
        assertEquals(480, picture.get().getWidth());
        assertEquals(640, picture.get().getHeight());
        // The preview keeps running after the picture is taken.
        assertTrue(camera.isPreviewing());
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /**
     * Counts opens and remembers the last change; focus events are ignored, and changedId starts
     * at -1 so it cannot match a real id before any change.
     */
    private static class RecordingListener implements CameraEventListener {

        int opened;
        CameraFacing changedFacing;
        int changedId = -1;

        @Override
        public void onCameraOpened() {
            opened++;
        }

        @Override
        public void onCameraChanged(CameraFacing facing, int cameraId) {
            changedFacing = facing;
            changedId = cameraId;
        }

        @Override
        public void onCameraFocus(boolean success, boolean manual) {
        }
    }
}
