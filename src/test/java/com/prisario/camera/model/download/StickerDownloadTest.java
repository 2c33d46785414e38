/*
 * Robolectric tests that open the camera screen on its effect pager, wait for the sticker groups
 * that arrive from the resource server, and take a sticker through tap, download dialog and wear.
 * The @Before step passes the welcome screen first and then waits until the pager adapter reports
 * four groups, so every test can address pages by position. The helpers cell and sticker resolve
 * the same page and index, one to the grid cell view and the other to the adapter's StickerItem.
 * shownDialog runs pending fragment transactions before it searches for the dialog. Download state
 * and listeners are read straight from StickerDownloadManager.
 */
package com.prisario.camera.model.download;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.StreamUtils;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.camera.adapter.StickerPagerAdapter;
import com.prisario.camera.dialog.DialogStickerDownload;
import com.prisario.face.entity.StickerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.download.ResourceServerProcess;
import app.download.ScreenSupport;
import beauty.filter.RenderHelper;
import downloader.DownloadListener;
import downloader.DownloadManager;
import photo.selfie.camera.makeup.beauty.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The camera's sticker panel: the sticker list comes from the resource server (groups My, Custom,
 * Hot, Party); a tapped sticker downloads under a progress dialog and can then be worn.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerDownloadTest {
    private ActivityFuCamera camera;
    private ViewPager2 pager;

    @Before
    public void openStickerPanel() {
        ScreenSupport.passWelcome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuCamera.class)
                .putExtra(ActivityFuCamera.KEY_START_FOR, 3);
        camera = ScreenSupport.open(ActivityFuCamera.class, intent);
        // The pager whose adapter holds the sticker groups; both helpers read it.
        pager = camera.findViewById(R.id.effect_view_pager);
        // Polled because the list arrives asynchronously, and the later page indexes 2 and 3 only
        // make sense once all four groups are present.
        ScreenSupport.pumpUntil("the server's sticker list", () -> pager.getAdapter().getItemCount() == 4);
    }

    @After
    public void closeScreens() {
        ScreenSupport.closeScreens();
    }

    @Test
    public void downloadsStickerAndWearsIt() {
        View cell = cell(2, 0);
        StickerItem catEars = sticker(2, 0);
        assertEquals("cat_ears.bundle", catEars.getBundleName());
        // The item starts at state 0, and the test later waits for state 3 on the same object.
        assertEquals(0, StickerDownloadManager.getDownloadState(catEars));

        cell.performClick();
        // The click shows the dialog through a fragment transaction, which is why shownDialog runs
        // pending transactions before it looks.
        DialogStickerDownload dialog = shownDialog();
        // The path is taken before the download ends so this file can be compared once the state
        // reads 3.
        File file = new File(StickerDownloadManager.getFilePath(catEars));
        ScreenSupport.pumpUntil("the download", () -> StickerDownloadManager.getDownloadState(catEars) == 3);

        File served = new File(ResourceServerProcess.files(), "stickers.example/sticker/bundle/cat_ears.bundle");
        // The saved content must equal the file the resource server holds under the bundle name.
        assertEquals(StreamUtils.readString(served), StreamUtils.readString(file));
        ProgressBar bar = dialog.getView().findViewById(R.id.download_progress_bar);
        TextView text = dialog.getView().findViewById(R.id.download_text_view);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(camera.getString(R.string.effect_downloaded), text.getText().toString());
        // Advances the main looper by four seconds so that delayed work posted by the screen runs;
        // only after that is the dialog expected to be detached.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(dialog.isAdded());

        SystemClock.sleep(1000);
        // A second tap on a cell whose download has finished must select the sticker in render
        // session 0 instead of opening another dialog.
        cell.performClick();
        assertSame(catEars, RenderHelper.getInstance().getStickerSession(0).getCurrentSticker());
    }

    @Test
    public void stickerMissingOnServerNeedsNewerApp() {
        View cell = cell(3, 0);
        StickerItem glasses = sticker(3, 0);
        int[] result = {-1};
        // Registered before the click so the end callback is caught; -1 in result means no end has
        // been reported yet.
        StickerDownloadManager.addItemListener(glasses, new DownloadListener() {
            @Override
            public void onDownloadStart(String key) {
            }

            @Override
            public void onDownloadProgress(String key, long current, long total) {
            }

            @Override
            public void onDownloadEnd(String key, int code) {
                result[0] = code;
            }
        });

        cell.performClick();
        DialogStickerDownload dialog = shownDialog();
        // Waits on the listener rather than on the download state, because the state is expected
        // to stay 0.
        ScreenSupport.pumpUntil("the failed download", () -> result[0] != -1);
        // 404, and the update description names version 125, newer than the camera's 119
        assertEquals(2, result[0]);
        assertFalse(dialog.isAdded());
        // A failed download must leave no file behind and no changed state.
        assertFalse(new File(StickerDownloadManager.getFilePath(glasses)).exists());
        assertEquals(0, StickerDownloadManager.getDownloadState(glasses));
        DownloadManager.release();
    }

    @Test
    public void dialogOpenedAfterDownloadEndedShowsItsEnd() {
        StickerItem bunny = sticker(2, 1);
        // Started directly with null arguments and no cell click, so no dialog exists while the
        // download runs.
        StickerDownloadManager.startDownload(null, bunny, null);
        ScreenSupport.pumpUntil("the download", () -> StickerDownloadManager.getDownloadState(bunny) == 3);

        // Created only after the state reaches 3, so the dialog must read the finished state
        // itself and cannot rely on progress events.
        DialogStickerDownload late = DialogStickerDownload.create(bunny);
        late.show(camera.getSupportFragmentManager(), null);
        // Runs the show transaction and view creation so that getView is no longer null.
        ShadowLooper.idleMainLooper();
        TextView text = late.getView().findViewById(R.id.download_text_view);
        assertEquals(camera.getString(R.string.effect_downloaded), text.getText().toString());
        ProgressBar bar = late.getView().findViewById(R.id.download_progress_bar);
        assertEquals(bar.getMax(), bar.getProgress());
    }

    private StickerItem sticker(int page, int index) {
        // page selects a group in the adapter and index selects an item inside it; the cast
        // assumes that group holds StickerItem objects.
        return (StickerItem) ((StickerPagerAdapter) pager.getAdapter()).getGroups().get(page).getItems().get(index);
    }

    private View cell(int page, int index) {
        // Switches without smooth scrolling so the page becomes current at once.
        pager.setCurrentItem(page, false);
        // ViewPager2's first child is its internal RecyclerView; each page is a view holder there,
        // and that holder's item view is itself the sticker grid.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Pages and cells only get view holders after layout passes, so both lookups are polled.
        ScreenSupport.pumpUntil("page " + page, () -> pages.findViewHolderForAdapterPosition(page) != null);
        RecyclerView grid = (RecyclerView) pages.findViewHolderForAdapterPosition(page).itemView;
        ScreenSupport.pumpUntil("sticker " + index, () -> grid.findViewHolderForAdapterPosition(index) != null);
        return grid.findViewHolderForAdapterPosition(index).itemView;
    }

    private DialogStickerDownload shownDialog() {
        camera.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : camera.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogStickerDownload) {
                return (DialogStickerDownload) fragment;
            }
        }
        // Reached when no attached fragment is a download dialog even after pending transactions
        // have run.
        throw new AssertionError("no download dialog");
    }
}
