/*
 * Checks the ways out of the camera screen and its other shutters. The gallery tests seed the save
 * folder, or leave it empty, then tap the thumbnail. They inspect the activity that starts and the
 * image list left in DataHolder. The exit test treats an UnsatisfiedLinkError as proof that Back
 * or Home reached the integrity check. The shutter test counts the saved files after each volume
 * key press or floating-shutter tap.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DataHolder;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * Leaving the camera screen: its gallery thumbnail opens the preview of the save folder's photos,
 * newest first; Home and Back (with no panel open) go to the home screen through the app's
 * integrity check. Also the other shutters: the volume keys and the floating shutter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMediaStore.Scanner.class)
public class CameraGalleryAndExitTest {

    private ActivityFuCamera camera;

    @Before
    public void setUp() {
        CameraScreens.setUp(true, false);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    private void openCamera(int startFor) {
        ActivityFuCamera.open(CameraScreens.app(), startFor);
        camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(CameraScreens.app()).getNextStartedActivity());
        CameraScreens.advance(1000);
    }

    @Test
    public void thumbnailOpensThePreviewOfTheSaveFolder() {
        // The two seeded photos differ in name and in two further arguments; the one given 60000
        // is expected last in the preview list.
        File older = CameraScreens.photoInSaveFolder("20240101_100000.jpg", 60, 80, 0xff0000ff, 60000);
        File newer = CameraScreens.photoInSaveFolder("20240102_100000.jpg", 60, 80, 0xff00ff00, 0);
        CameraSettings.getInstance().putBoolean("auto_save", true);
        openCamera(ActivityFuCamera.START_FOR_NONE);
        // With auto_save on, this shot goes straight to the folder, so the folder holds three
        // photos before the thumbnail is tapped.
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        CameraScreens.settle();

        camera.findViewById(R.id.camera_gallery).performClick();
        CameraScreens.settle();
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens at position 0, the first and newest entry, and is allowed to edit.
        assertEquals(0, preview.getIntExtra("KEY_POSITION", -1));
        assertTrue(preview.getBooleanExtra("KEY_EDITABLE", false));
        @SuppressWarnings("unchecked")
        List<ImageEntity> media = (List<ImageEntity>) DataHolder.get("PhotoPreviewActivity.images", true);
        assertEquals(3, media.size());
        // The first entry is the remaining saved file, the shot just taken, followed by the seeded
        // photos, newer first.
        assertEquals(CameraScreens.savedFiles().get(2), new File(media.get(0).getPath()).getName());
        assertEquals(newer.getPath(), media.get(1).getPath());
        assertEquals(older.getPath(), media.get(2).getPath());
    }

    @Test
    public void anEmptySaveFolderOpensNoPreview() {
        openCamera(ActivityFuCamera.START_FOR_NONE);
        camera.findViewById(R.id.camera_gallery).performClick();
        CameraScreens.settle();
        // With no photos in the folder, tapping the thumbnail starts nothing.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void homeAndBackGoThroughTheIntegrityCheck() {
        openCamera(ActivityFuCamera.START_FOR_FILTER);
        // back first closes the open panel
        camera.onBackPressed();
        assertEquals(0, camera.getCameraBottomController().currentOverlayType());
        // The second Back, with no panel open, must throw. If it returns, fail throws an
        // AssertionError, which this catch does not take, so the test fails.
        try {
            camera.onBackPressed();
            fail("back left the screen without the integrity check");
        } catch (UnsatisfiedLinkError expected) {
            // AndroidUtil.start: its native library is not on this host
        }
        try {
            camera.findViewById(R.id.camera_home).performClick();
            fail("home left the screen without the integrity check");
        } catch (UnsatisfiedLinkError expected) {
            // as above
        }
    }

    @Test
    public void volumeKeysAndTheFloatingShutterTakePhotos() {
        CameraSettings.getInstance().putBoolean("auto_save", true);
        CameraSettings.getInstance().putBoolean("volume_pick", true);
        CameraSettings.getInstance().putBoolean("float_shutter_button", true);
        openCamera(ActivityFuCamera.START_FOR_NONE);

        // With volume_pick on, onKeyDown consumes the volume key and returns true, and because
        // auto_save is on the shot is saved at once.
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        CameraScreens.settle();
        assertEquals(1, CameraScreens.savedFiles().size());

        // the floating shutter's ring: at the right edge, 45% down the screen
        CameraScreens.advance(1000);
        View floating = camera.findViewById(R.id.floating_shutter_button);
        int[] at = new int[2];
        floating.getLocationInWindow(at);
        // The 80 dp ring is converted to pixels with the display density. The touch lands half a
        // ring in from the view's right edge, 45% down its height, in window coordinates.
        float ring = 80 * camera.getResources().getDisplayMetrics().density;
        float x = at[0] + floating.getWidth() - ring / 2;
        float y = at[1] + floating.getHeight() * 0.45f;
        // The touches go to the decor view, so they pass through the window's normal dispatch to
        // whatever lies at that point.
        View window = camera.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        CameraScreens.settle();
        assertEquals(2, CameraScreens.savedFiles().size());

        // without the setting the volume keys change the volume
        CameraSettings.getInstance().putBoolean("volume_pick", false);
        CameraScreens.advance(1000);
        // The key's return value is not checked; the test only requires that no photo is taken.
        camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        CameraScreens.settle();
        assertEquals(2, CameraScreens.savedFiles().size());
    }
}
