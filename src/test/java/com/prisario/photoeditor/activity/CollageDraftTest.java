/*
 * Builds a three-photo collage with a chosen layout, a rotated first photo, a black background and
 * a text. It leaves through "save draft", then reopens the draft from DraftManager's list and
 * compares each value captured before leaving. A second test opens a draft folder with no config
 * and expects an empty collage rather than a finished activity.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageScreen.*;
import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.RectF;
import android.widget.EditText;


import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import draft.DraftManager;
import photo.editor.support.StoragePaths;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Leaving a collage through "save draft" writes its photos, layout and background beside a JSON
 * config and lists it; the draft reopens as it was left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageDraftTest {
    /**
     * The first test reassigns this to the reopened collage, so tearDown closes whichever activity
     * was opened last.
     */
    private ActivityController<CollageActivity> controller;

    @Before
    public void setUp() {
        prepareDevice();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    @Test
    public void a_collage_kept_as_draft_reopens_as_it_was() throws Exception {
        controller = openFromPicker(photos(3));
        CollageActivity collage = controller.get();
        // Picks the layout at position 2. Its thumb path later identifies the layout after the
        // reopen.
        tapItem(collage.findViewById(R.id.collage_layout_list), 2);
        CollageView view = collageView(collage);
        String template = view.getTemplate().getThumbPath();
        tap(collage, R.id.back_btn); // closes the layout menu
        // The first photo turned a quarter, a black background and a text.
        RectF first = cell(collage, 0).getRect();
        touch(view, first.centerX(), first.centerY());
        tapTool(collage, 2);
        tap(collage, R.id.p1b_rotate_90);
        tap(collage, R.id.p1b_rotate_done);
        // The first cell's matrix after the quarter turn, compared later within 0.01 per value.
        float[] turned = new float[9];
        cell(collage, 0).getTransform().getValues(turned);
        ((CollageParentView) collage.findViewById(R.id.collage_parent_view)).setColorBg(Color.BLACK, false);
        tapTool(collage, 2);
        keyboard(collage, true);
        ((EditText) collage.findViewById(R.id.edit_text)).setText("Holiday");
        keyboard(collage, false);
        collage.onBackPressed(); // closes the text panel
        settle();

        // No exit dialog is open yet, so the next back tap is the one that brings it up.
        assertNull(exitDialog(collage));
        tap(collage, R.id.back_btn);
        // In this flow the dialog's cancel button keeps the draft: the activity finishes and
        // exactly one draft is listed.
        tap(exitButton(collage, R.id.edit_exit_cancel));
        assertTrue(collage.isFinishing());

        List<DraftEntity> drafts = DraftManager.getDrafts();
        assertEquals(1, drafts.size());
        File folder = new File(drafts.get(0).getPath());
        // Each draft folder lies directly inside the "Draft" storage folder.
        assertEquals(new File(StoragePaths.resolvePath("Draft")), folder.getParentFile());
        // A thumb and a config, plus one image_N file for each of the three photos, numbered from
        // 0.
        for (String name : new String[]{"thumb", "config", "image_0", "image_1", "image_2"}) {
            assertTrue(name, new File(folder, name).isFile());
        }
        // The first activity closes before the draft is reopened under a new controller.
        close(controller);

        controller = openCollage(new CollageParams().setDraft(drafts.get(0)));
        CollageActivity reopened = controller.get();
        CollageView restored = collageView(reopened);
        assertEquals(template, restored.getTemplate().getThumbPath());
        assertEquals(3, restored.getCollagePhotos().size());
        for (int i = 0; i < 3; i++) {
            // Pixel (5, 5) of cell i lies within 16 of COLOURS[i], so each photo came back to its
            // own cell.
            assertTrue(near(COLOURS[i], cell(reopened, i).getBitmap().getPixel(5, 5), 16));
        }
        float[] values = new float[9];
        cell(reopened, 0).getTransform().getValues(values);
        assertArrayEquals(turned, values, 0.01f);
        assertEquals(Color.BLACK, ((CollageParentView) reopened.findViewById(R.id.collage_parent_view)).getBgObject());
        StickerView stickers = reopened.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickerCount());
        assertEquals("Holiday", ((TextSticker) stickers.getStickers().get(0)).getText());

        // Back on a reopened draft saves it again, in the same folder, without asking.
        tap(reopened, R.id.back_btn);
        assertNull(exitDialog(reopened));
        assertTrue(reopened.isFinishing());
        assertEquals(1, DraftManager.getDrafts().size());
        assertEquals(folder.getPath(), DraftManager.getDrafts().get(0).getPath());
    }

    @Test
    public void a_draft_without_its_config_opens_an_empty_collage() throws Exception {
        // The folder is named like a millisecond time and left empty, so the draft has no config
        // file.
        File folder = new File(StoragePaths.resolvePath("Draft"), "1700000000000");
        folder.mkdirs();
        DraftEntity draft = new DraftEntity();
        draft.setType(1);
        draft.setPath(folder.getPath());
        controller = openCollage(new CollageParams().setDraft(draft));
        CollageActivity collage = controller.get();
        // The activity stays open, with no template and no photos.
        assertFalse(collage.isFinishing());
        assertNull(collageView(collage).getTemplate());
        assertEquals(0, collage.getPhotoSize());
    }
}
