/*
 * Runs one Robolectric test that takes a recorded video from the camera through the save screen.
 * The camera is opened for video, and the shutter is clicked twice to start and then stop
 * recording. The review intent the camera fires is started by hand as FUSaveActivity. Its edit
 * button's for-result intent is then started as the editor and backed out of. Last, the save
 * button is clicked and the result is checked through the toast, the save folder, the file bytes
 * and the media database. CameraScreens holds the shared set-up, and tearDown hands it back after
 * the test.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import database.MediaDatabase;
import media.BucketIds;
import photo.selfie.camera.makeup.beauty.R;
import storage.FileStorage;
import storage.StorageManager;

/**
 * The save screen after a video recorded with auto-save off: edit opens the video editor (as
 * coming from the save screen, so without cutting), save keeps the video in the save folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMediaStore.Scanner.class)
public class VideoReviewTest {

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    @Test
    public void aRecordedVideoIsEditedOrSaved() throws Exception {
        CameraScreens.setUp(true, true);
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_VIDEO);
        ActivityFuCamera camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(CameraScreens.app()).getNextStartedActivity());
        CameraScreens.advance(1000);
        TakenButton shutter = camera.findViewById(R.id.fu_base_take_pic);
        shutter.performClick();
        // Real time passes between the two clicks, so the second click lands on a recording that
        // is already running.
        CameraScreens.waitReal(700);
        shutter.performClick();
        // Polls every 50 ms for at most 200 rounds, about 10 seconds, until the shutter is back at
        // STATE_IDLE; if it never gets there the loop just ends, and the assertions below fail
        // instead of the test hanging.
        for (int i = 0; i < 200 && shutter.getState() != TakenButton.STATE_IDLE; i++) {
            CameraScreens.waitReal(50);
        }
        CameraScreens.settle();
        // Robolectric records a started activity instead of launching it, so the save screen is
        // built from the captured intent.
        Intent review = shadowOf(camera).getNextStartedActivity();
        assertEquals(FUSaveActivity.class.getName(), review.getComponent().getClassName());
        // Kept so the editor's KEY_VIDEO extra and the saved copy's bytes can both be compared
        // with this recording.
        ImageEntity video = review.getParcelableExtra("KEY_IMAGE");
        FUSaveActivity save = CameraScreens.start(FUSaveActivity.class, review);
        assertFalse(save.isFinishing());
        assertEquals(View.VISIBLE, save.findViewById(R.id.camera_video_play).getVisibility());

        save.findViewById(R.id.camera_save_edit).performClick();
        CameraScreens.settle();
        // The editor is started for a result, so it is read from the for-result queue and not from
        // getNextStartedActivity.
        ShadowActivity.IntentForResult edit = shadowOf(save).getNextStartedActivityForResult();
        assertEquals(FUVideoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(FUVideoEditActivity.REQUEST_CODE, edit.requestCode);
        assertEquals(video.getPath(), ((ImageEntity) edit.intent.getParcelableExtra("KEY_VIDEO")).getPath());
        FUVideoEditActivity editor = CameraScreens.start(FUVideoEditActivity.class, edit.intent);
        assertTrue(editor.isEditFromSave());
        assertEquals(View.GONE, editor.findViewById(R.id.fu_edit_cut).getVisibility());
        // Backing out of the editor leaves the save screen open, so the save click below acts on a
        // live screen.
        editor.onBackPressed();
        CameraScreens.settle();

        save.findViewById(R.id.camera_save_download).performClick();
        CameraScreens.settle();
        assertEquals(save.getString(R.string.save_video_success), ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
        List<String> files = CameraScreens.savedFiles();
        assertEquals(1, files.size());
        // Exactly one file, named as eight digits, an underscore, six digits and .mp4, for example
        // 12345678_123456.mp4; the file name is the failure message.
        assertTrue(files.get(0), files.get(0).matches("\\d{8}_\\d{6}\\.mp4"));
        File saved = new File(FileStorage.getSaveDir(), files.get(0));
        // Equal bytes show the saved file is a full copy of the recording the review screen was
        // given.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(video.getPath()).toPath()), Files.readAllBytes(saved.toPath())));
        // The database lists exactly one entry for the current bucket, and it points at the saved
        // copy, not at the recording.
        List<ImageEntity> media = MediaDatabase.getInstance().getMediaList(BucketIds.getCurrentId(StorageManager.getInstance()));
        assertEquals(1, media.size());
        assertEquals(saved.getAbsolutePath(), media.get(0).getPath());
    }
}
