/*
 * Robolectric tests of the trash screen. Before each test, three photos are inserted into the
 * Camera folder a day apart and MainActivity is started. Most tests then move all the photos to
 * the trash with PictureUtils.deleteImages and open TrashActivity. They drive its buttons and
 * popup menu and check the files on disk, the trash and image tables of MediaDatabase, the list's
 * item count and the latest toast. GalleryTestMedia.setUp and tearDown bracket every test, and the
 * counts asserted below assume the tables hold only what setUp inserts.
 */
package com.prisario.gallery;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.TrashActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.PictureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import data.MediaDataManager;
import database.MediaDatabase;
import photo.selfie.camera.makeup.beauty.R;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The trash, opened from the gallery home through TrashActivity.openTrash: restore one or all,
 * delete the selected items for good, empty the trash.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashTest {
    /**
     * Milliseconds in one day. It spaces the photos' timestamps, and in the keep-time test it
     * dates trash rows 31 and 29 days back.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private MainActivity mHome;
    /**
     * Paths returned by insertImage, in insertion order. The restore test expects each one to
     * vanish on trashing and come back on restore.
     */
    private final List<String> mPhotos = new ArrayList<>();

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
        for (int i = 0; i < 3; i++) {
            // Timestamps are 1_700_000_000_000 plus 0, 1 and 2 days, so the three photos fall on
            // three different dates.
            mPhotos.add(insertImage("Camera", "t" + i + ".jpg", 1_700_000_000_000L + i * DAY));
        }
        // Started only after the inserts. It is the context handed to deleteImages and to
        // TrashActivity.openTrash.
        mHome = start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    /**
     * The user deletes every photo: they go to the trash.
     */
    private TrashActivity trashAllAndOpenTrash() {
        // Every image in the database goes to deleteImages with a null third argument.
        // confirmDialog then accepts the prompt, and only after that do the tests expect the files
        // gone and three trash rows present.
        PictureUtils.deleteImages(mHome, MediaDatabase.getInstance().getAllImages(), null);
        confirmDialog();
        TrashActivity.openTrash(mHome);
        // The TrashActivity launched from mHome is picked up with follow and returned to the test.
        return follow(TrashActivity.class);
    }

    private static RecyclerView list(TrashActivity trash) {
        return trash.findViewById(R.id.recyclerview);
    }

    private static void openMenu(TrashActivity trash, int entry) {
        // Clicks the popup anchor, then the entry with the given string id, such as
        // R.string.select or R.string.trash_empty.
        trash.findViewById(R.id.image_main_iv_function_pup).performClick();
        clickPopup(entry);
    }

    @Test
    public void restoreAllPutsEveryPhotoBack() {
        TrashActivity trash = trashAllAndOpenTrash();
        // Three rows, one per trashed photo, and none of the original files is left in its folder.
        assertEquals(3, list(trash).getAdapter().getItemCount());
        for (String photo : mPhotos) {
            assertFalse(new File(photo).exists());
        }

        // The restore button works on the whole trash without a selection; settle runs before the
        // checks so the restore has finished.
        trash.findViewById(R.id.image_main_tv_restore).performClick();
        settle();

        for (String photo : mPhotos) {
            assertTrue(new File(photo).exists());
            // Each restored path must also have been passed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo));
        }
        assertEquals(0, list(trash).getAdapter().getItemCount());
        assertTrue(MediaDatabase.getInstance().getTrashImages().isEmpty());
        // With nothing left in the trash, the restore button is hidden and the image table is back
        // to three.
        assertEquals(View.GONE, trash.findViewById(R.id.image_main_tv_restore).getVisibility());
        assertEquals(3, MediaDatabase.getInstance().getAllImages().size());
        assertEquals(app().getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoresTheSelectedPhotoOnly() {
        TrashActivity trash = trashAllAndOpenTrash();
        openMenu(trash, R.string.select);
        // Read after entering select mode and before tapping, so the first trash entry is the item
        // shown in row 0.
        ImageEntity first = MediaDatabase.getInstance().getTrashImages().get(0);

        tapRow(list(trash), 0);
        assertEquals(app().getString(R.string.selected_count, 1), ((TextView) trash.findViewById(R.id.select_count)).getText().toString());
        // In select mode, select_share is the action that brings items back. The test expects the
        // tapped item's original file restored and two items left in the trash.
        trash.findViewById(R.id.select_share).performClick();
        settle();

        assertTrue(new File(first.getOriginalPath()).exists());
        assertEquals(2, MediaDatabase.getInstance().getTrashImages().size());
        assertEquals(2, list(trash).getAdapter().getItemCount());
    }

    @Test
    public void deletesTheSelectedPhotosForGood() {
        TrashActivity trash = trashAllAndOpenTrash();
        // Snapshot taken before selecting, so indices 0 and 2 match the tapped rows 0 and 2.
        List<ImageEntity> before = MediaDatabase.getInstance().getTrashImages();
        openMenu(trash, R.string.select);

        tapRow(list(trash), 0);
        tapRow(list(trash), 2);
        trash.findViewById(R.id.select_delete).performClick();
        confirmDialog();

        // getPath is the item's file inside the trash and getOriginalPath is where it lived
        // before. Both are gone for deleted items, while the untapped row 1 keeps its trash file.
        assertFalse(new File(before.get(0).getPath()).exists());
        assertFalse(new File(before.get(2).getPath()).exists());
        assertTrue(new File(before.get(1).getPath()).exists());
        assertFalse(new File(before.get(0).getOriginalPath()).exists());
        assertEquals(1, MediaDatabase.getInstance().getTrashImages().size());
        assertEquals(1, list(trash).getAdapter().getItemCount());
    }

    @Test
    public void emptyTrashDeletesEverything() {
        TrashActivity trash = trashAllAndOpenTrash();
        List<ImageEntity> before = MediaDatabase.getInstance().getTrashImages();

        // The trash_empty entry, once confirmed, removes every trash file and row at once.
        openMenu(trash, R.string.trash_empty);
        confirmDialog();

        for (ImageEntity entity : before) {
            assertFalse(new File(entity.getPath()).exists());
        }
        assertTrue(MediaDatabase.getInstance().getTrashImages().isEmpty());
        assertEquals(0, list(trash).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, trash.findViewById(R.id.empty_view).getVisibility());
        // Nothing was restored before emptying, so the image table ends up empty too.
        assertEquals(0, MediaDatabase.getInstance().getAllImages().size());
    }

    @Test
    public void deleteWithNothingSelectedOnlyAsks() {
        TrashActivity trash = trashAllAndOpenTrash();
        openMenu(trash, R.string.select);

        // Delete is pressed with no row tapped. The selected_picture toast is the only effect and
        // all three items stay.
        trash.findViewById(R.id.select_delete).performClick();
        settle();

        assertEquals(app().getString(R.string.selected_picture), ShadowToast.getTextOfLatestToast());
        assertEquals(3, MediaDatabase.getInstance().getTrashImages().size());
    }

    @Test
    public void emptyTrashRefusesSelectMode() {
        // No photo is trashed here, so the trash opens with no items.
        TrashActivity.openTrash(mHome);
        TrashActivity trash = follow(TrashActivity.class);

        assertEquals(View.GONE, trash.findViewById(R.id.image_main_iv_function_pup).getVisibility());
        // The menu anchor is hidden, so the select entry is passed straight to onMenuItemClick
        // with a null second argument. The activity answers with the not_play_slide toast.
        trash.onMenuItemClick(popup.PopupItem.create(R.string.select), null);

        assertEquals(app().getString(R.string.not_play_slide), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemsPastTheKeepTimeAreDeletedWhenTheTrashIsRead() throws Exception {
        ImageEntity photo = MediaDatabase.getInstance().getAllImages().get(0);
        File old = new File(app().getExternalFilesDir(null), ".trash/old.jpg");
        File recent = new File(app().getExternalFilesDir(null), ".trash/recent.jpg");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        assertTrue(recent.createNewFile());
        long now = System.currentTimeMillis();
        // Three trash rows for the same photo: one dated 31 days back, one 29 days back, and one
        // dated now whose file gone.jpg is never created.
        MediaDatabase.getInstance().addToTrash(photo, old.getPath(), now - 31 * DAY);
        MediaDatabase.getInstance().addToTrash(photo, recent.getPath(), now - 29 * DAY);
        MediaDatabase.getInstance().addToTrash(photo, new File(old.getParent(), "gone.jpg").getPath(), now);

        // Reading through MediaDataManager prunes the trash. Only the 29-day row survives, so the
        // keep time cuts between 29 and 31 days, and the row whose file does not exist is dropped
        // as well.
        List<ImageEntity> kept = MediaDataManager.getInstance().getTrashImages();

        assertEquals(1, kept.size());
        assertEquals(recent.getPath(), kept.get(0).getPath());
        // The expired row's file is deleted from disk, and the database is left holding the one
        // kept row.
        assertFalse(old.exists());
        assertEquals(1, MediaDatabase.getInstance().getTrashImages().size());
    }
}
