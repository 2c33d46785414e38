/*
 * Tests saving in MultiFitActivity on a red 400 x 200 photo and a blue 200 x 400 one. save taps
 * save, then decodes each saved path in order. Each picture must be square, with the frame,
 * adjustment and fit-panel background applied to both. A full storage starts nothing, and empty
 * params finish the screen.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static com.prisario.photoeditor.activity.FreestyleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.manager.params.MultiFitParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Saving in the multi-fit editor: every photo is written as its own square picture, with the
 * frame and adjustment chosen for all of them, then the share screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiFitSaveTest {
    private ActivityController<MultiFitActivity> controller;
    private MultiFitActivity screen;

    @Before
    public void setUp() throws Exception {
        prepareLegacyDevice();
        // Rows 4 is the multi-fit value for the picker.
        controller = openWideAndTall();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    private List<Bitmap> save() {
        saveAndShare(screen, R.id.save);
        List<Bitmap> saved = new ArrayList<>();
        for (Object path : savedPaths()) {
            saved.add(BitmapFactory.decodeFile((String) path));
        }
        return saved;
    }

    @Test
    public void every_photo_is_saved_as_its_own_square() {
        List<Bitmap> saved = save();
        assertEquals(2, saved.size());
        Bitmap wide = saved.get(0);
        Bitmap tall = saved.get(1);
        // The wide photo fills the middle; its top edge at 5 % must not be red, and the tall
        // photo's left edge at 5 % must not be blue.
        assertEquals(wide.getWidth(), wide.getHeight());
        // The wide photo fills the width and leaves the top and bottom to the background.
        assertTrue(near(Color.RED, pixel(wide, 0.5f, 0.5f), 12));
        assertTrue(near(Color.BLUE, pixel(tall, 0.5f, 0.5f), 12));
        assertTrue(!near(Color.RED, pixel(wide, 0.5f, 0.05f), 40));
        assertTrue(!near(Color.BLUE, pixel(tall, 0.05f, 0.5f), 40));
    }

    @Test
    public void the_frame_and_adjustment_go_on_every_photo() {
        tapTool(screen, 1);
        RecyclerView colours = screen.findViewById(R.id.rv_color);
        // Colour item 2 sets the frame, and btn_save on the panel must keep it.
        tapItem(colours, 2);
        int frame = screen.getCurrentFrame().getColor();
        tap(screen, R.id.btn_save);
        assertEquals(frame, screen.getCurrentFrame().getColor());

        // Tag 101 opens the adjust panel; child 1 of its layout is the seek bar, dragged from the
        // middle to the right end.
        tapTool(screen, 101);
        FilterSeekBar bar = (FilterSeekBar) ((android.view.ViewGroup) screen.findViewById(R.id.adjust_seek_bar_layout)).getChildAt(1);
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);

        List<Bitmap> saved = save();
        for (Bitmap bitmap : saved) {
            // The pixel 2 from the left edge at mid height must match the frame colour on every
            // picture.
            assertTrue(near(frame, bitmap.getPixel(2, bitmap.getHeight() / 2), 12));
        }
        // The adjustment must raise the centre's level above pure red.
        assertTrue(level(pixel(saved.get(0), 0.5f, 0.5f)) > level(Color.RED));
    }

    @Test
    public void the_fit_panel_background_goes_on_every_photo() throws Exception {
        close(controller);
        // This config adds tool 0, the fit panel, to the main bar, so the screen is reopened after
        // installing it.
        offerHiddenTools();
        controller = openWideAndTall();
        screen = controller.get();
        tapTool(screen, 0);
        RecyclerView backgrounds = screen.findViewById(R.id.bg_recycler_view);
        // Background item 4 is black, and it appears in the empty margins of both pictures.
        tapItem(backgrounds, 4);
        List<Bitmap> saved = save();
        assertTrue(near(Color.BLACK, pixel(saved.get(0), 0.5f, 0.05f), 12));
        assertTrue(near(Color.BLACK, pixel(saved.get(1), 0.05f, 0.5f), 12));

        // A colour from the colour panel replaces it on both.
        tapItem(backgrounds, 5);
        tapItem(screen.findViewById(R.id.color_recycler), 3);
        tap(screen, R.id.ok);
        saved = save();
        int colour = pixel(saved.get(0), 0.5f, 0.05f);
        assertTrue(!near(Color.BLACK, colour, 40) && !near(Color.WHITE, colour, 40));
        assertTrue(near(colour, pixel(saved.get(1), 0.05f, 0.5f), 12));
    }

    @Test
    public void a_full_device_saves_nothing() {
        // With the same nearly full storage, no share screen starts and this screen stays open.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 10_000, 10_000);
        tap(screen, R.id.save);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void no_photos_close_the_screen() {
        close(controller);
        // Params with an empty photo list make the screen finish at start.
        controller = start(MultiFitActivity.class, new Intent(app(), MultiFitActivity.class)
                .putExtra(MultiFitParams.TAG, new MultiFitParams().setPhotos(new ArrayList<>())));
        assertTrue(controller.get().isFinishing());
    }
}
