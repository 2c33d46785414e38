/*
 * Robolectric tests of the gallery home, whose data comes from the media store seeded through
 * GalleryTestMedia. Page 0 must list photos newest first and page 1 must list album rows, both
 * read from adapters or bound views. Other tests long-press album rows to hide an album or open
 * the add-pictures picker, use the home menu for the slide show and the trash, check the empty
 * state, and check that the last tab shown is restored. Each test seeds its own media through
 * insertMedia, because one test needs an empty store.
 */
package com.prisario.gallery;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.TrashActivity;
import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gallery home as the Me tab opens it (AndroidUtil.start makes this same intent): photos by
 * time and the albums, read from the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryHomeTest {
    /**
     * One day in milliseconds, so the inserted items keep a fixed order.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long T0 = 1_700_000_000_000L;

    private String mOld;
    private String mMiddle;
    private String mNewest;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    /**
     * Three photos one day apart plus a video on the fourth day; the video is the newest item but
     * appears only as a group of its own.
     */
    private void insertMedia() {
        mOld = insertImage("Camera", "a.jpg", T0);
        mMiddle = insertImage("Camera", "b.jpg", T0 + DAY);
        mNewest = insertImage("Holiday", "c.jpg", T0 + 2 * DAY);
        insertVideo("Camera", "v.mp4", T0 + 3 * DAY, 4000);
    }

    private static MainActivity openHome() {
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    private static RecyclerView page(MainActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.main_viewpager);
        // Home pages are frames, and the list inside each one is looked up after the page is
        // instantiated.
        View frame = (View) pager.getAdapter().instantiateItem(pager, index);
        return frame.findViewById(R.id.recyclerview);
    }

    private static List<String> paths(RecyclerView photos) {
        List<String> paths = new ArrayList<>();
        // Reads the adapter's image list instead of views, so header rows and unbound rows do not
        // matter.
        for (ImageEntity entity : ((PickAdapter) photos.getAdapter()).getImages()) {
            paths.add(entity.getPath());
        }
        return paths;
    }

    private static List<String> albumRows(RecyclerView albums) {
        layOut(albums);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            View row = albums.findViewHolderForAdapterPosition(i).itemView;
            // Each row becomes its name, a space and its count, for example Camera 3.
            rows.add(((TextView) row.findViewById(R.id.gallery_album_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.gallery_album_count)).getText());
        }
        return rows;
    }

    @Test
    public void showsPhotosNewestFirstAndTheAlbums() {
        insertMedia();
        MainActivity home = openHome();

        // The video is left out of the photo page, and the photos run newest first by date.
        assertEquals(Arrays.asList(mNewest, mMiddle, mOld), paths(page(home, 0)));
        // Camera 3 counts a, b and the video, which share the Camera folder; the Video group comes
        // first.
        assertEquals(Arrays.asList("Video 1", "Camera 3", "Holiday 1"), albumRows(page(home, 1)));
    }

    @Test
    public void tappedPhotoOpensThePreviewAtIt() {
        insertMedia();
        RecyclerView photos = page(openHome(), 0);

        // Row 1 of the photo list opens the preview at index 1 of the three photos.
        tapRow(photos, 1);

        PhotoPreviewActivity preview = follow(PhotoPreviewActivity.class);
        ViewPager2 pager = preview.findViewById(R.id.preview_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getItemCount());
    }

    @Test
    public void hiddenAlbumLeavesBothTabs() {
        insertMedia();
        MainActivity home = openHome();
        RecyclerView albums = page(home, 1);

        // Row 2 is Holiday, given the order Video, Camera, Holiday.
        longPressRow(albums, 2);
        clickPopup(R.string.j25_hide_album);

        assertEquals(Arrays.asList("Video 1", "Camera 3"), albumRows(albums));
        // Hiding Holiday also removes its photo c from the time page.
        assertEquals(Arrays.asList(mMiddle, mOld), paths(page(home, 0)));
        assertEquals(app().getString(R.string.j25_album_hidden), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumMenuAddsPicturesToThatAlbum() {
        insertMedia();
        RecyclerView albums = page(openHome(), 1);

        // Row 1 is Camera.
        longPressRow(albums, 1);
        clickPopup(R.string.j25_add_pictures);

        Intent intent = nextStarted();
        assertEquals(AddSelectPictureActivity.class.getName(), intent.getComponent().getClassName());
        // The album arrives as a parcelable under group_entity, and its path must be the folder
        // holding the inserted Camera files.
        GroupEntity album = intent.getParcelableExtra("group_entity");
        assertEquals("Camera", album.getBucketName());
        assertEquals(new File(mOld).getParent(), album.getAlbumPath());
        assertEquals(1, intent.getIntExtra("data_type", -1));
    }

    @Test
    public void theVideoGroupHasNoAlbumMenu() {
        insertMedia();
        RecyclerView albums = page(openHome(), 1);

        // Row 0 is the Video group.
        longPressRow(albums, 0);

        // Passes when no popup was ever created, or when the latest one is not showing.
        assertFalse(shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void menuOpensTheTrashAndASlideShowOfEveryPhoto() {
        insertMedia();
        MainActivity home = openHome();

        home.findViewById(R.id.image_main_iv_function_pup).performClick();
        clickPopup(R.string.play_slide_show);
        Intent slide = nextStarted();
        assertEquals(PhotoPreviewActivity.class.getName(), slide.getComponent().getClassName());
        // The slide show is the preview screen opened with KEY_SLIDE set to true.
        assertTrue(slide.getBooleanExtra("KEY_SLIDE", false));

        home.findViewById(R.id.image_main_iv_function_pup).performClick();
        clickPopup(R.string.trash);
        assertNotNull(follow(TrashActivity.class));
    }

    @Test
    public void emptyGalleryShowsTheEmptyViewAndNoSlideShow() {
        // insertMedia is not called here, so the store is empty.
        MainActivity home = openHome();
        RecyclerView photos = page(home, 0);
        View empty = ((ViewGroup) photos.getParent()).findViewById(R.id.empty_view);

        assertEquals(View.VISIBLE, empty.getVisibility());
        home.findViewById(R.id.image_main_iv_function_pup).performClick();
        clickPopup(R.string.play_slide_show);

        assertEquals(app().getString(R.string.not_play_slide), ShadowToast.getTextOfLatestToast());
        // The toast replaces the launch, so no activity was started.
        assertEquals(null, nextStarted());
    }

    @Test
    public void opensOnTheTabShownLast() {
        insertMedia();
        MainActivity home = openHome();
        ((ViewPager) home.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        // Closes the first home so the second one starts from whatever tab was saved, not from the
        // live instance.
        closeScreens();

        MainActivity again = openHome();

        assertEquals(1, ((ViewPager) again.findViewById(R.id.main_viewpager)).getCurrentItem());
    }
}
