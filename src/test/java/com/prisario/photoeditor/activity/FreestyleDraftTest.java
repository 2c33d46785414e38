/*
 * Runs FreestyleActivity through a draft round trip. The first test moves a photo, sets a
 * background and adds text, then saves a draft from the exit dialog. It checks DraftManager's
 * record and its files, starts a new activity from that draft, and compares the photo position, a
 * pixel, the background and the sticker count. The second test registers a draft whose folder is
 * empty and checks that opening it finishes the screen and removes the record. matrix reads a
 * photo's transform by its index, so positions before and after reopening can be compared.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static com.prisario.photoeditor.activity.FreestyleHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import draft.Config;
import draft.DraftManager;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Drafts of the freestyle editor: "save draft" in the exit dialog keeps the photos, where they
 * were put, the background and the text; the draft (request 19) opens the screen as it was left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleDraftTest {
    /**
     * Replaced in the middle of the first test when the draft is reopened; tearDown closes
     * whichever activity is current.
     */
    private ActivityController<FreestyleActivity> controller;

    @Before
    public void setUp() {
        prepareDevice();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /**
     * Finds the photo by the entity's own index, not its list position, and fails with a message
     * when it is absent.
     */
    private static float[] matrix(FreeStyleView view, int index) {
        for (Config.FreestyleLayoutEntity entity : view.getFreestyleLayoutEntities()) {
            if (entity.getIndex() == index) {
                return entity.getMatrixValues();
            }
        }
        throw new AssertionError("no photo " + index + " on screen");
    }

    @Test
    public void a_saved_draft_reopens_as_it_was_left() throws Exception {
        controller = openRedAndBlue();
        FreestyleActivity screen = controller.get();
        FreeStyleView view = screen.findViewById(R.id.freestyle_view);
        // The first photo is moved, the background made black and a text added.
        float x = view.getWidth() * 0.25f;
        // With x a quarter of the width, an 800 px view drags from (200, 400) to (240, 430).
        drag(view, x, x * 2, x + 40, x * 2 + 30);
        float[] moved = matrix(view, 0);
        tapTool(screen, 3);
        // Item 5 is the background that the reopened screen must report as Color.BLACK.
        tapItem(screen.findViewById(R.id.bg_recycler), 5);
        tap(screen, R.id.btn_ok);
        tapTool(screen, 4);
        keyboard(screen, true);
        ((EditText) screen.findViewById(R.id.edit_text)).setText("Trip");
        keyboard(screen, false);

        // Back closes the text panel first, then asks.
        DialogFragment dialog = null;
        // Back is tapped up to three times, stopping as soon as the exit dialog appears, because
        // the first taps may only close open panels.
        for (int i = 0; i < 3 && dialog == null; i++) {
            tap(screen, R.id.action_back);
            dialog = exitDialog(screen);
        }
        // After this button the screen finishes and exactly one draft exists, so here it is the
        // draft-saving choice.
        tap(exitButton(screen, R.id.edit_exit_cancel));
        assertTrue(screen.isFinishing());

        List<DraftEntity> drafts = DraftManager.getDrafts();
        assertEquals(1, drafts.size());
        DraftEntity draft = drafts.get(0);
        // Type 2 marks a freestyle draft, the same type the second test gives its record.
        assertEquals(2, draft.getType());
        // The folder must hold the settings, a thumbnail and one image per photo.
        for (String name : new String[]{"config", "thumb", "image_0", "image_1"}) {
            assertTrue(name, new File(draft.getPath(), name).isFile());
        }
        // The first activity is closed before the draft is reopened in a new one.
        close(controller);

        // The drafts screen opens the draft with request 19.
        controller = start(FreestyleActivity.class, new Intent(app(), FreestyleActivity.class)
                .putExtra(FreestyleParams.TAG, new FreestyleParams().setDraft(draft)));
        screen = controller.get();
        view = screen.findViewById(R.id.freestyle_view);
        assertEquals(2, view.getFreestyleLayoutEntities().size());
        // Each matrix value must match within 0.01.
        assertArrayEquals(moved, matrix(view, 0), 0.01f);
        assertTrue(near(Color.RED, view.getFreestylePhotos().get(0).getBitmap().getPixel(5, 5), 12));
        assertEquals(Color.BLACK, ((FreestyleParentView) screen.findViewById(R.id.freestyle_parent_view)).getBgObject());
        StickerView stickers = screen.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickerCount());
    }

    @Test
    public void a_draft_without_its_settings_is_dropped() throws Exception {
        // The folder is created empty, so the draft has no config file.
        File folder = new File(app().getFilesDir(), "Draft/123");
        folder.mkdirs();
        DraftEntity draft = new DraftEntity();
        draft.setType(2);
        draft.setPath(folder.getPath());
        DraftManager.saveDraft(draft);
        controller = start(FreestyleActivity.class, new Intent(app(), FreestyleActivity.class)
                .putExtra(FreestyleParams.TAG, new FreestyleParams().setDraft(draft)));
        // Opening such a draft finishes the screen at once and removes the record.
        assertTrue(controller.get().isFinishing());
        assertTrue(DraftManager.getDrafts().isEmpty());
    }
}
