/*
 * Tests saving in FreestyleActivity. Two picked photos are placed as two layouts, and save writes
 * a 1080-wide collage containing both colours. A nearly full storage starts no share screen, and a
 * start without params finishes the screen.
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

import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import draft.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Photos picked for freestyle (rows 2) are placed by the template for their number; save writes
 * the collage at the large export width and opens the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleSaveTest {
    /**
     * Each test assigns this itself, and tearDown closes it.
     */
    private ActivityController<FreestyleActivity> controller;

    @Before
    public void setUp() {
        prepareLegacyDevice();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    @Test
    public void picked_photos_are_placed_and_saved() throws Exception {
        controller = openRedAndBlue();
        FreestyleActivity screen = controller.get();
        FreeStyleView view = screen.findViewById(R.id.freestyle_view);
        List<Config.FreestyleLayoutEntity> layouts = view.getFreestyleLayoutEntities();
        assertEquals(2, layouts.size());

        saveAndShare(screen, R.id.action_save);
        Bitmap saved = BitmapFactory.decodeFile(savedPath());
        int red = 0, blue = 0;
        // Every 8th pixel in both directions is sampled with tolerance 30; a 1080-wide picture
        // gives 135 samples per row.
        for (int y = 0; y < saved.getHeight(); y += 8) {
            for (int x = 0; x < saved.getWidth(); x += 8) {
                int c = saved.getPixel(x, y);
                if (near(Color.RED, c, 30)) red++;
                if (near(Color.BLUE, c, 30)) blue++;
            }
        }
        assertEquals(1080, saved.getWidth());
        assertTrue(red > 0 && blue > 0);
    }

    @Test
    public void a_full_device_saves_nothing_and_no_params_close_the_screen() throws Exception {
        controller = openRedAndBlue();
        // Robolectric's StatFs shadow is set to 1,000,000 blocks with only 10,000 free and 10,000
        // available, so the save is refused.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 10_000, 10_000);
        tap(controller.get(), R.id.action_save);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        close(controller);
        // An intent without picker params makes the screen finish at start.
        controller = start(FreestyleActivity.class, new Intent(app(), FreestyleActivity.class));
        assertTrue(controller.get().isFinishing());
    }
}
