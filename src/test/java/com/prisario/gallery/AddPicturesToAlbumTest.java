/*
 * Robolectric tests of the picker that adds pictures to an album. Each one opens the gallery home,
 * long-presses the Holiday row on the album tab, picks the add item from its popup and follows
 * into AddSelectPictureActivity. setUp seeds four images in three folders through
 * GalleryTestMedia, one day apart, so the date order and headers are fixed. The tests tap rows on
 * the picker's photo or album page and press done, then check the disk: picked files must appear
 * in Holiday, originals stay where they were, and an empty pick changes nothing.
 */
package com.prisario.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import photo.selfie.camera.makeup.beauty.R;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding pictures to an album: the album menu of the gallery home opens the picker
 * (AddSelectPictureActivity.open with the album and data type), the picked pictures are copied
 * into the album's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPicturesToAlbumTest {
    /**
     * One day in milliseconds; it spaces the photos so each one falls on its own date.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Fixed base timestamp, so ordering and headers do not depend on the clock.
     */
    private static final long T0 = 1_700_000_000_000L;

    /**
     * Paths returned by insertImage, used later to locate both the originals and the copies.
     */
    private String mA;
    private String mB;
    private String mHoliday;
    private String mPet;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
        mA = insertImage("Camera", "a.jpg", T0);
        mB = insertImage("Camera", "b.jpg", T0 + DAY);
        mHoliday = insertImage("Holiday", "c.jpg", T0 + 2 * DAY);
        mPet = insertImage("Pets", "d.jpg", T0 + 3 * DAY);
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    /**
     * The user long-presses the Holiday album on the home's album tab and picks "Add pictures".
     */
    private AddSelectPictureActivity openPickerForHoliday() {
        MainActivity home = start(MainActivity.class, new Intent(app(), MainActivity.class));
        ViewPager pager = home.findViewById(R.id.main_viewpager);
        // instantiateItem hands back the view of page 1, the album tab, so its list can be reached
        // directly.
        RecyclerView albums = ((View) pager.getAdapter().instantiateItem(pager, 1)).findViewById(R.id.recyclerview);
        // Rows only get view holders after a layout pass.
        layOut(albums);
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            TextView name = albums.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.gallery_album_name);
            // Matches rows by text so the result does not depend on album order; the loop goes on
            // after a match.
            if ("Holiday".contentEquals(name.getText())) {
                longPressRow(albums, i);
            }
        }
        clickPopup(R.string.j25_add_pictures);
        return follow(AddSelectPictureActivity.class);
    }

    private static RecyclerView page(AddSelectPictureActivity picker, int index) {
        ViewPager pager = picker.findViewById(R.id.main_viewpager);
        // Picker pages are RecyclerViews themselves, unlike the home pages, which wrap one in a
        // frame.
        return (RecyclerView) pager.getAdapter().instantiateItem(pager, index);
    }

    private static File inHoliday(String path) {
        // Gives the same file name in a Holiday folder beside the photo's own folder:
        // .../Pets/d.jpg becomes .../Holiday/d.jpg.
        return new File(new File(path).getParentFile().getParentFile(), "Holiday/" + new File(path).getName());
    }

    @Test
    public void picksPicturesOfOtherAlbumsAndCopiesThemIn() {
        AddSelectPictureActivity picker = openPickerForHoliday();
        RecyclerView photos = page(picker, 0);
        assertEquals(app().getString(R.string.add_photos_to, "Holiday"), ((TextView) picker.findViewById(R.id.title_name)).getText().toString());
        // pet, b, a, each under its date header; the Holiday photo is not offered
        assertEquals(6, photos.getAdapter().getItemCount());

        // Row 1 is the pet photo and row 3 is b, each just below its header; a, at row 5, is left
        // unpicked.
        tapRow(photos, 1);
        tapRow(photos, 3);
        assertEquals(app().getString(R.string.selected_count, 2), ((TextView) picker.findViewById(R.id.title_name)).getText().toString());
        picker.findViewById(R.id.image_to_complete).performClick();
        settle();

        assertTrue(inHoliday(mPet).exists());
        assertTrue(inHoliday(mB).exists());
        assertFalse(inHoliday(mA).exists());
        // The add copies, so the source file is still present.
        assertTrue(new File(mPet).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(app().getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksAWholeAlbumFromTheAlbumsPage() {
        AddSelectPictureActivity picker = openPickerForHoliday();
        ((ViewPager) picker.findViewById(R.id.main_viewpager)).setCurrentItem(1, false);
        RecyclerView albums = page(picker, 1);
        layOut(albums);
        // Camera and Pets; Holiday, the target, is not offered as a source.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_album_name)).getText().toString());

        // The first tap opens Camera in the same list, so the tap on row 1 lands inside that
        // opened album before select all.
        tapRow(albums, 0);
        tapRow(albums, 1);
        picker.findViewById(R.id.image_to_select_all).performClick();
        assertTrue(picker.findViewById(R.id.image_to_select_all).isSelected());
        picker.findViewById(R.id.image_to_complete).performClick();
        settle();

        assertTrue(inHoliday(mA).exists());
        assertTrue(inHoliday(mB).exists());
        assertFalse(inHoliday(mPet).exists());
    }

    @Test
    public void backFromAnOpenedAlbumReturnsToTheAlbumList() {
        AddSelectPictureActivity picker = openPickerForHoliday();
        ((ViewPager) picker.findViewById(R.id.main_viewpager)).setCurrentItem(1, false);
        RecyclerView albums = page(picker, 1);
        tapRow(albums, 0);
        // The opened Camera album shows a and b, each under its own date header.
        assertEquals(4, albums.getAdapter().getItemCount());

        picker.onBackPressed();

        // Back with an album open only returns to the album list and keeps the activity.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void doneWithNothingPickedOnlyAsks() {
        AddSelectPictureActivity picker = openPickerForHoliday();

        picker.findViewById(R.id.image_to_complete).performClick();
        settle();

        // With nothing picked, done only shows a prompt.
        assertEquals(app().getString(R.string.selected_picture), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Holiday still holds only its original file, so nothing was copied.
        assertEquals(Arrays.asList(new File(mHoliday).getName()), Arrays.asList(new File(mHoliday).getParentFile().list()));
    }
}
