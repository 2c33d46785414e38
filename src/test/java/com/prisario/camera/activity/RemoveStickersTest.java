/*
 * Runs the camera's sticker panel twice in one test. The first visit downloads two stickers from
 * group 2 and wears one. The second visit uses a fresh camera screen, where those downloads appear
 * in group 0 behind a null entry for the remove cell. That cell opens the remove screen, whose
 * selection, select-all and confirm dialog are driven before the test checks the files, the worn
 * sticker, group 0 and the download state. setUp and tearDown both call RenderHelper's reset(0),
 * and setUp also empties the download folder.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.camera.activity.camera.adapter.StickerPagerAdapter;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.face.entity.StickerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.download.ScreenSupport;
import beauty.filter.RenderHelper;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Stickers downloaded before are the sticker panel's "My" group; its first cell opens the screen
 * that deletes them: pick some or all, confirm, and their files are gone, the one worn is taken
 * off and the panel's "My" group is empty again.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveStickersTest {

    /**
     * The camera screen and its effect pager; both are replaced each time openStickers runs.
     */
    private ActivityFuCamera camera;
    private ViewPager2 pager;

    @Before
    public void setUp() {
        CameraScreens.setUp(true, false);
        RenderHelper.getInstance().reset(0);
        // the download folder is fixed once per process: stickers other tests fetched are removed
        File[] downloaded = new File(StickerDownloadManager.DOWNLOAD_DIR).listFiles();
        // listFiles returns null when the folder does not exist yet, and in that case the loop
        // does not run.
        for (int i = 0; downloaded != null && i < downloaded.length; i++) {
            downloaded[i].delete();
        }
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
        RenderHelper.getInstance().reset(0);
    }

    private void openStickers() {
        // The camera is asked to open in sticker mode, and the intent started on the application's
        // shadow is then launched.
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_STICKER);
        camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(CameraScreens.app()).getNextStartedActivity());
        pager = camera.findViewById(R.id.effect_view_pager);
        // Waits until the pager adapter holds four groups.
        ScreenSupport.pumpUntil("the sticker list", () -> pager.getAdapter().getItemCount() == 4);
    }

    /**
     * Returns the items of the group on one pager page; in group 0, index 0 is null and stands for
     * the remove cell.
     */
    private List<StickerItem> group(int page) {
        return ((StickerPagerAdapter) pager.getAdapter()).getGroups().get(page).getItems();
    }

    /**
     * Moves the pager to a page and returns one cell's view, pumping until the page and then the
     * cell have view holders, because RecyclerView binds them only after layout.
     */
    private View cell(int page, int index) {
        pager.setCurrentItem(page, false);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        ScreenSupport.pumpUntil("page " + page, () -> pages.findViewHolderForAdapterPosition(page) != null);
        RecyclerView grid = (RecyclerView) pages.findViewHolderForAdapterPosition(page).itemView;
        ScreenSupport.pumpUntil("cell " + index, () -> grid.findViewHolderForAdapterPosition(index) != null);
        return grid.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void downloadedStickersAreDeletedFromTheMyGroup() {
        openStickers();
        assertTrue(group(0).isEmpty());
        StickerItem catEars = group(2).get(0);
        StickerItem bunny = group(2).get(1);
        // Both downloads start with null for the other arguments, and the test waits until each
        // one reports state 3.
        StickerDownloadManager.startDownload(null, catEars, null);
        StickerDownloadManager.startDownload(null, bunny, null);
        ScreenSupport.pumpUntil("the downloads", () -> StickerDownloadManager.getDownloadState(catEars) == 3
                && StickerDownloadManager.getDownloadState(bunny) == 3);
        // taps closer together than the panel's guard allows are dropped
        CameraScreens.advance(1000);
        // Tapping the first downloaded sticker makes it the current sticker of session 0.
        cell(2, 0).performClick();
        assertEquals(catEars, RenderHelper.getInstance().getStickerSession(0).getCurrentSticker());
        View none = camera.findViewById(R.id.effect_none);
        assertTrue(none.isEnabled());
        none.performClick();
        assertTrue(RenderHelper.getInstance().getStickerSession(0).getCurrentSticker().isNoEffect());
        // Once no effect is worn, the none button disables itself.
        assertFalse(none.isEnabled());
        CameraScreens.advance(1000);
        // The sticker is worn again so the later delete has a worn sticker to take off.
        cell(2, 0).performClick();
        // Tearing down closes this camera, so the next openStickers starts a fresh screen that
        // loads the groups again.
        CameraScreens.tearDown();

        // the next visit lists them under "My", after the cell that removes them
        openStickers();
        // Three entries: null at index 0 for the remove cell, then the two downloads.
        assertEquals(3, group(0).size());
        assertNull(group(0).get(0));
        cell(0, 0).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(FURemoveStickerActivity.class.getName(), intent.getComponent().getClassName());
        FURemoveStickerActivity remove = CameraScreens.start(FURemoveStickerActivity.class, intent);
        RecyclerView grid = remove.findViewById(R.id.sticker_recycler_view);
        // The remove screen lists only the two stickers, with no remove cell.
        assertEquals(2, grid.getAdapter().getItemCount());

        // nothing picked yet: the delete button only says so
        TextView delete = remove.findViewById(R.id.delete_btn);
        delete.performClick();
        assertEquals(remove.getString(R.string.nothing_selected), ShadowToast.getTextOfLatestToast());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The delete label adds the count in brackets, here "(2)" for two picks.
        assertEquals(remove.getString(R.string.delete) + "(2)", delete.getText().toString());
        // With every item picked, select-all shows as selected.
        assertTrue(remove.findViewById(R.id.select_all).isSelected());
        // select-all on a full selection picks nothing; once more picks all again
        remove.findViewById(R.id.select_all).performClick();
        assertFalse(delete.isSelected());
        remove.findViewById(R.id.select_all).performClick();

        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        CameraScreens.settle();
        assertFalse(new File(catEars.getPath()).exists());
        assertFalse(new File(bunny.getPath()).exists());
        // After the delete the flipper moves to child 1.
        assertEquals(1, ((ViewFlipper) remove.findViewById(R.id.view_flipper)).getDisplayedChild());
        assertTrue(RenderHelper.getInstance().getStickerSession(0).getCurrentSticker().isNoEffect());
        // Group 0 in the still-open camera pager reloads until it is empty.
        ScreenSupport.pumpUntil("the reloaded list", () -> group(0).isEmpty());
        // A deleted sticker reports download state 0 again.
        assertEquals(0, StickerDownloadManager.getDownloadState(catEars));
    }
}
