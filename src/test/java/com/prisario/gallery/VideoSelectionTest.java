/*
 * Robolectric tests of the selection actions on the video album timeline. setUp inserts three
 * videos a day apart in Camera and Movies plus one photo in Holiday, then opens VideoAlbumActivity
 * through VideoAlbumTest's helpers. Each test selects rows with a long press and then taps, and
 * runs an action from the selection menu or bar. It then checks files, the database, started
 * intents and toasts. Row positions count date headers, so the videos sit at odd positions.
 */
package com.prisario.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.OldVideoPlayActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import database.MediaDatabase;
import photo.selfie.camera.makeup.beauty.R;

import static com.prisario.gallery.GalleryTestMedia.*;
import static com.prisario.gallery.VideoAlbumTest.list;
import static com.prisario.gallery.VideoAlbumTest.openVideoAlbum;
import static com.prisario.gallery.VideoAlbumTest.timeline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the video timeline does with selected videos: copy or move to another album, favourite,
 * details, share and delete; and a tapped video plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectionTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long T0 = 1_700_000_000_000L;
    /** Adapter rows of the three videos, each after its date header, newest first. */
    private static final int ROW_V3 = 1;
    /**
     * Row 2 is v2's date header; v1 itself would be row 5.
     */
    private static final int ROW_V2 = 3;

    private String mV2;
    private String mV3;
    /**
     * The photo's Holiday folder is the destination in the copy test.
     */
    private String mPhoto;
    private VideoAlbumActivity mAlbum;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
        insertVideo("Camera", "v1.mp4", T0, 2000);
        mV2 = insertVideo("Camera", "v2.mp4", T0 + DAY, 3000);
        mV3 = insertVideo("Movies", "v3.mp4", T0 + 2 * DAY, 65000);
        mPhoto = insertImage("Holiday", "photo.jpg", T0 + 3 * DAY);
        mAlbum = openVideoAlbum();
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    private void select(int... rows) {
        // The first row is long-pressed to start a selection, and the rest are tapped to add them.
        // At least one row must be given.
        longPressRow(list(mAlbum), rows[0]);
        for (int i = 1; i < rows.length; i++) {
            tapRow(list(mAlbum), rows[i]);
        }
    }

    private void selectionMenu(int entry) {
        // select_menu opens the popup that holds copy, move, favourite and details.
        mAlbum.findViewById(R.id.select_menu).performClick();
        clickPopup(entry);
    }

    private static void tapAlbum(Activity screen, String name) {
        androidx.recyclerview.widget.RecyclerView albums = layOut(screen.findViewById(R.id.recyclerview));
        // Scans the album picker's rows for a name equal to the given one and taps it. If none
        // matches, the test fails with an AssertionError.
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            TextView title = albums.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.gallery_album_name);
            if (name.contentEquals(title.getText())) {
                tapRow(albums, i);
                return;
            }
        }
        throw new AssertionError("no album " + name);
    }

    @Test
    public void copyToAnotherAlbumKeepsTheOriginal() {
        select(ROW_V2);
        selectionMenu(R.string.copy_to);

        ShadowActivity.IntentForResult request = shadowOf(mAlbum).getNextStartedActivityForResult();
        // Copy asks MoveToAlbumActivity for a result with request code 8. The recorded intent is
        // then started by hand.
        assertEquals(8, request.requestCode);
        MoveToAlbumActivity picker = start(MoveToAlbumActivity.class, request.intent);
        tapAlbum(picker, "Holiday");

        // The copy lands in the photo's folder under the video's own file name, and the source
        // file stays where it was.
        File copy = new File(new File(mPhoto).getParent(), new File(mV2).getName());
        assertTrue(copy.exists());
        assertTrue(new File(mV2).exists());
        // Picking an album ends the picker with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(app().getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveToAnotherAlbumTakesTheFileAlong() {
        select(ROW_V3);
        selectionMenu(R.string.move_to);

        MoveToAlbumActivity picker = start(MoveToAlbumActivity.class, shadowOf(mAlbum).getNextStartedActivityForResult().intent);
        tapAlbum(picker, "Camera");

        // Moving v3 to Camera removes it from Movies and leaves it next to v2 under the same name.
        assertFalse(new File(mV3).exists());
        assertTrue(new File(new File(mV2).getParent(), new File(mV3).getName()).exists());
        assertEquals(app().getString(R.string.move_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteThenUnfavourite() {
        select(ROW_V3, ROW_V2);
        // Both selected videos become favourites in a single action.
        selectionMenu(R.string.collection);

        assertEquals(app().getString(R.string.collection_added), ShadowToast.getTextOfLatestToast());
        List<String> favourites = new ArrayList<>();
        // Reads getMedia(2) and keeps the paths flagged as favourite. Exactly v2 and v3 must be
        // among them.
        for (ImageEntity entity : MediaDatabase.getInstance().getMedia(2)) {
            if (entity.isFavorite()) {
                favourites.add(entity.getPath());
            }
        }
        assertEquals(2, favourites.size());
        assertTrue(favourites.contains(mV2) && favourites.contains(mV3));

        // A fresh long press starts a new selection; removing v3 from the favourites toasts
        // collection_removed.
        select(ROW_V3);
        selectionMenu(R.string.remove_collection);
        assertEquals(app().getString(R.string.collection_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsOfOneVideo() {
        select(ROW_V3);
        selectionMenu(R.string.main_exif);

        DetailActivity details = follow(DetailActivity.class);
        ViewGroup rows = details.findViewById(R.id.detail_container);
        // The first detail row holds the file name and the second its folder. The last row shows
        // the duration: 65000 ms, which is 1 minute 5 seconds, shown as 1:05.
        assertEquals(new File(mV3).getName(), value(rows, 0));
        assertEquals(new File(mV3).getParent(), value(rows, 1));
        assertEquals("1:05", value(rows, rows.getChildCount() - 1));
    }

    private static String value(ViewGroup rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.detail_value)).getText().toString();
    }

    @Test
    public void shareSendsTheSelectedVideos() {
        select(ROW_V3, ROW_V2);
        mAlbum.findViewById(R.id.select_share).performClick();

        ShadowActivity.IntentForResult request = shadowOf(mAlbum).getNextStartedActivityForResult();
        // Share goes through ShareActivity with request code 6. That activity starts a chooser
        // that wraps the actual send intent in EXTRA_INTENT.
        assertEquals(6, request.requestCode);
        ShareActivity share = start(ShareActivity.class, request.intent);
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
    }

    @Test
    public void deleteMovesTheSelectedVideosToTheTrash() {
        select(ROW_V3, ROW_V2);
        mAlbum.findViewById(R.id.select_delete).performClick();
        // Confirmed delete removes both files from their folders and adds two trash rows. The
        // timeline and counter shrink to v1 alone.
        confirmDialog();

        assertFalse(new File(mV3).exists());
        assertFalse(new File(mV2).exists());
        assertEquals(2, MediaDatabase.getInstance().getTrashImages().size());
        assertEquals(1, timeline(mAlbum).size());
        assertEquals("(1)", ((TextView) mAlbum.findViewById(R.id.pic_count)).getText().toString());
    }

    @Test
    public void shareWithNothingSelectedOnlyAsks() {
        select(ROW_V3);
        // Tapping the only selected row again deselects it, so nothing is selected when share is
        // pressed.
        tapRow(list(mAlbum), ROW_V3);

        mAlbum.findViewById(R.id.select_share).performClick();

        assertEquals(app().getString(R.string.selected_picture), ShadowToast.getTextOfLatestToast());
        // Share only shows the selected_picture toast and starts nothing.
        assertEquals(null, shadowOf(mAlbum).getNextStartedActivityForResult());
    }

    @Test
    public void tappedVideoPlays() {
        // Outside a selection a tap opens the preview. The pager starts at v2's index among the
        // videos, newest first: 1, since v3 is 0.
        tapRow(list(mAlbum), ROW_V2);
        PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);
        androidx.viewpager2.widget.ViewPager2 pager = preview.findViewById(R.id.preview_pager);
        assertEquals(1, pager.getCurrentItem());

        // ViewPager2 keeps its pages in an inner RecyclerView, its first child. That view is laid
        // out so the holder at position 1 exists before its play button is clicked.
        layOut((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0));
        ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.preview_play).performClick();

        OldVideoPlayActivity player = follow(OldVideoPlayActivity.class);
        VideoView video = player.findViewById(R.id.video_view);
        // The player gets v2's path and starts playing once its prepared listener fires.
        assertEquals(mV2, shadowOf(video).getVideoPath());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
