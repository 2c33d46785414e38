/*
 * Drives PhotoEditorActivity under Robolectric through the EditorHarness helpers and checks what
 * its save buttons produce. It covers the picture written under Pictures with its name and format,
 * the share screen that is started, the bitmap handed to a caller's save delegate, and that a
 * device reported as full starts nothing. Each test opens its own activity, kept in a field so
 * tearDown can close it even after a failed assertion. brighten makes a visible edit first, so the
 * saved picture can be told apart from the source photo.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.android.camera.helper.PhotoEditorSaveDelegate;
import com.lb.library.DataHolder;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.manager.params.EditorParams;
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
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Saving the edited photo: "save" writes it through ImageSaveTask and opens the share screen; a
 * caller's save delegate gets the picture instead; a full device saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSaveTest {
    /**
     * Set by each test before anything else and closed in tearDown.
     */
    private ActivityController<PhotoEditorActivity> controller;

    @Before
    public void setUp() {
        // A device on which the app may still write to shared storage by path.
        prepareLegacyDevice();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /**
     * Applies the tool opened by tag 101: the seek bar is dragged and then confirmed with gpu_ok,
     * so later checks can see the edit in the saved or handed picture.
     */
    private void brighten(PhotoEditorActivity editor) {
        tapTool(editor, 101);
        FilterSeekBar bar = editor.findViewById(R.id.gpu_adjust_seek_bar);
        // The drag starts at the bar's centre and ends at its right edge on the same height, so a
        // 200 px bar goes from x 100 to x 200.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
        tap(editor, R.id.gpu_ok);
    }

    @Test
    public void save_writes_the_edited_photo_and_opens_the_share_screen() throws Exception {
        controller = openFromPicker(writePhoto("trip.jpg", 400, 300, Color.rgb(100, 40, 30), Color.rgb(30, 60, 120)));
        PhotoEditorActivity editor = controller.get();
        brighten(editor);
        // Sampled before saving, because the written file is compared with this edited pixel and
        // not with the source colour.
        int edited = pixel(editor.getCurrentBitmap(), 0.25f, 0.5f);

        Intent share = saveAndShare(editor, R.id.btn_save);
        assertNotNull(share.getParcelableExtra(ShareParams.TAG));

        File saved = new File(savedPath());
        assertEquals("Pictures", saved.getParentFile().getName());
        // The name must be IMG_, then 8 digits, an underscore, 6 digits, an underscore, 3 digits
        // and .jpg.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(400, written.getWidth());
        assertEquals(300, written.getHeight());
        // JPEG is lossy, so the written pixel only has to match within the tolerance of 12 passed
        // to near.
        assertTrue(near(edited, pixel(written, 0.25f, 0.5f), 12));
    }

    @Test
    public void a_png_photo_is_saved_as_png() throws Exception {
        controller = openFromPicker(writePhoto("logo.png", 320, 320, Color.GREEN, Color.YELLOW));
        tap(controller.get(), R.id.btn_save);
        List<?> paths = savedPaths();
        assertTrue(((String) paths.get(0)).endsWith(".png"));
        assertEquals("image/png", mimeType((String) paths.get(0)));
    }

    @Test
    public void a_full_device_saves_nothing() throws Exception {
        controller = openFromPicker(writePhoto("full.jpg", 400, 300, Color.RED, Color.BLUE));
        // Registers 1,000,000 blocks with only 10,000 free and available for external storage,
        // after the editor has opened, so only the save sees the low space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 10_000, 10_000);
        PhotoEditorActivity editor = controller.get();
        tap(editor, R.id.btn_save);
        // Neither a share screen is started nor does the editor finish.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void a_callers_save_delegate_gets_the_picture_instead() throws Exception {
        File photo = writePhoto("camera_photo.jpg", 400, 300, Color.RED, Color.BLUE);
        // Both delegates are set here, so the confirm button in this mode hands the picture back
        // instead of writing a file.
        controller = open(new EditorParams().setSourcePath(photo.getPath()).setMode(1)
                .setSaveDelegate(new PhotoEditorSaveDelegate())
                .setShareDelegate(new PhotoEditorSaveDelegate.EmptyShareDelegate()));
        PhotoEditorActivity editor = controller.get();
        brighten(editor);
        tap(editor, R.id.photoeditor_iv_ok);

        // The picture arrives through DataHolder under "key_editor_bitmap" and not as a file on
        // disk.
        Bitmap handed = (Bitmap) DataHolder.get("key_editor_bitmap", true);
        assertEquals(400, handed.getWidth());
        // A higher level than plain red shows that the delegate got the edited picture and not the
        // source.
        assertTrue(level(pixel(handed, 0.25f, 0.5f)) > level(Color.RED));
        assertTrue(editor.isFinishing());
        // The editor finishes with RESULT_OK and starts no further screen.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
