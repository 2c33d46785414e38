/*
 * Robolectric tests of VideoCutActivity and its static trim method. setUp inserts a clip and
 * registers with Robolectric's shadows what the media stack reads from it: a duration of 4000 and
 * one video/avc track whose sample data is the SAMPLES bytes. A cut saved from the screen and a
 * direct trim call are both expected to write exactly those bytes, so the output can be compared
 * byte for byte.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;
import com.prisario.gallery.GalleryTestMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import photo.selfie.camera.makeup.beauty.R;
import storage.FileStorage;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Cutting a video, opened as the camera's save and edit panels open it
 * (VideoCutActivity.open(activity, path)).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCutTest {
    /**
     * Eight sample bytes served by the shadow extractor for the single track.
     */
    private static final byte[] SAMPLES = {1, 2, 3, 4, 5, 6, 7, 8};

    private Activity mHost;
    private String mVideo;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
        mHost = start(Activity.class, new Intent(app(), Activity.class));
        // Inserted with a 4000 ms duration, matching the metadata registered below.
        mVideo = insertVideo("Camera", "clip.mp4", 1_700_000_000_000L, 4000);
        // What the platform's media stack reads from the file: its length and one video track.
        ShadowMediaMetadataRetriever.addMetadata(mVideo, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(mVideo), MediaFormat.createVideoFormat("video/avc", 48, 32), SAMPLES);
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    private VideoCutActivity openCut(String path) {
        // open starts the cut screen from mHost, and follow returns that started activity.
        VideoCutActivity.open(mHost, path);
        return follow(VideoCutActivity.class);
    }

    @Test
    public void savesThePartBetweenTheHandlesAsANewVideo() throws Exception {
        VideoCutActivity cut = openCut(mVideo);
        RangeSlider range = cut.findViewById(R.id.video_cut_range);
        // The slider's upper bound equals the clip length read from the metadata.
        assertEquals(4000f, range.getValueTo(), 0f);

        // Handles at 1000 and 3000 give a 2000 ms span, shown as 00:02.
        range.setValues(1000f, 3000f);
        assertEquals("00:02", ((TextView) cut.findViewById(R.id.video_cut_duration)).getText().toString());
        cut.findViewById(R.id.video_cut_save).performClick();
        settle();

        // New mp4 files in the save folder, leaving out the source clip. Exactly one must appear,
        // and its content must match SAMPLES.
        File[] saved = new File(FileStorage.getSaveDir()).listFiles((dir, name) -> name.endsWith(".mp4")
                && !new File(dir, name).getPath().equals(mVideo));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertArrayEquals(SAMPLES, Files.readAllBytes(saved[0].toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals(app().getString(R.string.save_video_success), ShadowToast.getTextOfLatestToast());
        // After saving, the screen scans the new file, toasts success and finishes.
        assertTrue(cut.isFinishing());
        // The source clip is kept after the cut.
        assertTrue(new File(mVideo).exists());
    }

    @Test
    public void aFileThatIsNoVideoIsRefused() {
        String photo = insertImage("Camera", "photo.jpg", 1_700_000_000_000L);

        // A photo path is refused on open: the activity finishes at once with the
        // video_edit_format_tips toast.
        VideoCutActivity cut = openCut(photo);

        assertTrue(cut.isFinishing());
        assertEquals(app().getString(R.string.video_edit_format_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trimWritesNothingFromAVideoItCannotRead() {
        File target = new File(app().getCacheDir(), "out.mp4");

        // trim returns false for a source path that does not exist.
        assertFalse(VideoCutActivity.trim(new File(app().getCacheDir(), "missing.mp4").getPath(), target.getPath(), 0, 1000));
        // A range from 0 to 4_000_000 on the registered clip succeeds, and the output holds the
        // eight sample bytes.
        assertTrue(VideoCutActivity.trim(mVideo, target.getPath(), 0, 4_000_000));
        assertTrue(Arrays.equals(SAMPLES, readAll(target)));
    }

    /**
     * Wraps the checked IOException in an AssertionError, so the helper can be called inside an
     * assertion expression.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
