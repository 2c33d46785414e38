/*
 * Tests the photo preview screen as the gallery lists open it. PhotoPreviewActivity's static
 * openers are called from a plain host activity and only ask for the screen; follow then starts it
 * with the intent the app used. Each test drives the ViewPager2 pages, the share and delete
 * buttons and the dialogs they raise. It then checks the intents started, the MediaDatabase trash
 * and the files on disk. Slide-show timing is checked by moving the main looper's clock forward
 * instead of waiting in real time.
 */
package com.prisario.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.activity.OldVideoPlayActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GallerySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import database.MediaDatabase;
import photo.selfie.camera.makeup.beauty.R;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview, opened the way the gallery lists open it: swipe, slide show, share and delete to
 * the trash.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * A bare Activity that gives the static openers a context to start the preview from.
     */
    private Activity mHost;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
        mHost = start(Activity.class, new Intent(app(), Activity.class));
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    /**
     * Three photos, newest first as the lists show them.
     */
    private static List<ImageEntity> photos() {
        for (int i = 0; i < 3; i++) {
            // Photos a day apart give a fixed date order, so positions in the returned list are
            // predictable.
            insertImage("Camera", "p" + i + ".jpg", 1_700_000_000_000L + i * DAY);
        }
        return MediaDatabase.getInstance().getAllImages();
    }

    private static ViewPager2 pager(Activity preview) {
        return preview.findViewById(R.id.preview_pager);
    }

    private static void advance(long millis) {
        // Runs the main looper's tasks that fall due within the given time, so delayed slide-show
        // steps fire at once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sharesTheItemSwipedTo() {
        List<ImageEntity> photos = photos();
        PhotoPreviewActivity.openPreviewActivity(mHost, photos, 0, "Camera", false);
        PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);

        // Jumps to the second page without animation; the shared file must follow the page shown,
        // not the start position 0.
        pager(preview).setCurrentItem(1, false);
        preview.findViewById(R.id.preview_share_btn).performClick();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's FileProvider, and its path ends with the
        // shown photo's file name.
        assertEquals("photo.selfie.camera.makeup.beauty.authorities.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(photos.get(1).getPath()).getName()));
    }

    @Test
    public void slideShowMovesOnAtTheIntervalUntilTheLastItem() {
        GallerySettings.getInstance().setSlideTime(5);
        PhotoPreviewActivity.openSlideActivity(mHost, photos(), null);
        PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);

        // With a 5 s interval nothing moves at 4000 ms, the first step comes at 5000 ms and the
        // second at 10000 ms; 20000 ms more leaves the last item shown, so the show stops there
        // instead of wrapping.
        advance(4000);
        assertEquals(0, pager(preview).getCurrentItem());
        advance(1000);
        assertEquals(1, pager(preview).getCurrentItem());
        advance(5000);
        assertEquals(2, pager(preview).getCurrentItem());
        advance(20000);
        assertEquals(2, pager(preview).getCurrentItem());
    }

    @Test
    public void shuffledSlideShowKeepsEveryItem() {
        // Twelve photos give one chance in 12! = 479,001,600 that a shuffle keeps the listed
        // order.
        for (int i = 0; i < 12; i++) {
            insertImage("Camera", "s" + i + ".jpg", 1_700_000_000_000L + i * DAY);
        }
        List<ImageEntity> photos = MediaDatabase.getInstance().getAllImages();
        GallerySettings.getInstance().setShuffleSlide(true);

        PhotoPreviewActivity.openSlideActivity(mHost, photos, null);
        PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            // Each page's file is read back through the share intent's stream, whose last path
            // segment is the file name; the two sets must match while the two orders differ.
            pager(preview).setCurrentItem(i, false);
            preview.findViewById(R.id.preview_share_btn).performClick();
            Uri stream = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            shown.add(stream.getLastPathSegment());
        }
        List<String> listed = new ArrayList<>();
        for (ImageEntity photo : photos) {
            listed.add(new File(photo.getPath()).getName());
        }
        assertEquals(new HashSet<>(listed), new HashSet<>(shown));
        assertNotEquals(listed, shown);
    }

    @Test
    public void deleteMovesTheItemToTheTrashAndClosesAfterTheLast() {
        List<ImageEntity> photos = photos();
        PhotoPreviewActivity.openPreviewActivity(mHost, photos.subList(0, 2), 0, null, false);
        PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);

        preview.findViewById(R.id.preview_delete_btn).performClick();
        confirmDialog();

        // The original file is gone and the trash keeps an existing copy that records the original
        // path. The pager drops to one item while the screen stays open.
        assertFalse(new File(photos.get(0).getPath()).exists());
        assertEquals(1, pager(preview).getAdapter().getItemCount());
        List<ImageEntity> trash = MediaDatabase.getInstance().getTrashImages();
        assertEquals(1, trash.size());
        assertEquals(photos.get(0).getPath(), trash.get(0).getOriginalPath());
        assertTrue(new File(trash.get(0).getPath()).exists());
        assertFalse(preview.isFinishing());

        preview.findViewById(R.id.preview_delete_btn).performClick();
        confirmDialog();

        // The third photo was never in the preview, so one image remains; deleting the preview's
        // last item closes the screen.
        assertEquals(2, MediaDatabase.getInstance().getTrashImages().size());
        assertEquals(1, MediaDatabase.getInstance().getAllImages().size());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void cancelledDeleteKeepsTheItem() {
        List<ImageEntity> photos = photos();
        PhotoPreviewActivity.openPreviewActivity(mHost, photos, 0, null, false);
        PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);

        preview.findViewById(R.id.preview_delete_btn).performClick();
        // Cancelling leaves the file, all three pages and the empty trash as they were.
        cancelDialog();

        assertTrue(new File(photos.get(0).getPath()).exists());
        assertEquals(3, pager(preview).getAdapter().getItemCount());
        assertTrue(MediaDatabase.getInstance().getTrashImages().isEmpty());
    }

    @Test
    public void videoPlaysOnTapOrAtOnceWhenTheSettingSaysSo() {
        insertVideo("Camera", "v.mp4", 1_700_000_000_000L, 3000);
        // The first entry of getMedia(2) is used as the inserted video, and the player intent must
        // carry its path under KEY_PATH.
        List<ImageEntity> videos = MediaDatabase.getInstance().getMedia(2);

        PhotoPreviewActivity.openPreviewActivity(mHost, videos, 0, null, false);
        PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);
        // With auto play off, opening starts nothing. The pager is laid out so the page and its
        // play button exist before the tap.
        assertNull(nextStarted());
        layOutPager(pager(preview)).findViewById(R.id.preview_play).performClick();
        Intent play = nextStarted();
        assertEquals(OldVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(videos.get(0).getPath(), play.getStringExtra("KEY_PATH"));

        // With auto play on, the preview starts OldVideoPlayActivity by itself as it opens.
        GallerySettings.getInstance().setAutoPlayVideo(true);
        PhotoPreviewActivity.openPreviewActivity(mHost, videos, 0, null, false);
        follow(PhotoPreviewActivity.class);
        assertEquals(OldVideoPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aTurnedScreenStillShowsTheItems() {
        PhotoPreviewActivity.openPreviewActivity(mHost, photos(), 1, null, false);
        // Built directly rather than through start so the controller is at hand for recreate.
        // start's list does not record it, so the test destroys it itself at the end.
        ActivityController<PhotoPreviewActivity> controller = Robolectric.buildActivity(PhotoPreviewActivity.class, nextStarted()).setup();
        controller.recreate();
        assertFalse(controller.get().isFinishing());
        assertEquals(3, pager(controller.get()).getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void nothingToShowOpensNothing() {
        // An empty list starts no screen at all.
        PhotoPreviewActivity.openPreviewActivity(mHost, Collections.<ImageEntity>emptyList(), 0, null, false);

        assertNull(nextStarted());
    }

    /**
     * Measures and lays out the pager on a 1080 × 1920 area so its current page view is created
     * and its children can be found.
     */
    private static android.view.View layOutPager(ViewPager2 pager) {
        pager.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        return pager;
    }
}
