/*
 * Checks saving from the collage screen after two solid-colour photos are picked. One test taps
 * save and decodes the written JPEG to check its size and its two halves. The other makes external
 * storage report little free space and checks that save starts nothing and leaves the screen open.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageScreen.*;
import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.prisario.photoeditor.manager.params.ShareParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import photo.editor.support.EditorSettings;
import photo.selfie.camera.makeup.beauty.R;

/**
 * "Save" renders the collage at the export width through ImageSaveTask and opens the share
 * screen; a full device saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageSaveTest {
    private ActivityController<CollageActivity> controller;

    @Before
    public void setUp() {
        prepareLegacyDevice();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    @Test
    public void save_writes_the_collage_and_opens_the_share_screen() throws Exception {
        controller = openFromPicker(photos(2));
        CollageActivity collage = controller.get();
        // The share intent that saveAndShare returns must carry ShareParams under its tag.
        Intent share = saveAndShare(collage, R.id.save_btn);
        assertNotNull(share.getParcelableExtra(ShareParams.TAG));

        File saved = new File(savedPath());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // The square collage, drawn at the export width; the two photos side by side.
        assertEquals(EditorSettings.getInstance().getLargeExportSize(), written.getWidth());
        assertEquals(written.getWidth(), written.getHeight());
        // Sampling at a quarter and at three quarters of the width, halfway down, lands in the
        // middle of each photo: photo 0 on the left, photo 1 on the right.
        assertTrue(near(COLOURS[0], pixel(written, 0.25f, 0.5f), 16));
        assertTrue(near(COLOURS[1], pixel(written, 0.75f, 0.5f), 16));
    }

    @Test
    public void a_full_device_saves_nothing() throws Exception {
        controller = openFromPicker(photos(2));
        CollageActivity collage = controller.get();
        // Registers external storage with 1,000,000 blocks, of which 10,000 are free and
        // available. The save must refuse on that, starting no activity and not finishing.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 10_000, 10_000);
        tap(collage, R.id.save_btn);
        assertNull(shadowOf(collage).getNextStartedActivity());
        assertFalse(collage.isFinishing());
    }
}
