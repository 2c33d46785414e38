/*
 * Tests for the blur tool on a 400×300 photo whose left half is reddish and right half bluish.
 * Each test offers tool 7, picks an entry from its popup, confirms, and samples pixels near the
 * colour edge at half width.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.PopupWindow;


import com.prisario.photoeditor.fragment.BlurFragment;
import com.prisario.photoeditor.fragment.HDRFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The blur tool (tag 7): its popup offers focus blur and HDR. Focus blur keeps a round region in
 * the middle sharp and blurs the rest; HDR raises the contrast of details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorBlurHdrTest {
    /**
     * The halves differ in red and blue only, so any mixing across the edge shows up in those
     * channels.
     */
    private static final int LEFT = Color.rgb(200, 100, 100);
    private static final int RIGHT = Color.rgb(100, 100, 200);

    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        // Tool 7 is offered before the editor opens so that the tool bar includes it.
        offerExtraTools(7);
        controller = openFromPicker(writePhoto("blur.png", 400, 300, LEFT, RIGHT));
        editor = controller.get();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    private void choose(int entry) {
        tapTool(editor, 7);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(entry));
        // Choosing an entry must close the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void focus_blur_keeps_the_middle_sharp() {
        choose(R.id.popup_blur);
        assertTrue(tool(editor) instanceof BlurFragment);
        Bitmap before = editor.getCurrentBitmap();
        tap(tool(editor).getView().findViewById(R.id.blur_ok));
        // Confirming closes the tool fragment.
        assertNull(tool(editor));
        Bitmap after = editor.getCurrentBitmap();
        assertEquals(before.getWidth(), after.getWidth());
        // Beside the colour edge: sharp in the middle, mixed at the top, outside the region.
        assertTrue(near(LEFT, pixel(after, 0.49f, 0.5f), 12));
        assertFalse(near(LEFT, pixel(after, 0.49f, 0.02f), 12));
        assertTrue(near(LEFT, pixel(after, 0.02f, 0.5f), 12));
    }

    @Test
    public void hdr_pushes_colours_apart_at_an_edge() {
        choose(R.id.popup_hdr);
        assertTrue(tool(editor) instanceof HDRFragment);
        tap(tool(editor).getView().findViewById(R.id.hdr_ok));
        assertNull(tool(editor));
        // 0.47 is on the red side near the edge. HDR must push red above 215 (from 200) and blue
        // below 90 (from 100).
        int edge = pixel(editor.getCurrentBitmap(), 0.47f, 0.5f);
        assertTrue(Color.red(edge) > 215);
        assertTrue(Color.blue(edge) < 90);
    }
}
