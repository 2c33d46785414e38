/*
 * Robolectric tests that open the single-photo editor, either from the photo picker or with a
 * caller's EditorParams, and check what the bar's tools 11, 12 and 13 start and which tool panel a
 * caller's params open. setUp prepares the device, adds tools 12 and 13 to the bar and writes a
 * 400 x 300 red | blue photo shared by every test. Each test stores its editor in the controller
 * field so that tearDown closes it. Results from other screens are fed back with receiveResult,
 * and the editor's background work is awaited through settle and await before its current bitmap
 * is checked.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.fragment.MirrorFragment;
import com.prisario.photoeditor.fragment.OverlayFragment;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import photo.selfie.camera.makeup.beauty.R;

/**
 * A photo laid over the photo (tag 11: picker 49, then the overlay tool), the companion editor app
 * (tag 12: launched, or its store page after asking), the system editor (tag 13), and the tools a
 * caller can open the editor on (filter, cutout, mirror, frame, poster).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorOverlayLaunchTest {
    /**
     * Package of the companion app. Both the store link and the launcher activity registered below
     * are checked against it.
     */
    private static final String COMPANION = "tool.photo.collage.maker.photoeditor";

    /**
     * Set by each test and closed in tearDown. close skips a null controller.
     */
    private ActivityController<PhotoEditorActivity> controller;
    /**
     * Left half red, right half blue. Pixel checks near the corners rely on this split.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        // Without these tags on the bar, tapTool fails with "no tool on the bar" for 12 and 13.
        // Tag 11 is not added here.
        offerExtraTools(12, 13);
        photo = writePhoto("base.jpg", 400, 300, Color.RED, Color.BLUE);
    }

    @After
    public void tearDown() {
        close(controller);
    }

    @Test
    public void a_picked_photo_is_laid_over_the_photo() throws Exception {
        controller = openFromPicker(photo);
        PhotoEditorActivity editor = controller.get();
        // Tapping the overlay tool starts the picker for a result rather than opening a panel
        // directly.
        tapTool(editor, 11);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(49, picker.requestCode);
        assertEquals(6, ((PhotoSelectParams) picker.intent.getParcelableExtra(PhotoSelectParams.TAG)).getRows());
        // Cancelled in the picker: nothing opens.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the fragment container empty, so the second tap below starts
        // from the same state.
        assertNull(tool(editor));

        tapTool(editor, 11);
        picker = shadowOf(editor).getNextStartedActivityForResult();
        Photo green = new Photo();
        // Both halves are green, so any pixel the overlay covers should read green whatever part
        // of it lands there.
        green.setData(writePhoto("green.jpg", 120, 120, Color.GREEN, Color.GREEN).getPath());
        // The picked photo goes back under the "key_selected_photo" extra, and the editor opens
        // the overlay tool on it.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", green));
        // Runs the main looper so the result's fragment transaction is committed before the panel
        // is checked.
        settle();
        assertTrue(tool(editor) instanceof OverlayFragment);
        com.prisario.photoeditor.view.sticker.StickerView stickers = tool(editor).getView().findViewById(R.id.sticker_view);
        // The sticker bitmap is loaded off the main thread, so the test polls for up to 5 s
        // instead of checking once.
        await(() -> stickers.getBitmapStickerCount() == 1);
        tap(tool(editor).getView().findViewById(R.id.btn_save));
        assertNull(tool(editor));
        Bitmap result = editor.getCurrentBitmap();
        // The saved result keeps the photo's 400 px width.
        assertEquals(400, result.getWidth());
        // The overlay sits over the middle with a wide tolerance of 40. The corners keep the
        // photo: red top-left in the left half, blue bottom-right in the right half.
        assertTrue(near(Color.GREEN, pixel(result, 0.5f, 0.5f), 40));
        assertTrue(near(Color.RED, pixel(result, 0.02f, 0.02f), 16));
        assertTrue(near(Color.BLUE, pixel(result, 0.98f, 0.98f), 16));
    }

    @Test
    public void the_companion_app_is_launched_or_offered_in_the_store() {
        controller = openFromPicker(photo);
        PhotoEditorActivity editor = controller.get();
        // Not installed: the editor asks, and "confirm" opens its store page.
        tapTool(editor, 12);
        // With the package not installed, the tap shows a dialog instead of starting anything.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        tap(dialog.findViewById(R.id.confirm_btn));
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent's data ends with the package name, e.g. a URI whose last part is
        // COMPANION.
        assertTrue(store.getData().toString().endsWith(COMPANION));

        // Installed: it is launched.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(COMPANION, COMPANION + ".Main")).setPackage(COMPANION);
        // Registers a launcher activity for the package so that the editor's lookup now finds the
        // app installed.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launch.getComponent());
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launch.getComponent(),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{
                    addCategory(Intent.CATEGORY_LAUNCHER);
                }});
        tapTool(editor, 12);
        // The store intent was already taken off the queue above, so this one is the launch.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(COMPANION, started.getComponent().getPackageName());
    }

    @Test
    public void the_system_editor_gets_the_original_photo() {
        controller = openFromPicker(photo);
        PhotoEditorActivity editor = controller.get();
        tapTool(editor, 13);
        ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
        // The system editor gets a content URI as both data and EXTRA_OUTPUT, with write
        // permission, so it can save over that same URI.
        assertEquals(53, edit.requestCode);
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        assertEquals("image/*", edit.intent.getType());
        assertEquals("content", edit.intent.getData().getScheme());
        assertEquals(edit.intent.getData(), edit.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue((edit.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void a_caller_can_open_the_editor_on_a_tool() {
        // Each name is passed as the output path. The parallel tools entry is the panel expected,
        // and null stands for a name with no tool.
        String[] names = {"Filter", "Cutout", "Mirror", "Frame", "Poster", "Sticker"};
        Class<?>[] tools = {GpuFilterFragment.class, CutoutFragment.class, MirrorFragment.class, FrameFragment.class,
                PosterFragment.class, null};
        for (int i = 0; i < names.length; i++) {
            // The editor is reopened for each name, and the field is overwritten on the next pass.
            controller = open(new EditorParams().setSourcePath(photo.getPath()).setOutputPath(names[i]));
            Fragment open = tool(controller.get());
            if (tools[i] == null) {
                // A name the editor does not know opens nothing.
                assertNull(open);
            } else {
                assertNotNull(names[i], open);
                assertEquals(tools[i], open.getClass());
            }
            // Only the poster panel gets the extra check of its type list and save.
            if (open instanceof PosterFragment) {
                // One tab per type of the template catalogue; saving without a template keeps the photo.
                assertEquals(3, ((RecyclerView) open.getView().findViewById(R.id.rv_type)).getAdapter().getItemCount());
                Bitmap before = controller.get().getCurrentBitmap();
                tap(open.getView().findViewById(R.id.btn_save));
                assertNull(tool(controller.get()));
                // Reference identity: saving with no template chosen keeps the very same Bitmap
                // object.
                assertTrue(before == controller.get().getCurrentBitmap());
            }
            // Closes this pass's editor here, since tearDown only sees the last one stored in the
            // field.
            close(controller);
        }
        // Resource type 2 with a group opens the decorate tool on it.
        controller = open(new EditorParams().setSourcePath(photo.getPath()).setIndex(2).setFileName("flowers").setOutputPath("Mirror"));
        assertTrue(tool(controller.get()) instanceof DecorateFragment);
        // The editor stays open on the decorate panel rather than finishing.
        assertFalse(controller.get().isFinishing());
    }
}
