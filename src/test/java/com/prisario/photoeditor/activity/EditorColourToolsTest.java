/*
 * Tests for the colour tools on a 300×200 photo with a dark red left half and a grey-blue right
 * half. A test opens tool 101, or tool 100 once all tools are offered, and works a page through
 * seek bars, lists or a curve drag. It then either confirms with gpu_ok or leaves with gpu_back.
 * Pixels sampled at 25% and 75% of the width, together with the undo button's state, show whether
 * the photo changed. applyFilter undoes its own change, so each call starts from the photo as
 * opened.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.editor.curve.CurveView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The colour tools (tag 101 on the bar: adjust, with the filter, glitch and curve pages beside it)
 * change the photo itself when the user confirms, and the change can be undone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorColourToolsTest {
    /**
     * Both colours are far from white, so a brightened sample can rise by more than 60.
     */
    private static final int DARK_RED = Color.rgb(120, 40, 30);
    private static final int GREY_BLUE = Color.rgb(60, 110, 160);

    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;
    /**
     * Kept so one test can check that the file on disk is untouched, and another can reopen it.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        photo = writePhoto("colours.jpg", 300, 200, DARK_RED, GREY_BLUE);
        controller = openFromPicker(photo);
        editor = controller.get();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** Drags the seek bar's thumb to the given fraction of its width. */
    private static void slide(FilterSeekBar bar, float fraction) {
        // The drag always starts at the bar's centre and ends at the fraction of its width: 1 ends
        // at the right edge, 0 at the left. The end point alone decides the progress.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() * fraction, bar.getHeight() / 2f);
    }

    @Test
    public void brightness_is_applied_to_the_photo_and_can_be_undone() {
        Bitmap original = editor.getCurrentBitmap();
        int left = pixel(original, 0.25f, 0.5f);
        int right = pixel(original, 0.75f, 0.5f);

        tapTool(editor, 101);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.gpu_page_adjust).getVisibility());
        FilterSeekBar bar = editor.findViewById(R.id.gpu_adjust_seek_bar);
        // Brightness is the first adjustment, neutral in the middle.
        assertEquals(50, bar.getProgress());
        slide(bar, 1f);
        assertEquals("100", ((TextView) editor.findViewById(R.id.gpu_adjust_value)).getText().toString());
        tap(editor, R.id.gpu_ok);

        assertNull(tool(editor));
        Bitmap brighter = editor.getCurrentBitmap();
        // Confirming gives the editor a new bitmap rather than changing the original one.
        assertNotSame(original, brighter);
        assertTrue(level(pixel(brighter, 0.25f, 0.5f)) > level(left) + 60);
        assertTrue(level(pixel(brighter, 0.75f, 0.5f)) > level(right) + 60);
        // The photo's file is left as it was.
        assertTrue(near(left, pixel(BitmapFactory.decodeFile(photo.getPath()), 0.25f, 0.5f), 12));

        assertTrue(editor.findViewById(R.id.photoeditor_crop_undo).isEnabled());
        // Undo brings back the original colours, and redo brings back the brightened ones.
        tap(editor, R.id.photoeditor_crop_undo);
        assertTrue(near(left, pixel(editor.getCurrentBitmap(), 0.25f, 0.5f), 12));
        tap(editor, R.id.photoeditor_crop_redo);
        assertTrue(near(pixel(brighter, 0.25f, 0.5f), pixel(editor.getCurrentBitmap(), 0.25f, 0.5f), 12));
    }

    @Test
    public void a_filter_is_applied_at_the_chosen_intensity() {
        Bitmap original = editor.getCurrentBitmap();
        int source = pixel(original, 0.25f, 0.5f);

        // Strength 1 needs no slide because the filter bar starts at 100. Both calls use filter 3,
        // so they differ only in strength.
        int full = applyFilter(3, 1f);
        int half = applyFilter(3, 0.5f);
        assertFalse(near(source, full, 20));
        // Half strength lies between the photo and the full effect, channel by channel.
        assertTrue(between(Color.red(source), Color.red(half), Color.red(full)));
        assertTrue(between(Color.green(source), Color.green(half), Color.green(full)));
        assertTrue(between(Color.blue(source), Color.blue(half), Color.blue(full)));
    }

    @Test
    public void a_filter_at_no_strength_leaves_the_photo_alone() {
        Bitmap original = editor.getCurrentBitmap();
        tapTool(editor, 101);
        tap(editor, R.id.gpu_tab_filter);
        tapItem(editor.findViewById(R.id.gpu_filter_list), 3);
        FilterSeekBar bar = editor.findViewById(R.id.gpu_filter_seek_bar);
        // Picking a filter sets its bar to full strength.
        assertEquals(100, bar.getProgress());
        slide(bar, 0f);
        tap(editor, R.id.gpu_ok);
        // At strength 0 the same bitmap stays, and undo stays disabled, so no step was recorded.
        assertSame(original, editor.getCurrentBitmap());
        assertFalse(editor.findViewById(R.id.photoeditor_crop_undo).isEnabled());
    }

    @Test
    public void a_red_curve_lifts_only_the_red_mid_tones() {
        int source = pixel(editor.getCurrentBitmap(), 0.75f, 0.5f);
        tapTool(editor, 101);
        tap(editor, R.id.gpu_tab_curve);
        tap(editor, R.id.gpu_curve_red);
        CurveView curve = editor.findViewById(R.id.gpu_curve_view);
        // Dragging the red curve's midpoint up by a sixth of the view's height raises the red
        // mid-tones. The sample comes from the grey-blue half, where red is 60.
        float midX = curve.getWidth() / 2f;
        float midY = curve.getHeight() / 2f;
        drag(curve, midX, midY, midX, midY - curve.getHeight() / 6f);
        tap(editor, R.id.gpu_ok);

        int result = pixel(editor.getCurrentBitmap(), 0.75f, 0.5f);
        assertTrue(Color.red(result) > Color.red(source) + 20);
        // Green and blue may move by at most 3.
        assertEquals(Color.green(source), Color.green(result), 3);
        assertEquals(Color.blue(source), Color.blue(result), 3);
    }

    @Test
    public void a_glitch_effect_shifts_the_photo() {
        Bitmap original = editor.getCurrentBitmap();
        tapTool(editor, 101);
        tap(editor, R.id.gpu_tab_glitch);
        // The first entry is "no effect"; the next ones are effects with a strength bar.
        tapItem(editor.findViewById(R.id.id_7f090532), 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.id_7f0903c5).getVisibility());
        tap(editor, R.id.gpu_ok);
        Bitmap glitched = editor.getCurrentBitmap();
        assertNotSame(original, glitched);
        assertEquals(original.getWidth(), glitched.getWidth());
        // The edge between the two halves is no longer where it was on every row.
        boolean moved = false;
        // Every 10th row is checked at 3 pixels either side of the centre (columns 147 and 153 of
        // 300). A change of more than 30 on any one row is enough.
        for (int y = 0; y < glitched.getHeight(); y += 10) {
            moved |= !near(original.getPixel(glitched.getWidth() / 2 - 3, y), glitched.getPixel(glitched.getWidth() / 2 - 3, y), 30)
                    || !near(original.getPixel(glitched.getWidth() / 2 + 3, y), glitched.getPixel(glitched.getWidth() / 2 + 3, y), 30);
        }
        assertTrue(moved);
    }

    @Test
    public void the_filter_tool_opens_on_the_filter_page() {
        close(controller);
        // All tools are offered before reopening so that tool 100 is on the bar.
        offerAllTools();
        controller = openFromPicker(photo);
        editor = controller.get();
        tapTool(editor, 100);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.gpu_page_filter).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.gpu_page_adjust).getVisibility());
        // The original entry is selected, so there is no strength to set.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.gpu_filter_seek_layout).getVisibility());
    }

    @Test
    public void leaving_the_tool_without_ok_keeps_the_photo() {
        Bitmap original = editor.getCurrentBitmap();
        tapTool(editor, 101);
        slide(editor.findViewById(R.id.gpu_adjust_seek_bar), 1f);
        // Leaving with back discards the slide: the bitmap is the same one, and nothing can be
        // undone.
        tap(editor, R.id.gpu_back);
        assertNull(tool(editor));
        assertSame(original, editor.getCurrentBitmap());
        assertFalse(editor.findViewById(R.id.photoeditor_crop_undo).isEnabled());
    }

    /** Picks the filter at position in the filter page, sets its strength and confirms; the left half's colour after. */
    private int applyFilter(int position, float strength) {
        tapTool(editor, 101);
        tap(editor, R.id.gpu_tab_filter);
        RecyclerView list = editor.findViewById(R.id.gpu_filter_list);
        tapItem(list, position);
        // Any picked filter other than the original shows its strength bar.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.gpu_filter_seek_layout).getVisibility());
        if (strength < 1f) {
            slide(editor.findViewById(R.id.gpu_filter_seek_bar), strength);
        }
        tap(editor, R.id.gpu_ok);
        int color = pixel(editor.getCurrentBitmap(), 0.25f, 0.5f);
        // Undoing after sampling restores the photo for the next call.
        tap(editor, R.id.photoeditor_crop_undo);
        return color;
    }

    private static boolean between(int a, int value, int b) {
        // The bounds come from min and max, so the order of a and b does not matter. For example,
        // with a=120 and b=200, 118 passes and 116 fails.
        return value >= Math.min(a, b) - 3 && value <= Math.max(a, b) + 3;
    }
}
