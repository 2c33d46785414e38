/*
 * Exercises the fit tool on a photo opened straight on tag 4. Tests pick a ratio, a background or
 * a border, then call save, which taps fit_save and returns the editor's current bitmap for
 * sampling at relative positions. The list helpers find the shown RecyclerView whose adapter has a
 * given class. They search the second-level panel first and the panel container second. Because
 * each save closes the tool, tests that save more than once reopen it with tapTool. The last test
 * drives BorderView directly, without the activity.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.editor.fit.BorderView;
import com.prisario.photoeditor.view.editor.fit.FitView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The fit tool (tag 4): the photo on a canvas of a chosen shape, over a background (white or
 * black, a colour, a gradient, a matte, the photo blurred, a picture from the album) and with a
 * border; "save" makes the canvas the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFitTest {
    /**
     * Position of the 16:9 cell in the ratio list.
     */
    private static final int RATIO_16_9 = 11;
    /** Entries of the background list: shop, picked colour, blur, picture, white, black, colours, gradients, mattes. */
    private static final int BLUR = 2;
    private static final int PICTURE = 3;
    private static final int BLACK = 5;
    private static final int COLOURS = 6;
    private static final int GRADIENTS = 7;
    private static final int MATTES = 8;
    /**
     * Ok button of the colour, gradient and blur sub-panels, known here only by its generated id.
     */
    private static final int PANEL_OK = R.id.id_7f0904ac;

    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        offerAllTools();
        controller = openOnTool("fit.jpg", 4);
        editor = controller.get();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** The visible list of the fit tool whose adapter is of the given class. */
    private RecyclerView list(Class<?> adapter) {
        // The second-level panel is searched first and the panel container only when it holds no
        // match; the assertion fails the test with the adapter's name if neither does.
        RecyclerView found = list(editor.findViewById(R.id.fit_second_level), adapter);
        if (found == null) {
            found = list(editor.findViewById(R.id.fit_panel_container), adapter);
        }
        assertNotNull("no list of " + adapter.getSimpleName(), found);
        return found;
    }

    private static RecyclerView list(View root, Class<?> adapter) {
        // isShown requires this view and all its ancestors to be visible, which skips lists of
        // hidden tabs; isInstance also matches subclasses and is false for a null adapter.
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter()) && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Bitmap save() {
        tap(editor, R.id.fit_save);
        // Saving applies the canvas and closes the tool, so each call returns the newly fitted
        // image.
        return editor.getCurrentBitmap();
    }

    private void background(int entry) {
        tap(editor, R.id.fit_tab_background);
        // Opening the background tab first makes the BgAdapter list the shown one; entry is a
        // position in it, as in the constants above.
        tapItem(list(BgAdapter.class), entry);
    }

    @Test
    public void a_16_9_canvas_puts_white_beside_the_photo() {
        // The canvas starts square.
        tapItem(list(RatioAdapter.class), RATIO_16_9);
        Bitmap fitted = save();
        // If the 4:3 photo fills the height, it spans 0.75 of a 16:9 width (0.125 to 0.875). So
        // 0.02 and 0.98 fall on the white background and 0.35 and 0.65 on its two halves. The 0.03
        // tolerance on the ratio covers rounding to whole pixels.
        assertEquals(16f / 9f, fitted.getWidth() / (float) fitted.getHeight(), 0.03f);
        assertTrue(near(Color.WHITE, pixel(fitted, 0.02f, 0.5f), 8));
        assertTrue(near(Color.RED, pixel(fitted, 0.35f, 0.5f), 12));
        assertTrue(near(Color.BLUE, pixel(fitted, 0.65f, 0.5f), 12));
        assertTrue(near(Color.WHITE, pixel(fitted, 0.98f, 0.5f), 8));
        // Saved as an edit of the photo, which undo takes back.
        tap(editor, R.id.photoeditor_crop_undo);
        // Undo restores the unfitted photo, 400 px wide.
        assertEquals(400, editor.getCurrentBitmap().getWidth());
    }

    @Test
    public void black_colour_gradient_and_matte_backgrounds() {
        background(BLACK);
        // On the square canvas the 4:3 photo spans 0.125 to 0.875 of the height, so the point at
        // 0.02 is background.
        assertTrue(near(Color.BLACK, pixel(save(), 0.5f, 0.02f), 8));

        // The previous save closed the tool, so it is reopened for the next background.
        tapTool(editor, 4);
        background(COLOURS);
        RecyclerView colours = list(ColorAdapter.class);
        tapItem(colours, 3);
        tap(editor, PANEL_OK);
        // The colour is only required to be neither white nor black, so the test does not depend
        // on which colour cell 3 holds.
        int colour = pixel(save(), 0.5f, 0.02f);
        assertFalse(near(Color.WHITE, colour, 20));
        assertFalse(near(Color.BLACK, colour, 20));

        tapTool(editor, 4);
        background(GRADIENTS);
        RecyclerView gradients = list(BgGradientAdapter.class);
        tapItem(gradients, 2);
        tap(editor, PANEL_OK);
        Bitmap gradient = save();
        // A gradient runs from one colour to another across the canvas.
        assertFalse(near(pixel(gradient, 0.02f, 0.02f), pixel(gradient, 0.98f, 0.98f), 20)
                && near(pixel(gradient, 0.98f, 0.02f), pixel(gradient, 0.02f, 0.98f), 20));

        tapTool(editor, 4);
        background(MATTES);
        tapItem(list(BgMatteAdapter.class), 1);
        tap(editor, R.id.btn_confirm);
        Bitmap matte = save();
        // The saved corner is compared with the top-left pixel of the p2_matte_1 drawable,
        // allowing 24 per channel for scaling.
        assertTrue(near(pixel(BitmapFactory.decodeResource(editor.getResources(), R.drawable.p2_matte_1), 0f, 0f),
                matte.getPixel(0, 0), 24));
    }

    @Test
    public void the_photo_blurred_behind_itself() {
        background(BLUR);
        FitView fit = editor.findViewById(R.id.fit_view);
        // The blurred image is produced in the background; the test waits until FitView reports
        // its path before saving.
        await(() -> fit.getBlurImagePath() != null);
        Bitmap blurred = save();
        // The canvas is square: above the photo is the photo's own colour, blurred.
        int top = pixel(blurred, 0.1f, 0.05f);
        // Only red dominating blue by 60 is required, since blurring mixes some blue in; at a
        // quarter of the width the photo itself shows red.
        assertTrue(Color.red(top) > Color.blue(top) + 60);
        assertTrue(near(Color.RED, pixel(blurred, 0.25f, 0.5f), 12));
    }

    @Test
    public void a_picture_from_the_album_blurred_behind_the_photo() throws Exception {
        File yellow = writePhoto("yellow.jpg", 200, 200, Color.YELLOW, Color.YELLOW);
        background(BLUR);
        FitView fit = editor.findViewById(R.id.fit_view);
        await(() -> fit.getBlurImagePath() != null);
        // The blur panel's first cell asks the album for another picture, which joins its list.
        RecyclerView pictures = editor.findViewById(R.id.id_7f0900de);
        // Two cells before the pick and three after: the picked picture joins the list, and cell
        // 1, right after the album cell, selects it.
        assertEquals(2, pictures.getAdapter().getItemCount());
        tapItem(pictures, 0);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        Photo photo = new Photo();
        photo.setData(yellow.getPath());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", photo));
        settle();
        assertEquals(3, pictures.getAdapter().getItemCount());
        tapItem(pictures, 1);
        // The selection is applied asynchronously, so the wait ends only once the blur source is
        // the yellow file.
        await(() -> yellow.getPath().equals(fit.getBlurImagePath()));
        tap(editor, PANEL_OK);
        int top = pixel(save(), 0.5f, 0.05f);
        // Yellow is high red and green with little blue; the loose bounds allow for blurring and
        // JPEG compression.
        assertTrue(Color.red(top) > 150 && Color.green(top) > 150 && Color.blue(top) < 100);
    }

    @Test
    public void a_picture_from_the_album_behind_the_photo() throws Exception {
        File green = writePhoto("green.jpg", 200, 200, Color.GREEN, Color.GREEN);
        background(PICTURE);
        // The picture entry starts PhotoSelectActivity for result at once, and the Photo returned
        // under key_selected_photo becomes the background.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        Photo photo = new Photo();
        photo.setData(green.getPath());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", photo));
        FitView fit = editor.findViewById(R.id.fit_view);
        // Both the path and a decoded Bitmap as background object must be in place before saving,
        // or the save could miss the picture.
        await(() -> green.getPath().equals(fit.getImagePath()) && fit.getBgObject() instanceof Bitmap);
        Bitmap pic = save();
        assertTrue(near(Color.GREEN, pixel(pic, 0.5f, 0.05f), 30));
    }

    @Test
    public void a_coloured_border_goes_around_the_photo() {
        tap(editor, R.id.fit_tab_border);
        RecyclerView colours = editor.findViewById(R.id.rv_color);
        tapItem(colours, 3);
        Bitmap bordered = save();
        // The photo (4:3 on a square canvas) has a border of that colour along its top edge.
        int edge = pixel(bordered, 0.5f, 0.13f);
        assertFalse(near(Color.WHITE, edge, 20));
        assertFalse(near(Color.RED, edge, 20));
        assertFalse(near(Color.BLUE, edge, 20));
    }

    @Test
    public void a_framed_photo_keeps_what_the_frame_shows() {
        // A square frame in a tall view sits in its middle; the photo covers the view, red above
        // its middle and blue below.
        BorderView view = new BorderView(editor);
        // layout gives the detached view a 100x200 size, enough for BorderView to place its frame.
        view.layout(0, 0, 100, 200);
        Bitmap photo = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas top = new Canvas(photo);
        top.clipRect(0, 0, 100, 100);
        top.drawColor(Color.RED);
        view.setBitmaps(photo, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), null);

        // The square frame occupies view rows 50 to 150. Result row 10 is view row 60, inside the
        // red top half, and result row 90 is view row 140, in the blue.
        Bitmap framed = view.createBitmap();
        assertTrue(near(Color.RED, framed.getPixel(50, 10), 8));
        assertTrue(near(Color.BLUE, framed.getPixel(50, 90), 8));
    }
}
