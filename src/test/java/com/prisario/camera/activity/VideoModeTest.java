/*
 * Each test makes its own CameraScreens setup, with true as the second argument in the two
 * recording tests and false in the two where the microphone permission is requested; tearDown
 * releases it after every test. The camera start intent comes from the application's shadow, and
 * the clock moves a second before the shutter is touched. record runs a full tap, record, tap
 * cycle against real time and checks the shutter state and bottom overlay at both ends. Outcomes
 * are read from the save folder, gallery_media.db, MediaDatabase and the next started activity.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import database.MediaDatabase;
import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;
import storage.FileStorage;
import storage.StorageManager;
import media.BucketIds;

/**
 * Video mode of the camera screen, as the home tab's video button opens it: a tap starts
 * recording (with the microphone), a second tap stops it; with auto-save the video is an mp4 in
 * the save folder, recorded like a photo, else it goes to the save screen. Without the microphone
 * permission the screen asks for it first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMediaStore.Scanner.class)
public class VideoModeTest {

    /**
     * Set by openVideo, or directly in the photo-mode test, and used by record; JUnit makes a new
     * instance per test, so they never carry over.
     */
    private ActivityFuCamera camera;
    private TakenButton shutter;

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    /**
     * START_FOR_VIDEO opens the camera straight into video mode; the second of clock passes before
     * the shutter is looked up and tapped.
     */
    private void openVideo() {
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_VIDEO);
        camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(CameraScreens.app()).getNextStartedActivity());
        CameraScreens.advance(1000);
        shutter = camera.findViewById(R.id.fu_base_take_pic);
    }

    /**
     * Records for about the given real time (the recorder's frames come in real time).
     */
    private void record(long millis) {
        // runFor(10) lets the start take effect; the overlay type must then read 5, and it must
        // read 0 once the recorder is idle again.
        shutter.performClick();
        CameraScreens.runFor(10);
        assertEquals(TakenButton.STATE_RECORDING, shutter.getState());
        assertEquals(5, camera.getCameraBottomController().currentOverlayType());
        // At least 600 ms of real time pass whatever millis is, e.g. record(300) still waits 600.
        CameraScreens.waitReal(Math.max(millis, 600));
        shutter.performClick();
        // The stop is polled in 50 ms real waits up to 200 times, about ten seconds; if the
        // shutter never goes idle the assertion after settle fails.
        for (int i = 0; i < 200 && shutter.getState() != TakenButton.STATE_IDLE; i++) {
            CameraScreens.waitReal(50);
        }
        CameraScreens.settle();
        assertEquals(TakenButton.STATE_IDLE, shutter.getState());
        assertEquals(0, camera.getCameraBottomController().currentOverlayType());
    }

    @Test
    public void autoSaveKeepsTheVideo() {
        CameraScreens.setUp(true, true);
        CameraSettings.getInstance().putBoolean("auto_save", true);
        openVideo();
        assertTrue(camera.isRecordModel());

        shutter.performClick();
        CameraScreens.runFor(10);
        assertEquals(TakenButton.STATE_RECORDING, shutter.getState());
        CameraScreens.waitReal(1300);
        // the recorded time, from at least one second on
        String time = ((TextView) camera.findViewById(R.id.record_time)).getText().toString();
        // After 1300 ms the label must show 00:00:01 to 00:00:14, so a timer still at 00:00:00
        // fails while a slow run has room.
        assertTrue(time, time.matches("00:00:(0[1-9]|1[0-4])"));
        shutter.performClick();
        for (int i = 0; i < 200 && shutter.getState() != TakenButton.STATE_IDLE; i++) {
            CameraScreens.waitReal(50);
        }
        CameraScreens.settle();

        List<String> files = CameraScreens.savedFiles();
        assertEquals(files.toString(), 1, files.size());
        assertTrue(files.get(0), files.get(0).matches("\\d{8}_\\d{6}\\.mp4"));
        File video = new File(FileStorage.getSaveDir(), files.get(0));
        assertTrue(video.length() > 0);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(CameraScreens.app().getDatabasePath("gallery_media.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT path FROM media_info", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(video.getAbsolutePath(), cursor.getString(0));
        } finally {
            db.close();
        }
        // The app's own media list for the current bucket holds the one video, typed video/mp4.
        List<ImageEntity> media = MediaDatabase.getInstance().getMediaList(BucketIds.getCurrentId(StorageManager.getInstance()));
        assertEquals(1, media.size());
        assertEquals("video/mp4", media.get(0).getMimeType());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void withoutAutoSaveTheVideoGoesToTheSaveScreen() {
        CameraScreens.setUp(true, true);
        openVideo();
        // auto_save stays unset here, so the recording is expected to go to the save screen.
        record(700);

        assertTrue(CameraScreens.savedFiles().isEmpty());
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(FUSaveActivity.class.getName(), next.getComponent().getClassName());
        ImageEntity video = next.getParcelableExtra("KEY_IMAGE");
        assertEquals("video/mp4", video.getMimeType());
        assertFalse(video.isImage());
        assertTrue(new File(video.getPath()).length() > 0);
        // The recording has the upright 480x640 size of the front camera preview.
        assertEquals(480, video.getWidth());
        assertEquals(640, video.getHeight());
        assertTrue(video.getDuration() >= 0);
    }

    @Test
    public void withoutTheMicrophoneTheScreenAsksForItFirst() {
        CameraScreens.setUp(true, false);
        openVideo();
        // The permission request comes as soon as the screen opens in video mode, before any tap.
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertEquals(ActivityFuCamera.REQUEST_PERMISSIONS, request.requestCode);
        assertArrayEquals(ActivityFuCamera.PERMISSIONS, request.requestedPermissions);

        // the system asks; the user allows the microphone
        shadowOf(CameraScreens.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric shows no dialog, so the grant is made on the app's shadow and the result is
        // delivered by calling onRequestPermissionsResult directly, with two granted results.
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        CameraScreens.advance(1000);
        assertTrue(camera.isRecordModel());
        record(700);
        // Once allowed, recording works and, without auto-save, ends at the save screen.
        assertEquals(FUSaveActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePhotoModeSwitchesToVideoOnlyWithTheMicrophone() {
        CameraScreens.setUp(true, false);
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_NONE);
        camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(CameraScreens.app()).getNextStartedActivity());
        CameraScreens.advance(1000);
        // The video tab asks with its own request code, and the mode stays photo while the answer
        // is pending.
        camera.findViewById(R.id.camera_video_tab).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertEquals(ActivityFuCamera.REQUEST_PERMISSION_RECORD, request.requestCode);
        assertFalse(camera.isRecordModel());

        // refused: the camera stays in photo mode
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        CameraScreens.settle();
        assertFalse(camera.isRecordModel());
    }
}
