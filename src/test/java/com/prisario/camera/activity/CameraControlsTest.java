/*
 * Drives the camera screen's hardware controls through Robolectric's camera shadow. Each test
 * opens the screen with a start purpose, then acts on its views with simulated taps, pinches or
 * clicks. It reads the results back from the Camera object that device() takes out of the screen's
 * CustomCamera wrapper. Writing parameters on that Camera, such as zoom support or flash modes, is
 * how a test gives the device abilities it lacks by default. Most tests advance the fake clock,
 * while the recording test waits in real time with waitReal.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.TakenButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import customcamera.CameraManager;
import customcamera.CustomCamera;
import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * The camera screen's controls over the device camera: it opens the front camera, switches to the
 * back one, focuses and meters where the preview is tapped, sets the exposure from its slider,
 * zooms on a pinch and drives the flash and the torch.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {

    private ActivityFuCamera camera;

    @Before
    public void setUp() {
        CameraScreens.setUp(true, true);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    /**
     * Opens the screen the way the app does, builds the activity from the intent the app started,
     * then lets a second of fake time pass before any assertion.
     */
    private void openCamera(int startFor) {
        ActivityFuCamera.open(CameraScreens.app(), startFor);
        Intent intent = shadowOf(CameraScreens.app()).getNextStartedActivity();
        camera = CameraScreens.start(ActivityFuCamera.class, intent);
        CameraScreens.advance(1000);
    }

    /**
     * The device camera the screen has open (the wrapper keeps it to itself).
     */
    private Camera device() {
        // Reads the wrapper's private field named camera by reflection; the shadow records focus
        // requests and parameters on this object.
        return ReflectionHelpers.getField(camera.getCustomCamera(), "camera");
    }

    private void tap(View view, float x, float y) {
        // One finger goes down and up at the same point 50 ms apart, with both events sharing the
        // same down time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void switchFocusAndExposure() {
        openCamera(ActivityFuCamera.START_FOR_NONE);
        CustomCamera custom = camera.getCustomCamera();
        assertFalse(custom.isBackCamera());
        // ShadowCamera keeps the id it last opened; the screen starts on id 1, which is not the
        // back camera, with a 480 by 640 size in CameraManager.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(custom, CameraManager.getInstance().getCamera());
        assertEquals(480, CameraManager.getInstance().getWidth());
        assertEquals(640, CameraManager.getInstance().getHeight());
        assertTrue(camera.getCameraRenderer().isCameraPreviewFrame());

        // switch: the frame before the switch stays on screen while the surface fades back in
        camera.findViewById(R.id.camera_switch).performClick();
        // Right after the click the surface is fully transparent and the blur view has a drawable.
        // Two seconds later camera id 0 is open and the surface is opaque again.
        assertEquals(0f, camera.getCameraSurfaceView().getAlpha(), 0f);
        assertNotNull(((ImageView) camera.findViewById(R.id.blur_image_view)).getDrawable());
        CameraScreens.advance(2000);
        assertTrue(custom.isBackCamera());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1f, camera.getCameraSurfaceView().getAlpha(), 0f);

        // tap to focus: a focus area around the tapped point and an autofocus
        CameraSurfaceView surface = camera.getCameraSurfaceView();
        tap(surface, surface.getWidth() / 2f, surface.getHeight() / 2f);
        // Waiting past the double-tap timeout means the touch cannot still turn into a double tap,
        // so it is handled as a single tap.
        CameraScreens.advance(ViewConfiguration.getDoubleTapTimeout() + 100);
        Camera device = device();
        assertTrue(shadowOf(device).hasRequestedAutoFocus());
        Camera.Area area = device.getParameters().getFocusAreas().get(0);
        // Camera.Area coordinates run from -1000 to 1000 on each axis with 0,0 at the middle of
        // the view, so a tap at the surface's centre must yield an area that covers 0,0.
        assertTrue(area.rect.toString(), area.rect.contains(0, 0));
        View exposure = camera.findViewById(R.id.exposure_compensation_seek);
        assertEquals(View.VISIBLE, exposure.getVisibility());

        // the slider at the top is the brightest exposure (-6..6 on this camera)
        SeekBar seekBar = exposure.findViewById(R.id.exposure_compensation_seekbar);
        seekBar.setPressed(true);
        seekBar.setProgress(seekBar.getMax());
        seekBar.setPressed(false);
        // Both readings fit a slider spread evenly over -6..6: the top gives 6, and about a
        // quarter of the way up gives -6 + 12 / 4 = -3.
        assertEquals(6, device.getParameters().getExposureCompensation());
        seekBar.setPressed(true);
        seekBar.setProgress(seekBar.getMax() / 4);
        seekBar.setPressed(false);
        assertEquals(-3, device.getParameters().getExposureCompensation());
        // the slider hides itself two seconds after the last touch
        CameraScreens.advance(2500);
        assertEquals(View.INVISIBLE, exposure.getVisibility());
    }

    @Test
    public void aTapWhileAPanelIsOpenOnlyClosesThePanel() {
        openCamera(ActivityFuCamera.START_FOR_FILTER);
        // This start purpose opens with overlay type 3. The tap must bring the type back to 0 and
        // must not request autofocus.
        assertEquals(3, camera.getCameraBottomController().currentOverlayType());
        CameraSurfaceView surface = camera.getCameraSurfaceView();
        tap(surface, 10, 10);
        CameraScreens.advance(ViewConfiguration.getDoubleTapTimeout() + 100);
        assertEquals(0, camera.getCameraBottomController().currentOverlayType());
        assertFalse(shadowOf(device()).hasRequestedAutoFocus());
    }

    /**
     * Two fingers on the preview's middle, moving from one distance apart to another.
     */
    private void pinch(float fromSpan, float toSpan) {
        CameraSurfaceView surface = camera.getCameraSurfaceView();
        float cx = surface.getWidth() / 2f;
        float cy = surface.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // Ten move steps sit between a down step and an up step, and Math.min holds the last step
        // at toSpan. For pinch(200, 500), step 5 gives a span of 200 + 300 × 5 / 10 = 350, so the
        // fingers are 175 pixels either side of the centre.
        int steps = 10;
        for (int step = 0; step <= steps + 1; step++) {
            float span = fromSpan + (toSpan - fromSpan) * Math.min(step, steps) / steps;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
                coords[i].y = cy;
                coords[i].pressure = 1;
                coords[i].size = 1;
            }
            int action;
            if (step == 0) {
                // The first finger goes down alone: with a pointer count of 1, only the first
                // coordinates are read. The second finger then joins at pointer index 1, and that
                // same pointer lifts at the final step.
                surface.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
                action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            } else if (step == steps + 1) {
                action = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            } else {
                action = MotionEvent.ACTION_MOVE;
            }
            // Events are 20 ms apart, and all share the gesture's start as their down time.
            long time = start + step * 20L;
            surface.dispatchTouchEvent(MotionEvent.obtain(start, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The closing ACTION_UP carries only the first finger, at the left end of the final span,
        // 12 × 20 = 240 ms after the start.
        long end = start + (steps + 2) * 20L;
        MotionEvent.PointerCoords[] last = {new MotionEvent.PointerCoords()};
        last[0].x = cx - toSpan / 2;
        last[0].y = cy;
        surface.dispatchTouchEvent(MotionEvent.obtain(start, end, MotionEvent.ACTION_UP, 1, new MotionEvent.PointerProperties[]{properties[0]}, last, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchZoomsWhereTheCameraCanZoom() {
        openCamera(ActivityFuCamera.START_FOR_NONE);
        // this camera has no zoom: a pinch leaves it as it is
        pinch(200, 500);
        assertEquals(0, device().getParameters().getZoom());

        Camera.Parameters parameters = device().getParameters();
        // zoom-supported and max-zoom are the keys that Camera.Parameters reads for
        // isZoomSupported and getMaxZoom, so setting them enables zoom up to 30.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        device().setParameters(parameters);
        pinch(200, 500);
        int zoomed = device().getParameters().getZoom();
        // Any amount of zoom passes, as long as it moves above 0 and stays within the maximum.
        assertTrue(String.valueOf(zoomed), zoomed > 0 && zoomed <= 30);
        // fingers moving together zoom out again
        pinch(500, 200);
        assertTrue(device().getParameters().getZoom() < zoomed);
    }

    @Test
    public void aShotWaitingForTheScreenFlashIsDroppedWhenTheScreenPauses() {
        // auto_save sends a taken photo straight to the save folder, so an empty folder at the end
        // shows that the shot was dropped.
        CameraSettings.getInstance().putBoolean("auto_save", true);
        CameraSettings.getInstance().putInt("flash", 1);
        openCamera(ActivityFuCamera.START_FOR_NONE);
        // After the switch, the camera's only flash mode is off; with flash set to 1, the shutter
        // shows front_flash_view rather than using a device flash.
        camera.findViewById(R.id.camera_switch).performClick();
        CameraScreens.advance(2000);
        Camera.Parameters parameters = device().getParameters();
        parameters.set("flash-mode-values", "off");
        device().setParameters(parameters);

        camera.findViewById(R.id.fu_base_take_pic).performClick();
        View flash = camera.findViewById(R.id.front_flash_view);
        assertEquals(View.VISIBLE, flash.getVisibility());
        // Pausing through the activity controller must hide the flash view at once, and a further
        // second must still save nothing.
        CameraScreens.controllerOf(camera).pause();
        assertEquals(View.GONE, flash.getVisibility());
        CameraScreens.advance(1000);
        assertTrue(CameraScreens.savedFiles().isEmpty());
    }

    @Test
    public void torchWhileRecording() {
        // The video purpose makes the shutter start a recording; adding torch to the flash modes
        // lets the torch button act.
        openCamera(ActivityFuCamera.START_FOR_VIDEO);
        Camera.Parameters parameters = device().getParameters();
        parameters.set("flash-mode-values", "off,auto,on,torch");
        device().setParameters(parameters);

        camera.findViewById(R.id.fu_base_take_pic).performClick();
        CameraScreens.waitReal(300);
        View torch = camera.findViewById(R.id.camera_torch);
        assertEquals(5, camera.getCameraBottomController().currentOverlayType());
        assertEquals(View.VISIBLE, torch.getVisibility());
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, device().getParameters().getFlashMode());
        // The torch state is also stored in CameraSettings under the key torch, as 1 while it is
        // on.
        assertEquals(1, CameraSettings.getInstance().getInt("torch", 0));
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, device().getParameters().getFlashMode());
        // the recording ends as usual
        TakenButton shutter = camera.findViewById(R.id.fu_base_take_pic);
        CameraScreens.waitReal(400);
        shutter.performClick();
        // Polls every 50 ms of real time, up to 200 times (about ten seconds), for the shutter to
        // return to idle after the stopping tap.
        for (int i = 0; i < 200 && shutter.getState() != TakenButton.STATE_IDLE; i++) {
            CameraScreens.waitReal(50);
        }
        assertEquals(TakenButton.STATE_IDLE, shutter.getState());
    }
}
