/*
 * Drives the editor under Robolectric through the custom-sticker flow and a draft's round trip.
 * Each test opens the editor on a freshly written photo and adds a cut-out sticker with
 * addCustomSticker. It then stores a draft and opens a second controller on that DraftEntity. The
 * controller field always holds the current activity, so tearDown closes only the last one, and
 * the test closes the first itself before reopening. setUp deletes every draft, so each draft
 * count below starts from zero.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import draft.DraftManager;
import photo.selfie.camera.makeup.beauty.R;

/**
 * A custom sticker (photo picker 81, then the cutout screen 82) and a draft of the editor: saved
 * with its frame and stickers, reopened as it was, and saved back on leaving without a question.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorDraftTest {
    /**
     * Reassigned when a draft is reopened; the earlier controller must already be closed by then,
     * because tearDown only closes what this field holds at the end.
     */
    private ActivityController<PhotoEditorActivity> controller;

    @Before
    public void setUp() {
        prepareDevice();
        offerAllTools();
        // Drafts left by an earlier test would break the one-draft counts asserted below, so all
        // of them are removed before each test.
        DraftManager.deleteDrafts(DraftManager.getDrafts());
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /**
     * Depth-first search for the first shown RecyclerView with a GridLayoutManager that already
     * has child views; requiring children skips grids that are not laid out yet. Returns null when
     * nothing matches, so a missing grid ends the calling test with a NullPointerException at
     * getChildAt.
     */
    private static RecyclerView grid(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getLayoutManager() instanceof GridLayoutManager
                && root.isShown() && ((RecyclerView) root).getChildCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = grid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The custom-sticker cell: a photo from the picker, cut out on the cutout screen, becomes a sticker. */
    private void addCustomSticker(PhotoEditorActivity editor, File photo, File cutout) {
        // Tag 3 opens the panel holding the sticker pager looked up next; the custom cell is the
        // first child of the grid on its second page.
        tapTool(editor, 3);
        ViewPager2 pager = editor.findViewById(R.id.p1b_sticker_pager);
        // The page is set without smooth scrolling and then settled, so its grid is laid out and
        // has children before grid() searches for it.
        pager.setCurrentItem(1, false);
        settle();
        tap(grid(pager).getChildAt(0));
        // The cell starts the picker for result; after checking request code 81, an OK result
        // carrying a Photo under key_selected_photo is fed back as the picker's answer.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(81, picker.requestCode);
        Photo picked = new Photo();
        picked.setData(photo.getPath());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", picked));
        // The picked photo leads straight to the cutout screen, started for request 82 with the
        // picked path under CUTOUT_PATH and CUTOUT_TYPE 1.
        ShadowActivity.IntentForResult cut = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(82, cut.requestCode);
        assertEquals(CutoutActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), cut.intent.getStringExtra("CUTOUT_PATH"));
        assertEquals(1, cut.intent.getIntExtra("CUTOUT_TYPE", -1));
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        // The count is read before the cutout result arrives, so the wait below proves that
        // exactly one sticker was added from the returned cutout file.
        int count = stickers.getStickerCount();
        shadowOf(editor).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("CUTOUT_PATH", cutout.getPath()));
        await(() -> stickers.getStickerCount() == count + 1);
        // Back closes the sticker panel.
        editor.onBackPressed();
        settle();
    }

    @Test
    public void a_draft_reopens_as_it_was_and_is_saved_back_on_leaving() throws Exception {
        // A two-coloured 400x300 photo; after reopening, the image is checked for its red and blue
        // at a quarter and three quarters of its width.
        File photo = writePhoto("draft.jpg", 400, 300, Color.RED, Color.BLUE);
        File cutout = writePhoto("cutout.png", 60, 60, Color.GREEN, Color.GREEN);
        controller = openFromPicker(photo);
        PhotoEditorActivity editor = controller.get();
        addCustomSticker(editor, writePhoto("person.jpg", 80, 80, Color.GRAY, Color.GRAY), cutout);
        // A colour frame from the frame tool.
        tapTool(editor, 0);
        RecyclerView rows = editor.findViewById(R.id.frame_list);
        // The colour row sits at adapter position 3; scrolling it in and settling makes
        // findViewHolderForAdapterPosition return a holder whose item view is itself a list of
        // frames, and its cell 0 gives the color_red frame checked after reopening.
        rows.scrollToPosition(3);
        settle();
        tapItem((RecyclerView) rows.findViewHolderForAdapterPosition(3).itemView, 0);
        tap(editor, R.id.frame_close);

        // Back asks; "save draft" keeps the work.
        tap(editor, R.id.btn_back);
        // Here the cancel button of the exit dialog is the draft button, so tapping it writes a
        // draft and finishes the activity.
        tap(exitButton(editor, R.id.edit_exit_cancel));
        assertTrue(editor.isFinishing());
        // The activity is torn down before the drafts are read back from DraftManager.
        close(controller);
        List<DraftEntity> drafts = DraftManager.getDrafts();
        assertEquals(1, drafts.size());
        DraftEntity draft = drafts.get(0);
        // The update time is kept so the save on leaving the reopened draft can be shown to
        // rewrite this same draft later.
        assertEquals(0, draft.getType());
        long saved = draft.getUpdateTime();

        // Reopened from the drafts screen: the saved image, frame and sticker are back.
        controller = open(new EditorParams().setDraft(draft));
        editor = controller.get();
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        await(() -> stickers.getStickerCount() == 1);
        assertTrue(stickers.getStickers().get(0) instanceof DrawableSticker);
        // The restored frame is the colour frame chosen before leaving, and the current path is
        // the image file inside the draft's folder, not the original photo.
        assertEquals("color_red", ((FrameView) editor.findViewById(R.id.photoeditor_crop_image)).getFrame().getFrame());
        assertEquals(new File(draft.getDirectory(), "image").getPath(), editor.getCurrentPath());
        assertTrue(near(Color.RED, pixel(editor.getCurrentBitmap(), 0.25f, 0.5f), 16));
        assertTrue(near(Color.BLUE, pixel(editor.getCurrentBitmap(), 0.75f, 0.5f), 16));

        // Leaving a reopened draft saves it into its own folder without asking.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
        tap(editor, R.id.btn_back);
        // No exit dialog appears for a reopened draft; the draft_saved toast confirms the silent
        // save.
        assertNull(exitDialog(editor));
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.draft_saved), ShadowToast.getTextOfLatestToast());
        // Still a single draft in the same folder, so the save rewrote the reopened draft instead
        // of adding a new one.
        drafts = DraftManager.getDrafts();
        assertEquals(1, drafts.size());
        assertEquals(draft.getDirectory(), drafts.get(0).getDirectory());
        assertTrue(drafts.get(0).getUpdateTime() > saved);
    }

    @Test
    public void a_draft_without_its_config_opens_with_the_image_alone() throws Exception {
        controller = openFromPicker(writePhoto("plain.jpg", 400, 300, Color.RED, Color.BLUE));
        PhotoEditorActivity editor = controller.get();
        addCustomSticker(editor, writePhoto("person.jpg", 80, 80, Color.GRAY, Color.GRAY),
                writePhoto("cutout.png", 60, 60, Color.GREEN, Color.GREEN));
        // The draft is saved directly with callbacks that do nothing; settle lets the save finish
        // before the controller is closed.
        editor.saveToDraft(new callback.DraftSaveCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        settle();
        close(controller);
        DraftEntity draft = DraftManager.getDrafts().get(0);
        // With config removed only the image is left, so the reopened editor must show the picture
        // with no sticker and no frame.
        assertTrue(new File(draft.getDirectory(), "config").delete());

        controller = open(new EditorParams().setDraft(draft));
        editor = controller.get();
        assertNotNull(editor.getCurrentBitmap());
        assertEquals(0, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());
        assertNull(((FrameView) editor.findViewById(R.id.photoeditor_crop_image)).getFrame());
    }
}
