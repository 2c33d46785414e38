/*
 * Covers the brush and mosaic tools on a plain white 400x300 photo, so any painted pixel stands
 * out against white. setUp keeps the bitmap shown before any tool is opened. Tests compare the
 * saved result with it by size and sampled colour, or by identity when nothing may change. The
 * stroke helper drags across the tool's draw view along its vertical middle. The middle of the
 * result is then painted, while points near the top or the left edge must stay white.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The brush (tag 5) and mosaic (tag 6) tools: a stroke across the photo is painted into it on
 * save; strokes can be undone; leaving with strokes asks first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorDrawMosaicTest {
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;
    /**
     * Compared by identity with assertSame where a tool must leave the photo as the very same
     * object, not a redrawn copy.
     */
    private Bitmap before;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        controller = openFromPicker(writePhoto("draw.jpg", 400, 300, Color.WHITE, Color.WHITE));
        editor = controller.get();
        before = editor.getCurrentBitmap();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** A stroke along the middle of the photo, from a fifth to four fifths of its width. */
    private void stroke() {
        View view = toolView(editor, R.id.draw_view);
        // Coordinates are in the view's own pixels, so the stroke keeps the same share of the
        // photo whatever size layout gave the view.
        drag(view, view.getWidth() * 0.2f, view.getHeight() / 2f, view.getWidth() * 0.8f, view.getHeight() / 2f);
    }

    @Test
    public void a_brush_stroke_is_painted_into_the_photo() {
        tapTool(editor, 5);
        RecyclerView colours = (RecyclerView) toolView(editor, R.id.draw_color_list);
        // Colour cell 3 is chosen so the stroke is not white; the test only asks that the middle
        // differs from white by more than 40 per channel.
        tapItem(colours, 3);
        stroke();
        assertTrue(toolView(editor, R.id.draw_undo).isEnabled());
        // Undo takes the stroke back, redo brings it again.
        tap(toolView(editor, R.id.draw_undo));
        // With its only stroke undone, undo is disabled; redo brings the stroke back before ok
        // applies the drawing.
        assertFalse(toolView(editor, R.id.draw_undo).isEnabled());
        tap(toolView(editor, R.id.draw_redo));
        tap(toolView(editor, R.id.draw_ok));
        assertNull(tool(editor));

        Bitmap after = editor.getCurrentBitmap();
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
        int painted = pixel(after, 0.5f, 0.5f);
        assertFalse(near(Color.WHITE, painted, 40));
        // A tenth of the height and a twentieth of the width lie off the horizontal stroke that
        // spans 0.2 to 0.8 of the width, so both stay white within 8.
        assertTrue(near(Color.WHITE, pixel(after, 0.5f, 0.1f), 8));
        assertTrue(near(Color.WHITE, pixel(after, 0.05f, 0.5f), 8));
        // Applying the drawing adds a step to the editor's own history, which enables the main
        // undo button.
        assertTrue(editor.findViewById(R.id.photoeditor_crop_undo).isEnabled());
    }

    @Test
    public void ok_without_a_stroke_keeps_the_photo() {
        tapTool(editor, 5);
        tap(toolView(editor, R.id.draw_ok));
        assertNull(tool(editor));
        // Ok with no stroke must keep the bitmap from before, not produce a new one.
        assertSame(before, editor.getCurrentBitmap());
    }

    @Test
    public void a_pattern_mosaic_stroke_covers_the_photo() {
        tapTool(editor, 6);
        // The second tab holds the patterns of the mosaic catalogue (art/mosaic_art.xml); its
        // second one is plain green.
        TabLayout tabs = (TabLayout) toolView(editor, R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        ViewPager2 pager = (ViewPager2) toolView(editor, R.id.view_pager);
        pager.setCurrentItem(1, false);
        settle();
        // The pager's first child is its internal RecyclerView; its holder at position 1 is the
        // pattern page, whose item view is the list of patterns tapped next.
        RecyclerView patterns = (RecyclerView) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        tapItem(patterns, 1);
        stroke();
        tap(toolView(editor, R.id.btn_save));
        assertNull(tool(editor));
        Bitmap after = editor.getCurrentBitmap();
        assertTrue(near(Color.rgb(0, 200, 0), pixel(after, 0.5f, 0.5f), 24));
        assertTrue(near(Color.WHITE, pixel(after, 0.5f, 0.1f), 8));
    }

    @Test
    public void leaving_the_mosaic_with_strokes_asks_first() {
        tapTool(editor, 6);
        stroke();
        // Back with a stroke pending opens the exit question instead of closing the tool;
        // confirming it discards the stroke and leaves the original bitmap.
        editor.onBackPressed();
        settle();
        // The question is open and the tool still is.
        assertNotNull(tool(editor));
        tap(exitButton(editor, R.id.edit_exit_confirm));
        assertNull(tool(editor));
        assertSame(before, editor.getCurrentBitmap());
    }
}
