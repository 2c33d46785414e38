/*
 * Tests for the cutout tool. Each test opens the editor directly on tool 8, checks that its
 * fragment is a CutoutFragment, and usually erases a horizontal stroke across the middle of the
 * photo. It then saves a sticker, applies the cut through the edit menu, or checks the dialogs for
 * the AI button and for back.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;


import com.prisario.photoeditor.fragment.CutoutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import photo.editor.support.StoragePaths;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The cutout tool (tag 8): an eraser stroke cuts a part of the photo away; the rest is kept as a
 * custom sticker or, through the edit menu, becomes the photo. Leaving asks first; the "AI" button
 * offers the background eraser app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorCutoutTest {
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        offerExtraTools(8);
        // Opening on the tool skips tapping the tool bar; tool 8 must be offered first.
        controller = openOnTool("cutout.png", 8);
        editor = controller.get();
        assertTrue(tool(editor) instanceof CutoutFragment);
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** An eraser stroke across the middle of the photo. */
    private void erase() {
        // The stroke runs from 10% to 90% of the view's width at half height.
        View cutout = toolView(editor, R.id.cutout_view);
        drag(cutout, cutout.getWidth() * 0.1f, cutout.getHeight() / 2f, cutout.getWidth() * 0.9f, cutout.getHeight() / 2f);
        // An enabled undo shows the stroke was recorded.
        assertTrue(toolView(editor, R.id.iv_undo).isEnabled());
    }

    @Test
    public void the_cut_photo_is_kept_as_a_custom_sticker() {
        erase();
        tap(toolView(editor, R.id.iv_save_sticker));
        // One save writes exactly one file.
        File[] saved = StoragePaths.getDirectory("CustomSticker").listFiles();
        assertEquals(1, saved.length);
        Bitmap sticker = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(sticker);
        // Cut away along the stroke, kept above it.
        assertEquals(0, Color.alpha(pixel(sticker, 0.5f, 0.5f)));
        assertTrue(near(Color.RED, pixel(sticker, 0.25f, 0.1f), 16));
        // After saving, the save button is disabled.
        assertFalse(toolView(editor, R.id.iv_save_sticker).isEnabled());
    }

    @Test
    public void the_cut_photo_becomes_the_photo_through_the_edit_menu() {
        Bitmap before = editor.getCurrentBitmap();
        erase();
        // Next opens the edit menu, and its apply button ends the tool.
        tap(toolView(editor, R.id.iv_next));
        View apply = toolView(editor, R.id.btn_apply);
        assertNotNull("no edit menu", apply);
        tap(apply);
        assertNull(tool(editor));
        // Applying replaces the bitmap and records a step that can be undone.
        assertFalse(before == editor.getCurrentBitmap());
        assertTrue(editor.findViewById(R.id.photoeditor_crop_undo).isEnabled());
    }

    @Test
    public void leaving_asks_first_and_ai_offers_the_eraser_app() {
        // Confirming the install dialog starts an intent whose data ends with the eraser app's
        // package name.
        tap(toolView(editor, R.id.btn_ai));
        Dialog install = ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        tap(install.findViewById(R.id.confirm_btn));
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertTrue(store.getData().toString().endsWith("photo.editor.background.eraser"));

        editor.onBackPressed();
        settle();
        // Back shows the exit dialog and leaves the tool open; confirming closes the tool while
        // the editor keeps running.
        assertNotNull(exitDialog(editor));
        assertNotNull(tool(editor));
        tap(exitButton(editor, R.id.edit_exit_confirm));
        assertNull(tool(editor));
        assertFalse(editor.isFinishing());
    }
}
