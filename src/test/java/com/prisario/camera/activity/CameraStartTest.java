/*
 * Starts ActivityFuCamera from intents made by ActivityFuCamera.open and checks four things. Each
 * mode code opens its bottom panel, an item handed over through DataHolder reaches the filter
 * panel, a quick second open starts nothing, and a refused camera permission leads to the settings
 * page and then to the screen closing. setUp grants camera and microphone. The start helper lets
 * one second of looper time pass so each screen finishes opening before it is checked.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lb.library.DataHolder;
import com.lb.library.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import beauty.filter.RenderHelper;
import filter.FilterItem;

/**
 * Opening the camera screen the way the home tab does, with ActivityFuCamera.open: the mode code
 * picks the bottom panel, an item goes along through DataHolder to that panel, quick repeated
 * taps open it once, and without the camera permission the screen asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStartTest {

    @Before
    public void setUp() {
        // Camera and microphone are both granted, so the video mode can open. The permission test
        // later denies the camera itself.
        CameraScreens.setUp(true, true);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    private ActivityFuCamera start(Intent intent) {
        ActivityFuCamera camera = CameraScreens.start(ActivityFuCamera.class, intent);
        CameraScreens.advance(1000);
        return camera;
    }

    @Test
    public void modeCodesOpenTheirPanels() {
        // mode code -> bottom panel type
        int[][] modes = {{ActivityFuCamera.START_FOR_NONE, 0}, {ActivityFuCamera.START_FOR_FILTER, 3},
                {ActivityFuCamera.START_FOR_STICKER, 2}, {ActivityFuCamera.START_FOR_WATERMARK, 10},
                {ActivityFuCamera.START_FOR_VIDEO, 0}};
        for (int[] mode : modes) {
            // Each round first advances a second, so the click guard inside open accepts this
            // open. Without the wait, the second round's open would be dropped as a repeated tap
            // and getNextStartedActivity would return null.
            CameraScreens.advance(1000);
            ActivityFuCamera.open(CameraScreens.app(), mode[0]);
            Intent intent = shadowOf(CameraScreens.app()).getNextStartedActivity();
            assertEquals(mode[0], intent.getIntExtra(ActivityFuCamera.KEY_START_FOR, -1));
            ActivityFuCamera camera = start(intent);
            assertEquals("mode " + mode[0], mode[1], camera.getCameraBottomController().currentOverlayType());
            // Only START_FOR_VIDEO puts the screen in record mode. Filter and sticker open panels
            // 3 and 2, and none and video open no panel (0).
            assertEquals(mode[0] == ActivityFuCamera.START_FOR_VIDEO, camera.isRecordModel());
            // Each screen is destroyed before the next round, so every mode starts on a new
            // screen.
            CameraScreens.controllerOf(camera).pause().stop().destroy();
        }
    }

    @Test
    public void anItemGoesToItsPanel() {
        List<FilterItem> filters = RenderHelper.getInstance().getCameraParams(0).getBeautyParams(0);
        // The last filter of camera params 0 is sent along with the open, and the test later finds
        // the very same object as the current filter.
        FilterItem filter = filters.get(filters.size() - 1);
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_FILTER, filter);
        // a second tap right after the first opens nothing more
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_STICKER, "other");
        Intent intent = shadowOf(CameraScreens.app()).getNextStartedActivity();
        // Only the first open started an activity. The second one, with another mode and item,
        // started none and left DataHolder holding the first item.
        assertNull(shadowOf(CameraScreens.app()).getNextStartedActivity());
        assertSame(filter, DataHolder.get(ActivityFuCamera.KEY_START_FOR_EFFECT, false));

        ActivityFuCamera camera = start(intent);
        // Filter mode opens panel 3. The panel takes the item out of DataHolder, which is why the
        // next get returns null.
        assertEquals(3, camera.getCameraBottomController().currentOverlayType());
        // the panel took the item and made it the camera's filter
        assertNull(DataHolder.get(ActivityFuCamera.KEY_START_FOR_EFFECT, false));
        assertSame(filter, RenderHelper.getInstance().getCameraParams(0).getCurrentFilter());
    }

    @Test
    public void withoutTheCameraPermissionTheScreenAsksAndClosesWhenRefused() {
        // The camera permission that setUp granted is denied again before the screen starts.
        shadowOf(CameraScreens.app()).denyPermissions(android.Manifest.permission.CAMERA);
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_NONE);
        ActivityFuCamera camera = start(shadowOf(CameraScreens.app()).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        // The screen asks with request code 1, and until the permission is granted it neither
        // opens a camera nor draws preview frames.
        assertEquals(1, request.requestCode);
        assertNull(customcamera.CameraManager.getInstance().getCamera());
        assertFalse(camera.getCameraRenderer().isCameraPreviewFrame());

        // refused: a dialog offers the app's page in the system settings
        camera.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        CameraScreens.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button opens the app's details page in system settings for a
        // result, using request code 1, the same code as the permission request.
        dialog.findViewById(ViewIds.POSITIVE_BUTTON).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1, settings.requestCode);
        // the user comes back still without it: the camera screen closes
        shadowOf(camera).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
    }
}
