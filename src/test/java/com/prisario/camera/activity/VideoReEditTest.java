/*
 * Each test starts from a plain Activity as host, because FUVideoEditActivity.start takes the
 * activity to start from, and SaveTaskManager's static instance is cleared before and after so its
 * saved paths never carry over. clip writes a short file and registers its path with the shadows
 * of MediaMetadataRetriever, MediaExtractor and MediaPlayer, so the editor sees a 480x640 clip of
 * LENGTH ms. open launches the editor from the host's next started intent; save taps save and
 * advances the clock past the clip's end. Tests then check the save folder, record_ files in the
 * cache directory, MediaDatabase, broadcasts, toasts and the share intent.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import database.MediaDatabase;
import media.BucketIds;
import media.MediaUtil;
import photo.selfie.camera.makeup.beauty.R;
import storage.FileStorage;
import storage.StorageManager;

/**
 * Re-editing a video (FUVideoEditActivity, opened as the video picker opens it): save plays the
 * video once through the effects into a new recording, which is kept in the save folder as
 * yyyyMMdd_HHmmss.mp4, recorded in MediaStore and the app's media list, and shown on the share
 * screen. The platform's media stack knows the test video as a two-second H.264 clip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMediaStore.Scanner.class)
public class VideoReEditTest {
    /**
     * Written as the clip file and also given to the extractor as its sample data; the saved video
     * is compared byte for byte with this array.
     */
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
    /**
     * The clip's length in milliseconds, used for the metadata, the player's duration and how far
     * save advances the clock.
     */
    private static final int LENGTH = 2000;

    private Activity host;

    @Before
    public void setUp() {
        CameraScreens.setUp(false, false);
        host = CameraScreens.start(Activity.class, new Intent(CameraScreens.app(), Activity.class));
        // Clearing the static field makes getInstance build a fresh SaveTaskManager in this test.
        ReflectionHelpers.setStaticField(SaveTaskManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
        ReflectionHelpers.setStaticField(SaveTaskManager.class, "instance", null);
    }

    /**
     * A clip the media stack can read; with a video track only when video is true.
     */
    private ImageEntity clip(String name, boolean video) {
        // Written to the app's external files directory, outside the save folder, so savedFiles
        // counts only what the editor saves.
        File file = new File(CameraScreens.app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(CLIP);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(LENGTH));
        // With video false the extractor knows only an AAC audio track, which the editor refuses
        // to record.
        MediaFormat format = video ? MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 480, 640)
                : MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, CLIP);
        // The player's MediaInfo gets LENGTH as duration and 10 ms as preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(LENGTH, 10));
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        entity.setMimeType("video/mp4");
        entity.setWidth(480);
        entity.setHeight(640);
        entity.setDuration(LENGTH);
        return entity;
    }

    private FUVideoEditActivity open(ImageEntity video) {
        FUVideoEditActivity.start(host, video, 33);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FUVideoEditActivity.class.getName(), intent.getComponent().getClassName());
        return CameraScreens.start(FUVideoEditActivity.class, intent);
    }

    /**
     * Taps save and lets the video play through once.
     */
    private void save(FUVideoEditActivity edit) {
        edit.findViewById(R.id.fu_edit_save).performClick();
        CameraScreens.settle();
        // While saving, the latest dialog must be the progress one and the play button hidden.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(View.GONE, edit.findViewById(R.id.video_play_btn).getVisibility());
        // 2500 ms of clock: past the 2000 ms end of the clip, after which the progress must be
        // closed.
        CameraScreens.advance(LENGTH + 500);
        assertFalse(progress.isShowing());
    }

    @Test
    public void saveKeepsTheEditedVideoAndSharesIt() throws Exception {
        ImageEntity source = clip("clip.mp4", true);
        FUVideoEditActivity edit = open(source);
        // opened from the picker, the edit panel offers cutting
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fu_edit_cut).getVisibility());

        save(edit);

        List<String> files = CameraScreens.savedFiles();
        assertEquals(files.toString(), 1, files.size());
        assertTrue(files.get(0), files.get(0).matches("\\d{8}_\\d{6}\\.mp4"));
        File saved = new File(FileStorage.getSaveDir(), files.get(0));
        // the stand-in engine adds no effect: the recording is the clip
        assertArrayEquals(CLIP, Files.readAllBytes(saved.toPath()));
        // The source clip is left in place after saving.
        assertTrue(new File(source.getPath()).exists());
        // the temporary recording is gone
        assertEquals(0, CameraScreens.app().getCacheDir().list((dir, name) -> name.startsWith("record_")).length);

        List<ImageEntity> media = MediaDatabase.getInstance().getMediaList(BucketIds.getCurrentId(StorageManager.getInstance()));
        assertEquals(1, media.size());
        assertEquals(saved.getAbsolutePath(), media.get(0).getPath());
        assertEquals("video/mp4", media.get(0).getMimeType());
        // The saved file is announced by a scan broadcast carrying its file Uri and is also
        // findable through MediaUtil, whose id comes from TestMediaStore rows.
        assertTrue(shadowOf(CameraScreens.app()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
        assertTrue(MediaUtil.getMediaId(CameraScreens.app(), saved.getAbsolutePath()) > 0);

        assertEquals(edit.getString(R.string.save_video_success), ShadowToast.getTextOfLatestToast());
        // The share intent carries ShareParams whose home delegate leads back to the camera.
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareParams shareParams = share.getParcelableExtra(ShareParams.TAG);
        assertTrue(shareParams.getHomeDelegate() instanceof GoCameraHomeDelegate);
        assertTrue(SaveTaskManager.getInstance().isFinished());
        assertEquals(Collections.singletonList(saved.getAbsolutePath()), SaveTaskManager.getInstance().getSavedPaths());
        ShareActivity shareScreen = CameraScreens.start(ShareActivity.class, share);
        // The share screen's imagePaths field is read by reflection and must list only the saved
        // file.
        assertEquals(Collections.singletonList(saved.getAbsolutePath()), ReflectionHelpers.getField(shareScreen, "imagePaths"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.video_play_btn).getVisibility());
    }

    @Test
    public void aNameTakenThisSecondGetsANumber() throws Exception {
        FUVideoEditActivity edit = open(clip("clip.mp4", true));
        // videos already saved under the names of the coming seconds
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long now = System.currentTimeMillis();
        new File(FileStorage.getSaveDir()).mkdirs();
        for (int s = 0; s < 30; s++) {
            Files.write(new File(FileStorage.getSaveDir(), format.format(now + s * 1000L) + ".mp4").toPath(), new byte[]{7});
        }

        save(edit);

        List<String> numbered = CameraScreens.savedFiles();
        // Only names ending in _1.mp4 are kept; exactly one must exist.
        numbered.removeIf(name -> !name.endsWith("_1.mp4"));
        assertEquals(1, numbered.size());
        File saved = new File(FileStorage.getSaveDir(), numbered.get(0));
        assertArrayEquals(CLIP, Files.readAllBytes(saved.toPath()));
        // The unnumbered file of that same second must still hold the byte 7 it was made with.
        File first = new File(FileStorage.getSaveDir(), numbered.get(0).replace("_1.mp4", ".mp4"));
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(first.toPath()));
    }

    @Test
    public void closingTheProgressKeepsNothing() {
        FUVideoEditActivity edit = open(clip("clip.mp4", true));
        edit.findViewById(R.id.fu_edit_save).performClick();
        CameraScreens.settle();
        // The progress is cancelled halfway through the clip, at 1000 ms, then the clock runs past
        // the end to show nothing arrives late.
        CameraScreens.advance(LENGTH / 2);
        ShadowDialog.getLatestDialog().cancel();
        CameraScreens.advance(LENGTH + 500);

        assertTrue(CameraScreens.savedFiles().isEmpty());
        assertEquals(0, CameraScreens.app().getCacheDir().list((dir, name) -> name.startsWith("record_")).length);
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.video_play_btn).getVisibility());
    }

    @Test
    public void aClipWithoutAVideoTrackIsNotRecorded() {
        // An audio-only clip is refused at once: a format toast, no progress dialog, no file and
        // no share screen.
        FUVideoEditActivity edit = open(clip("sound.mp4", false));
        edit.findViewById(R.id.fu_edit_save).performClick();
        CameraScreens.advance(LENGTH + 500);

        assertEquals(edit.getString(R.string.video_edit_format_tips), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(CameraScreens.savedFiles().isEmpty());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void playPausesAndPlaysOn() {
        FUVideoEditActivity edit = open(clip("clip.mp4", true));
        View play = edit.findViewById(R.id.video_play_btn);
        // Playing hides the play button; after 500 ms a tap on the video view pauses and shows it
        // again.
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        CameraScreens.advance(500);
        // a tap on the video pauses it
        edit.findViewById(R.id.fu_edit_gl_view).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        // at its end the play button shows again
        CameraScreens.advance(LENGTH);
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
