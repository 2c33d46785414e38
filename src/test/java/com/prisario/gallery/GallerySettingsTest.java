/*
 * Drives the gallery's settings screen through real taps on its rows and checks each choice in up
 * to three places: what GallerySettings, GalleryConstants or MediaDatabase now holds, the label on
 * the settings screen, and what the home screen's pages list. setUp puts two Camera photos and one
 * Holiday photo, a day apart, into the media store. It then starts the home and reaches the
 * settings through the home's menu, so every test begins with both screens live. Helpers reach the
 * home's pages through the ViewPager adapter and lay lists out so their rows can be read or
 * tapped.
 */
package com.prisario.gallery;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.SettingActivity;
import com.prisario.gallery.activity.TrashActivity;
import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.PictureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import database.MediaDatabase;
import photo.selfie.camera.makeup.beauty.R;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The gallery settings, opened from the gallery home's menu: slide show, trash, hidden albums,
 * sort and columns, each saved in GallerySettings and followed by the home.
 */
@RunWith(RobolectricTestRunner.class)
public class GallerySettingsTest {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000, so the photos are taken at T0, T0 +
     * DAY and T0 + 2 × DAY and their date order is a, b, c.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long T0 = 1_700_000_000_000L;

    private MainActivity mHome;
    private SettingActivity mSettings;
    /**
     * File paths returned by insertImage, which photoOrderOldestFirst compares against the grid's
     * order.
     */
    private String mA;
    private String mB;
    private String mC;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
        // The photos go in before the home starts, and start settles the app's background work, so
        // the home's first load lists them.
        mA = insertImage("Camera", "a.jpg", T0);
        mB = insertImage("Camera", "b.jpg", T0 + DAY);
        mC = insertImage("Holiday", "c.jpg", T0 + 2 * DAY);
        mHome = start(MainActivity.class, new Intent(app(), MainActivity.class));
        // Opens the home's popup menu; follow then fails unless tapping the settings entry asked
        // for SettingActivity.
        mHome.findViewById(R.id.image_main_iv_function_pup).performClick();
        clickPopup(R.string.setting);
        mSettings = follow(SettingActivity.class);
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    /**
     * Gets a home page's view by having the ViewPager's adapter instantiate it; page 0 is the
     * photo grid backed by a PickAdapter, page 1 the album list.
     */
    private RecyclerView homePage(int index) {
        ViewPager pager = mHome.findViewById(R.id.main_viewpager);
        return ((View) pager.getAdapter().instantiateItem(pager, index)).findViewById(R.id.recyclerview);
    }

