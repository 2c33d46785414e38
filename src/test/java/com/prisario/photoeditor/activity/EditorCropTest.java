package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The crop tool (tag 1): aspect ratios, rotation and flips, applied to the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorCropTest {
    private static final int RATIO_3_4 = 6;
    private static final int RATIO_4_3 = 7;
    private static final int RATIO_16_9 = 11;
    private static final int RATIO_1_1 = 3;

    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        controller = openFromPicker(writePhoto("crop.jpg", 400, 300, Color.RED, Color.BLUE));
        editor = controller.get();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    private void crop(int ratio, int... buttons) {
        tapTool(editor, 1);
        tapItem(editor.findViewById(R.id.rv_ratio), ratio);
        for (int button : buttons) {
            tap(editor, button);
        }
        tap(editor, R.id.btn_crop_apply);
        assertNull(tool(editor));
    }

    @Test
    public void ratios_give_the_photo_their_shape() {
        crop(RATIO_16_9);
        Bitmap wide = editor.getCurrentBitmap();
        assertEquals(16f / 9f, wide.getWidth() / (float) wide.getHeight(), 0.02f);
        assertEquals(400, wide.getWidth(), 2);

        // The crop tool always crops the photo as opened, so a second crop is not cut from the first.
        crop(RATIO_1_1);
        Bitmap square = editor.getCurrentBitmap();
        assertEquals(300, square.getWidth(), 2);
        assertEquals(300, square.getHeight(), 2);
        // Centred: red on the left, blue on the right.
        assertTrue(near(Color.RED, pixel(square, 0.1f, 0.5f), 12));
        assertTrue(near(Color.BLUE, pixel(square, 0.9f, 0.5f), 12));
    }

    @Test
    public void rotate_turns_the_photo_a_quarter_clockwise() {
        // 3:4 turned is 4:3, no longer the chosen shape: the largest 3:4 of the turned photo is taken.
        crop(RATIO_3_4, R.id.iv_rotate);
        Bitmap turned = editor.getCurrentBitmap();
        assertEquals(300, turned.getWidth(), 2);
        assertEquals(400, turned.getHeight(), 2);
        // Clockwise: the left (red) half is now on top.
        assertTrue(near(Color.RED, pixel(turned, 0.5f, 0.1f), 12));
        assertTrue(near(Color.BLUE, pixel(turned, 0.5f, 0.9f), 12));
    }

    @Test
    public void flips_mirror_the_photo() {
        crop(RATIO_4_3, R.id.iv_flip_horizontal);
        Bitmap flipped = editor.getCurrentBitmap();
        assertEquals(400, flipped.getWidth(), 2);
        assertTrue(near(Color.BLUE, pixel(flipped, 0.1f, 0.5f), 12));
        assertTrue(near(Color.RED, pixel(flipped, 0.9f, 0.5f), 12));

        // The crop tool opens again on the last crop's settings, flip included; flipping upside
        // down as well keeps the halves where they are.
        crop(RATIO_4_3, R.id.iv_flip_vertical);
        assertTrue(near(Color.BLUE, pixel(editor.getCurrentBitmap(), 0.1f, 0.5f), 12));
    }

    @Test
    public void a_crop_can_be_undone_and_redone() {
        crop(RATIO_1_1);
        assertEquals(300, editor.getCurrentBitmap().getWidth(), 2);
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals(400, editor.getCurrentBitmap().getWidth());
        assertFalse(editor.findViewById(R.id.photoeditor_crop_undo).isEnabled());
        tap(editor, R.id.photoeditor_crop_redo);
        assertEquals(300, editor.getCurrentBitmap().getWidth(), 2);
    }

    @Test
    public void leaving_the_crop_tool_keeps_the_photo() {
        Bitmap original = editor.getCurrentBitmap();
        tapTool(editor, 1);
        tapItem(editor.findViewById(R.id.rv_ratio), RATIO_16_9);
        tap(editor, R.id.iv_rotate);
        tap(editor, R.id.iv_back);
        assertNull(tool(editor));
        assertSame(original, editor.getCurrentBitmap());
    }
}
