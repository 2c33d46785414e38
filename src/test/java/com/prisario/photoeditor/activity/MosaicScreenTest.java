/*
 * Tests MosaicActivity started for request 66 from a plain host activity. open launches it on a
 * photo and waits for it to be ready; brush draws a horizontal stroke, and save taps save and
 * decodes the result file. Mosaic is the default brush, blur is item 1 of the first group, and
 * undo, redo and eraser act on strokes. Saving with no stroke cancels the screen.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import photo.editor.support.PhotoIntents;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The mosaic screen (request 66): mosaic and blur brushes, eraser, undo and redo; the result is
 * written to Mosaic/Mosaic<ms>.tmp in the photo's own format.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicScreenTest {
    /**
     * The host is the caller, so the mosaic screen's result can be read.
     */
    private ActivityController<Activity> host;
    private ActivityController<MosaicActivity> controller;
    private MosaicActivity mosaic;

    @Before
    public void setUp() {
        prepareLegacyDevice();
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // The mosaic screen is closed before the host that started it.
        close(controller);
        close(host);
    }

    private void open(File photo) {
        // Records the start on the host with request 66; startForResult then builds the mosaic
        // screen from it.
        PhotoIntents.startMosaicActivity(host.get(), photo.getPath(), 66);
        controller = startForResult(host.get(), MosaicActivity.class);
        mosaic = controller.get();
        // The undo button having a click listener is taken as the sign that the screen is set up.
        await(() -> mosaic.findViewById(R.id.btn_undo).hasOnClickListeners());
    }

    private Bitmap save() {
        // resultFile taps save and reads MOSAIC_PATH from the result. The file has to sit in a
        // Mosaic folder and be named Mosaic followed by digits and .tmp.
        File file = resultFile(mosaic, R.id.btn_save, "MOSAIC_PATH");
        assertEquals("Mosaic", file.getParentFile().getName());
        assertTrue(file.getName().matches("Mosaic\\d+\\.tmp"));
        return BitmapFactory.decodeFile(file.getPath());
    }

    private void brush(View draw, float from, float to) {
        // On a 400 x 300 view, from 0.2 to 0.8 draws from (80, 150) to (320, 150).
        float y = draw.getHeight() / 2f;
        drag(draw, draw.getWidth() * from, y, draw.getWidth() * to, y);
    }

    /** Picks brush item of the first group (0 mosaic, 1 blur). */
    private void pick(int item) {
        // Child 0 of a ViewPager2 is its inner RecyclerView, and page 0 holds the first group's
        // brush list.
        RecyclerView pages = (RecyclerView) ((ViewPager2) mosaic.findViewById(R.id.view_pager)).getChildAt(0);
        tapItem(pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view), item);
    }

    @Test
    public void the_mosaic_brush_turns_the_stroke_into_blocks() throws Exception {
        // A photo darker on the left, lighter on the right, column by column.
        Bitmap ramp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            // Red = x * 255 / 400 in integer arithmetic; column 200 gets 127.
            new Canvas(ramp).drawRect(x, 0, x + 1, 300, paint(Color.rgb(x * 255 / 400, 0, 0)));
        }
        File file = new File(app().getFilesDir(), "ramp.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ramp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open(file);
        // No brush is picked, so the default mosaic brush draws.
        brush(mosaic.findViewById(R.id.draw_view), 0.2f, 0.8f);
        Bitmap saved = save();
        // Along the stroke neighbouring columns share one colour; above it they still differ.
        int y = saved.getHeight() / 2;
        int x = saved.getWidth() / 2;
        int same = 0;
        // The 20 neighbouring pairs right of the centre are compared; at least 15 must match,
        // which leaves room for block edges.
        for (int i = 0; i < 20; i++) {
            same += saved.getPixel(x + i, y) == saved.getPixel(x + i + 1, y) ? 1 : 0;
        }
        assertTrue(same >= 15);
        // Row 10 is above the stroke, so the ramp there still rises from x to x + 20.
        assertTrue(Color.red(saved.getPixel(x + 20, 10)) > Color.red(saved.getPixel(x, 10)));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void the_blur_brush_is_written_where_it_was_drawn() throws Exception {
        open(writePhoto("face.jpg", 400, 300, Color.RED, Color.BLUE));
        View draw = mosaic.findViewById(R.id.draw_view);
        // Item 1 is the blur brush.
        pick(1);
        brush(draw, 0.3f, 0.7f);
        assertTrue(mosaic.findViewById(R.id.btn_undo).isEnabled());
        Bitmap saved = save();
        // Red and blue run into each other along the stroke, and stay apart above it.
        int middle = pixel(saved, 0.5f, 0.5f);
        assertTrue(Color.red(middle) > 60 && Color.blue(middle) > 60);
        assertTrue(near(Color.RED, pixel(saved, 0.45f, 0.1f), 16));
        assertTrue(near(Color.BLUE, pixel(saved, 0.55f, 0.1f), 16));
    }

    @Test
    public void undo_and_the_eraser_take_strokes_back() throws Exception {
        open(writePhoto("face2.png", 400, 300, Color.RED, Color.BLUE));
        View draw = mosaic.findViewById(R.id.draw_view);
        View undo = mosaic.findViewById(R.id.btn_undo);
        View redo = mosaic.findViewById(R.id.btn_redo);
        pick(1);
        brush(draw, 0.3f, 0.7f);
        tap(undo);
        // With one stroke, undo empties the history, so undo turns off and redo turns on; redo
        // then restores the stroke.
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        tap(redo);
        // The eraser brings the photo back over the whole stroke.
        tap(mosaic, R.id.btn_eraser);
        // The erase stroke from 0.1 to 0.9 covers the blur stroke from 0.3 to 0.7, so the original
        // colours come back.
        brush(draw, 0.1f, 0.9f);
        Bitmap saved = save();
        assertTrue(near(Color.RED, pixel(saved, 0.45f, 0.5f), 16));
        assertTrue(near(Color.BLUE, pixel(saved, 0.55f, 0.5f), 16));
        // A PNG photo stays a PNG.
        assertEquals("image/png", mimeType(shadowOf(mosaic).getResultIntent().getStringExtra("MOSAIC_PATH")));
    }

    @Test
    public void save_without_a_stroke_just_closes() throws Exception {
        open(writePhoto("face3.jpg", 400, 300, Color.RED, Color.BLUE));
        // With no stroke, save finishes the screen with RESULT_CANCELED.
        tap(mosaic, R.id.btn_save);
        assertTrue(mosaic.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mosaic).getResultCode());
    }
}