    private List<String> homeAlbums() {
        // The list is laid out first because findViewHolderForAdapterPosition only finds rows that
        // exist; each row becomes name and count joined by a space, e.g. "Camera 2".
        RecyclerView albums = layOut(homePage(1));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            View row = albums.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.gallery_album_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.gallery_album_count)).getText());
        }
        return rows;
    }

    private String value(int id) {
        return ((TextView) mSettings.findViewById(id)).getText().toString();
    }

    /**
     * Settling after the click lets the setting be saved and posted UI updates run before anything
     * is asserted.
     */
    private void tap(int row) {
        mSettings.findViewById(row).performClick();
        settle();
    }

    @Test
    public void switchesAreSaved() {
        tap(R.id.setting_month);
        tap(R.id.setting_auto_play);
        tap(R.id.setting_shuffle);

        GallerySettings settings = GallerySettings.getInstance();
        assertEquals(GalleryConstants.DATE_VIEW_MONTH, settings.getDateViewType());
        assertTrue(settings.isAutoPlayVideo());
        assertTrue(settings.isShuffleSlide());
        assertTrue(mSettings.findViewById(R.id.setting_shuffle_switch).isSelected());

        // A second tap on the same row turns the setting back off.
        tap(R.id.setting_shuffle);
        assertFalse(settings.isShuffleSlide());
    }

    @Test
    public void slideShowInterval() {
        // The row shows the interval with an " s" suffix, while GallerySettings keeps the bare
        // number as a string.
        assertEquals("3 s", value(R.id.setting_slide_time_value));

        tap(R.id.setting_slide_time);
        chooseInDialog(2);

        assertEquals("5", GallerySettings.getInstance().getSlideTime());
        assertEquals("5 s", value(R.id.setting_slide_time_value));
    }

    @Test
    public void shownTrashBecomesAnAlbumOfTheHome() {
        // getAllImages lists the newest photo, c.jpg, first, so deleting it empties the Holiday
        // album; a hidden trash adds no album row.
        PictureUtils.deleteImages(mHome, MediaDatabase.getInstance().getAllImages().subList(0, 1), null);
        confirmDialog();
        assertEquals(Arrays.asList("Camera 2"), homeAlbums());

        tap(R.id.setting_show_trash);

        assertFalse(GallerySettings.getInstance().isHideTrash());
        assertEquals(Arrays.asList("Camera 2", "Trash 1"), homeAlbums());
        // The trash is the second row; follow fails unless tapping it started TrashActivity.
        tapRow(homePage(1), 1);
        follow(TrashActivity.class);
    }

    @Test
    public void photoOrderOldestFirst() {
        assertEquals(app().getString(R.string.j25_sort_newest), value(R.id.setting_photo_order_value));

        tap(R.id.setting_photo_order);
        // Entry 1 means oldest first and sets both the static ascendingOrder flag and the saved
        // reverse flag.
        chooseInDialog(1);

        assertTrue(GalleryConstants.ascendingOrder);
        assertTrue(GallerySettings.getInstance().isAlbumImageSortReverse());
        assertEquals(app().getString(R.string.j25_sort_oldest), value(R.id.setting_photo_order_value));
        List<String> photos = new ArrayList<>();
        for (com.prisario.gallery.entity.ImageEntity entity : ((PickAdapter) homePage(0).getAdapter()).getImages()) {
            photos.add(entity.getPath());
        }
        assertEquals(Arrays.asList(mA, mB, mC), photos);
    }

    @Test
    public void albumOrderByNumberOfItems() {
        // The Zoo photos arrive after the home has loaded, so the test leaves and returns to the
        // home before reading it; the count order then gives Zoo 3, Camera 2, Holiday 1.
        insertImage("Zoo", "z1.jpg", T0);
        insertImage("Zoo", "z2.jpg", T0);
        insertImage("Zoo", "z3.jpg", T0);

        tap(R.id.setting_album_order);
        chooseInDialog(2);
        leaveAndReturn(mHome);

        assertEquals(2, GallerySettings.getInstance().getAlbumSortType());
        assertEquals(app().getString(R.string.j25_sort_count), value(R.id.setting_album_order_value));
        assertEquals(Arrays.asList("Zoo 3", "Camera 2", "Holiday 1"), homeAlbums());
    }

    @Test
    public void columns() {
        tap(R.id.setting_columns);
        // Entry 0 means two columns, saved, copied to the static imageColumns and used as the
        // grid's span count.
        chooseInDialog(0);

        assertEquals(2, GallerySettings.getInstance().getColumnsSize());
        assertEquals(2, GalleryConstants.imageColumns);
        assertEquals(app().getString(R.string.columns_format, 2), value(R.id.setting_columns_value));
        assertEquals(2, ((GridLayoutManager) homePage(0).getLayoutManager()).getSpanCount());
    }

    @Test
    public void hiddenAlbumIsShownAgain() {
        // Row 1 is Holiday, since the album list shows Camera first.
        longPressRow(homePage(1), 1);
        clickPopup(R.string.j25_hide_album);
        assertEquals(Arrays.asList("Camera 2"), homeAlbums());
        // A fresh settings screen is opened so its hidden-album count is read after the hide.
        mHome.findViewById(R.id.image_main_iv_function_pup).performClick();
        clickPopup(R.string.setting);
        mSettings = follow(SettingActivity.class);
        assertEquals("1", value(R.id.setting_hidden_albums_value));

        tap(R.id.setting_hidden_albums);
        // Entry 0 unhides the album, clearing the database's hidden list and putting Holiday back
        // on the home.
        chooseInDialog(0);

        assertTrue(MediaDatabase.getInstance().getHiddenAlbums().isEmpty());
        assertEquals("0", value(R.id.setting_hidden_albums_value));
        assertEquals(app().getString(R.string.j25_album_shown), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Camera 2", "Holiday 1"), homeAlbums());
    }

    @Test
    public void noHiddenAlbumOnlySaysSo() {
        // With nothing hidden, the tap only shows a toast.
        tap(R.id.setting_hidden_albums);

        assertEquals(app().getString(R.string.j25_no_hidden_albums), ShadowToast.getTextOfLatestToast());
    }
}
