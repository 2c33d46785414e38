/*
 * Tests the template tab's download path against the resource server. Each test passes the welcome
 * screen, opens MainActivity on the template tab and waits for the six catalogue rows. card
 * scrolls to a row and then to a card in its nested RecyclerView, and shownDialog fetches the
 * download dialog a tap adds. The tests check a finished download's zip, unzipped files, dialog
 * progress and self-dismissal, and the editor that opens afterwards. They also check that a failed
 * download leaves no files and starts nothing, that a refreshed catalogue file is used by a new
 * home screen, and that dialogs opened after a download ended show its end.
 */
package com.prisario.camera.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.PathUtils;
import com.lb.library.StreamUtils;
import com.prisario.camera.activity.MainActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.download.ScreenSupport;
import template.TemplateManager;
import util.JsonUtils;
import photo.selfie.camera.makeup.beauty.R;
import res.Ids;
import res.Strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Template tab: the shipped catalogue lists Hot, Birthday and Travel; a tapped card downloads its
 * zip from the resource server (the stand-in), unzips it and opens the poster editor on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadTest {
    private MainActivity activity;
    /**
     * The outer list whose rows alternate a title and a nested list of cards, one pair per type.
     */
    private RecyclerView list;

    @Before
    public void openTemplateTab() {
        ScreenSupport.passWelcome();
        activity = ScreenSupport.open(MainActivity.class, null);
        activity.findViewById(R.id.template_btn).performClick();
        list = activity.findViewById(R.id.recyclerView);
        // a title row and a row of cards per type
        ScreenSupport.pumpUntil("the catalogue", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
    }

    @After
    public void closeScreens() {
        ScreenSupport.closeScreens();
    }

    @Test
    public void downloadsTemplateAndOpensIt() {
        // Row 3 is the Birthday card row after the Hot title, Hot cards and Birthday title, and
        // card 0 is its first card, birthday_01.
        View card = card(3, 0);
        DownloadProgressView state = card.findViewById(R.id.download_progress);
        // 0 is the card's state before any download; the failed test expects it again afterwards.
        assertEquals(0, state.getState());

        card.performClick();
        // The dialog is fetched right after the click and before any pumping, so it is in place
        // for the whole download.
        DialogTemplateDownload dialog = shownDialog();
        // 3 is the state the card reaches once the download has ended.
        ScreenSupport.pumpUntil("the download", () -> state.getState() == 3);

        // The zip is kept next to a folder of the same name that holds the unzipped entries.
        File dir = new File(DownloadUrls.SAVE_DIR, "birthday_01");
        assertTrue(new File(DownloadUrls.SAVE_DIR, "birthday_01.zip").isFile());
        assertTrue(new File(dir, "background").isFile());
        assertTrue(new File(dir, "frame").isFile());
        assertTrue(new File(dir, "mask_0").isFile());
        ProgressBar bar = dialog.getView().findViewById(Ids.progress_bar);
        TextView text = dialog.getView().findViewById(Ids.tv_download_text);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(activity.getString(Strings.download_success), text.getText().toString());
        // Four seconds of main-looper time let the dialog dismiss itself after success, after
        // which it is no longer added.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(dialog.isAdded());

        // Tapping a card whose template is already downloaded opens the editor instead of a
        // dialog.
        card.performClick();
        ShadowLooper.idleMainLooper();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), editor.getComponent().getClassName());
        PosterParams params = editor.getParcelableExtra(PosterParams.TAG);
        assertEquals("template/birthday_01.zip", params.getTemplate().getTemplate());
        TemplateActivity poster = ScreenSupport.open(TemplateActivity.class, editor);
        TemplateViewGroup cells = poster.findViewById(R.id.template_edit_view_group);
        // birthday_01 lays out two cells in the poster editor.
        ScreenSupport.pumpUntil("the template's cells", () -> cells.getChildCount() == 2);
        assertFalse(poster.isFinishing());
    }

    @Test
    public void templateMissingOnServerStaysUndownloaded() {
        // Row 5 is the Travel card row and index 1 is its second card, travel_02.
        View card = card(5, 1);
        DownloadProgressView state = card.findViewById(R.id.download_progress);

        card.performClick();
        DialogTemplateDownload dialog = shownDialog();
        // a failure closes the dialog at once; the server's app version (150) is not newer than
        // the editor's (999), so no update is offered
        ScreenSupport.pumpUntil("the failed download", () -> !dialog.isAdded());
        // After the failure the card is back at 0, the state before any download.
        assertEquals(0, state.getState());
        assertFalse(new File(DownloadUrls.SAVE_DIR, "travel_02.zip").exists());
        // Neither the zip nor a partial .tmp file is left behind.
        assertFalse(new File(DownloadUrls.SAVE_DIR, "travel_02.zip.tmp").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newerCatalogueFromServerIsShownNextTime() {
        // the tab asks the server at most every 6 hours (a setting earlier tests may have left)
        TemplateManager.refresh(true, null);
        File local = new File(PathUtils.getLocalRoot() + "art/template_new_art.json");
        // With no callback passed, the test waits for the catalogue file to appear under the local
        // root.
        ScreenSupport.pumpUntil("the catalogue update", local::isFile);
        assertTrue(StreamUtils.readString(local).contains("birthday_02"));

        MainActivity again = ScreenSupport.open(MainActivity.class, null);
        again.findViewById(R.id.template_btn).performClick();
        RecyclerView newList = again.findViewById(R.id.recyclerView);
        // A new home screen reads the refreshed catalogue: its Birthday row now holds two cards,
        // where the shipped catalogue's Birthday category held one.
        ScreenSupport.pumpUntil("the Birthday row", () -> newList.findViewHolderForAdapterPosition(3) != null
                && ((RecyclerView) newList.findViewHolderForAdapterPosition(3).itemView).getAdapter().getItemCount() == 2);
    }

    @Test
    public void dialogOpenedAfterDownloadEndedShowsItsEnd() {
        TemplateBean.Template done = template("template/birthday_01.zip");
        TemplateBean.Template failed = template("template/travel_02.zip");
        // Both downloads run without any dialog; the failed one ends back at state 0 and the other
        // at 3.
        DownloadUtils.checkAppUpdateResumable(done.getDownloadPath(), done.getSavePath(), true, null);
        DownloadUtils.checkAppUpdateResumable(failed.getDownloadPath(), failed.getSavePath(), true, null);
        ScreenSupport.pumpUntil("both downloads", () -> DownloadUtils.hashWithFixedPath(done.getDownloadPath(), done.getSavePath()) == 3
                && DownloadUtils.hashWithFixedPath(failed.getDownloadPath(), failed.getSavePath()) == 0);

        DialogTemplateDownload late = DialogTemplateDownload.create(done);
        // Both dialogs are shown only after their downloads have ended.
        late.show(activity.getSupportFragmentManager(), null);
        DialogTemplateDownload lateFailed = DialogTemplateDownload.create(failed);
        lateFailed.show(activity.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        TextView text = late.getView().findViewById(Ids.tv_download_text);
        // The dialog for the finished download shows the success text at once.
        assertEquals(activity.getString(Strings.download_success), text.getText().toString());
        // The dialog for the failed download removes itself as soon as it runs.
        assertFalse(lateFailed.isAdded());
    }

    private static TemplateBean.Template template(String zip) {
        // Derives the preview path from the zip path, for example "template/travel_02.zip" becomes
        // "template/preview/travel_02.jpg".
        String preview = zip.replace("template/", "template/preview/").replace(".zip", ".jpg");
        return JsonUtils.fromJson("{\"type\":\"Birthday\",\"template\":\"" + zip + "\",\"preview\":\"" + preview + "\"}",
                TemplateBean.Template.class);
    }

    private View card(int row, int index) {
        list.scrollToPosition(row);
        // Both levels bind only after looper work, so the test waits for the row and then for the
        // card inside it.
        ScreenSupport.pumpUntil("row " + row, () -> list.findViewHolderForAdapterPosition(row) != null);
        RecyclerView cards = (RecyclerView) list.findViewHolderForAdapterPosition(row).itemView;
        ScreenSupport.pumpUntil("card " + index, () -> cards.findViewHolderForAdapterPosition(index) != null);
        return cards.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * The dialog the tap opened, created at once so that it hears the whole download.
     */
    private DialogTemplateDownload shownDialog() {
        // show commits its transaction asynchronously; executing pending transactions puts the
        // dialog into getFragments now.
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogTemplateDownload) {
                return (DialogTemplateDownload) fragment;
            }
        }
        // Reached when the tap added no download dialog.
        throw new AssertionError("no download dialog");
    }
}
