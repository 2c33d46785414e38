/*
 * Robolectric tests of VideoAlbumActivity. Most tests insert three videos in two folders plus one
 * photo, open the album, drive its popup menu and check the list adapter, the "(n)" counter and
 * what GallerySettings saved. openVideoAlbum, list, timeline and menu are package-visible statics,
 * and VideoSelectionTest imports the first three. The photo checks that only videos are listed:
 * every count here stays at three.
 */
package com.prisario.gallery;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.adapter.PickAlbumAdapter;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GallerySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video album, started with the intent openVideoAlbum hands to the integrity check: videos by
 * timeline and by folder, sort, columns, slide show and "create video".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Base timestamp; the media are spaced one DAY apart from it.
     */
    private static final long T0 = 1_700_000_000_000L;

    /**
     * Paths of the inserted videos. mV3 is the newest and the only one in Movies.
     */
    private String mV1;
    private String mV2;
    private String mV3;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    /**
     * Not called from setUp, because the empty-album test needs a photo and no videos.
     */
    private void insertMedia() {
        // v1 and v2 go in Camera and v3 in Movies, with durations 2000, 3000 and 65000. The photo
        // is the newest item of all, yet it never appears in the video lists.
        mV1 = insertVideo("Camera", "v1.mp4", T0, 2000);
        mV2 = insertVideo("Camera", "v2.mp4", T0 + DAY, 3000);
        mV3 = insertVideo("Movies", "v3.mp4", T0 + 2 * DAY, 65000);
        insertImage("Camera", "photo.jpg", T0 + 3 * DAY);
    }

    static VideoAlbumActivity openVideoAlbum() {
        // Started with a bare intent, with no extras.
        return start(VideoAlbumActivity.class, new Intent(app(), VideoAlbumActivity.class));
    }

    static RecyclerView list(VideoAlbumActivity album) {
        // The list sits in the first child of main_container, whichever mode is showing. Looking
        // it up anew on each call picks up the folder list after a switch to folder view.
        ViewGroup container = album.findViewById(R.id.main_container);
        return container.getChildAt(0).findViewById(R.id.recyclerview);
    }

    static List<String> timeline(VideoAlbumActivity album) {
        List<String> paths = new ArrayList<>();
        // Reads the ImageTimelineAdapter's image list, so date headers are left out. The cast only
        // holds while the timeline is shown.
        for (ImageEntity entity : ((ImageTimelineAdapter) list(album).getAdapter()).getImages()) {
            paths.add(entity.getPath());
        }
        return paths;
    }

    private static List<String> folders(VideoAlbumActivity album) {
        // The list goes through layOut before view holders are fetched by position to read each
        // album name.
        RecyclerView list = layOut(list(album));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.gallery_album_name)).getText().toString());
        }
        return rows;
    }

    private static String count(VideoAlbumActivity album) {
        return ((TextView) album.findViewById(R.id.pic_count)).getText().toString();
    }

    /**
     * Opens the popup, then clicks each entry in turn. A submenu path is therefore given as
     * several ids, for example view_as then folder.
     */
    static void menu(VideoAlbumActivity album, int... entries) {
        album.findViewById(R.id.image_main_iv_function_pup).performClick();
        for (int entry : entries) {
            clickPopup(entry);
        }
    }

    @Test
    public void timelineShowsTheVideosNewestFirstByDay() {
        insertMedia();
        VideoAlbumActivity album = openVideoAlbum();

        // Newest first: v3 at T0 plus 2 days, then v2, then v1.
        assertEquals(Arrays.asList(mV3, mV2, mV1), timeline(album));
        // one date header per day before its video
        assertEquals(6, list(album).getAdapter().getItemCount());
        // The counter counts videos only and leaves the photo out.
        assertEquals("(3)", count(album));
    }

    @Test
    public void viewAsFoldersIsRememberedAndCanBeUndone() {
        insertMedia();
        VideoAlbumActivity album = openVideoAlbum();

        // Switching to folder view swaps the list's adapter for a PickAlbumAdapter.
        menu(album, R.string.view_as, R.string.folder);

        assertTrue(list(album).getAdapter() instanceof PickAlbumAdapter);
        assertEquals(Arrays.asList("Camera", "Movies"), folders(album));
        assertEquals("(3)", count(album));
        // The choice is stored as false in isVideoAlbumShowType.
        assertFalse(GallerySettings.getInstance().isVideoAlbumShowType());
        // closeScreens ends the first album, so the second one has to take its mode from the saved
        // setting.
        closeScreens();

        VideoAlbumActivity again = openVideoAlbum();
        assertTrue(list(again).getAdapter() instanceof PickAlbumAdapter);
        // Switching back to the timeline restores the per-video list of three.
        menu(again, R.string.view_as, R.string.timeline);
        assertEquals(3, timeline(again).size());
    }

    @Test
    public void sortOldestFirstTurnsTheTimelineRound() {
        insertMedia();
        VideoAlbumActivity album = openVideoAlbum();

        menu(album, R.string.sort_by, R.string.j25_sort_oldest);

        // Oldest first reverses the timeline and stores the reverse flag in GallerySettings.
        assertEquals(Arrays.asList(mV1, mV2, mV3), timeline(album));
        assertTrue(GallerySettings.getInstance().isAlbumImageSortReverse());
    }

    @Test
    public void foldersSortByTheirNewestVideo() {
        insertMedia();
        VideoAlbumActivity album = openVideoAlbum();
        menu(album, R.string.view_as, R.string.folder);

        menu(album, R.string.sort_by, R.string.j25_sort_date);

        // Sorting folders by date puts Movies first, because its only video, v3, is newer than
        // both Camera videos. The choice is saved as album sort type 1.
        assertEquals(Arrays.asList("Movies", "Camera"), folders(album));
        assertEquals(1, GallerySettings.getInstance().getAlbumSortType());
    }

    @Test
    public void columnsChangeTheGridAndAreSaved() {
        insertMedia();
        VideoAlbumActivity album = openVideoAlbum();

        menu(album, R.string.display_columns);
        // Column entries are matched by their formatted text, here columns_format with 2.
        clickPopupText(app().getString(R.string.columns_format, 2));

        // The span count changes on the spot and the same value is stored as the column size.
        assertEquals(2, ((GridLayoutManager) list(album).getLayoutManager()).getSpanCount());
        assertEquals(2, GallerySettings.getInstance().getColumnsSize());
    }

    @Test
    public void slideShowPlaysEveryVideo() {
        insertMedia();
        VideoAlbumActivity album = openVideoAlbum();

        menu(album, R.string.play_slide_show);

        PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);
        // The preview pages over the three videos and not the photo.
        assertEquals(3, ((androidx.viewpager2.widget.ViewPager2) preview.findViewById(R.id.preview_pager)).getAdapter().getItemCount());
    }

    @Test
    public void createVideoOpensTheVideoPicker() {
        insertMedia();
        VideoAlbumActivity album = openVideoAlbum();

        menu(album, R.string.create_video);

        // Create video starts VideoSelectActivity for a result with request code 1.
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(VideoSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
    }

    @Test
    public void emptyAlbumRefusesSelectAndSlideShow() {
        insertImage("Camera", "photo.jpg", T0);
        VideoAlbumActivity album = openVideoAlbum();
        // Only the photo exists, so the counter shows zero videos.
        assertEquals("(0)", count(album));

        // Select and slide show each answer with the not_play_slide toast, and neither starts an
        // activity.
        menu(album, R.string.select);
        assertEquals(app().getString(R.string.not_play_slide), ShadowToast.getTextOfLatestToast());
        menu(album, R.string.play_slide_show);
        assertEquals(app().getString(R.string.not_play_slide), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
