/*
 * Runs CropActivity and CropImageActivity from a plain host activity on a 400 by 300 photo whose
 * left half is red and right half blue. Each CropActivity test picks a ratio by its position in
 * the list and may rotate, flip or type a size. It then saves and decodes the written file to
 * check its folder, name, type, aspect or colours. CropImageActivity is checked both on its own
 * save-and-share path and with caller delegates, where it hands the bitmap back instead of saving.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;


import com.android.camera.helper.PhotoEditorSaveDelegate;
import com.lb.library.DataHolder;
import com.lfj.crop.CropConfig;
import com.lfj.crop.CropView;
import com.prisario.photoeditor.dialog.DialogCropSizeSet;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.params.EditorParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import photo.editor.support.PhotoIntents;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The crop screen that returns a file (CropActivity: ratios, custom ratio, rotate, flip, exact
 * size) and the crop-and-save screen (CropImageActivity) the camera's photo edit opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropScreenTest {
    /**
     * Adapter positions in the ratio list; both crop screens' lists are tapped with the same
     * positions.
     */
    private static final int CUSTOM = 0;
    private static final int FREE = 1;
    private static final int RATIO_1_1 = 3;
    private static final int RATIO_3_4 = 6;
    private static final int RATIO_4_3 = 7;
    private static final int RATIO_16_9 = 11;

    /**
     * Plain activity that starts the crop screens and receives their results.
     */
    private ActivityController<Activity> host;
    /**
     * The screen under test, of either class, so tearDown can close it.
     */
    private ActivityController<? extends Activity> controller;
    private File photo;

    @Before
    public void setUp() throws Exception {
        prepareLegacyDevice();
        photo = writePhoto("crop_me.jpg", 400, 300, Color.RED, Color.BLUE);
        host = Robolectric.buildActivity(Activity.class).setup();
        // Done before and after each test so a custom ratio set by one test does not carry into
        // the next.
        resetCustomRatio();
    }

    @After
    public void tearDown() {
        close(controller);
        close(host);
        resetCustomRatio();
    }

    /** The custom ratio keeps what it was last set to, for the whole process: a new one is 1:1. */
    private static void resetCustomRatio() {
        RatioEntity custom = RatioEntity.getRatioList(app()).get(CUSTOM);
        custom.setWidth(1);
        custom.setHeight(1);
    }

    /** An editor screen opens the crop screen on a photo for request 65. */
    private CropActivity openCrop(CropConfig config) {
        // PhotoIntents starts the crop from the host for request 65; startForResult then yields
        // the CropActivity the host started.
        PhotoIntents.startCropActivity(host.get(), 65, photo.getPath(), config);
        ActivityController<CropActivity> crop = startForResult(host.get(), CropActivity.class);
        controller = crop;
        CropView view = crop.get().findViewById(R.id.crop_view);
        // Waits until the crop view reports a crop width, so the photo is in place before any tap.
        await(() -> view.getCropPixelWidth() > 0);
        return crop.get();
    }

    /** Saves; returns the written crop and checks the result. */
    private Bitmap save(CropActivity crop) {
        // The written file sits in a folder named Crop under a name such as Crop123.tmp, yet holds
        // PNG data.
        File file = resultFile(crop, R.id.save, "key_crop_path");
        assertEquals("Crop", file.getParentFile().getName());
        assertTrue(file.getName().matches("Crop\\d+\\.tmp"));
        assertEquals("image/png", mimeType(file.getPath()));
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static float ratio(Bitmap bitmap) {
        return bitmap.getWidth() / (float) bitmap.getHeight();
    }

    @Test
    public void a_ratio_crop_is_written_and_its_config_reopens_it() {
        CropActivity crop = openCrop(null);
        tapItem(crop.findViewById(R.id.ratio_list), RATIO_16_9);
        Bitmap cropped = save(crop);
        // 16 / 9 is about 1.778; the decoded crop must match it within 0.02.
        assertEquals(16f / 9f, ratio(cropped), 0.02f);
        CropConfig config = shadowOf(crop).getResultIntent().getParcelableExtra("key_crop_config");
        // The result also carries the crop config, which records the tapped ratio index.
        assertEquals(RATIO_16_9, config.getRatioIndex());

        // The editor hands the config back the next time: the same crop comes out.
        close(controller);
        // The first screen is closed before a second one opens with the returned config; the same
        // width and height must come out.
        Bitmap again = save(openCrop(config));
        assertEquals(cropped.getWidth(), again.getWidth());
        assertEquals(cropped.getHeight(), again.getHeight());
    }

    @Test
    public void rotate_and_flip_turn_the_photo() {
        CropActivity crop = openCrop(null);
        tapItem(crop.findViewById(R.id.ratio_list), RATIO_3_4);
        tap(crop, R.id.rotate);
        tap(crop, R.id.flip_vertical);
        Bitmap turned = save(crop);
        // A 3:4 crop is taller than it is wide.
        assertTrue(turned.getHeight() > turned.getWidth());
        // Turned clockwise the red left half is on top; flipped upside down, at the bottom.
        assertTrue(near(Color.BLUE, pixel(turned, 0.5f, 0.1f), 16));
        assertTrue(near(Color.RED, pixel(turned, 0.5f, 0.9f), 16));
    }

    @Test
    public void the_custom_ratio_is_set_in_its_dialog() {
        CropActivity crop = openCrop(null);
        tapItem(crop.findViewById(R.id.ratio_list), CUSTOM);
        DialogCustomRatio fragment = (DialogCustomRatio)
                crop.getSupportFragmentManager().findFragmentByTag(DialogCustomRatio.class.getSimpleName());
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((SeekBar) dialog.findViewById(R.id.custom_ratio_width)).setProgress(1);
        ((SeekBar) dialog.findViewById(R.id.custom_ratio_height)).setProgress(4);
        // Progress 1 and 4 must give a 2:5 crop, 0.4 wide per unit of height, so each bar's value
        // is its progress plus one.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2f / 5f, ratio(save(crop)), 0.02f);
    }

    /**
     * Opens the exact-size dialog. The view is first drawn into an offscreen bitmap so its private
     * textRect holds the size label's bounds. A touch on the label's centre then shows
     * DialogCropSizeSet, found by its simple class name.
     */
    private AlertDialog tapSizeLabel(CropActivity crop) {
        CropView view = crop.findViewById(R.id.crop_view);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF label = ReflectionHelpers.getField(view, "textRect");
        touch(view, label.centerX(), label.centerY());
        DialogCropSizeSet fragment = (DialogCropSizeSet)
                crop.getSupportFragmentManager().findFragmentByTag(DialogCropSizeSet.class.getSimpleName());
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void an_exact_size_is_typed_freely_or_kept_to_the_ratio() {
        CropActivity crop = openCrop(null);
        tapItem(crop.findViewById(R.id.ratio_list), RATIO_1_1);
        AlertDialog dialog = tapSizeLabel(crop);
        ((EditText) dialog.findViewById(R.id.et_crop_width)).setText("150");
        // A fixed ratio keeps the height to the width.
        assertEquals("150", ((EditText) dialog.findViewById(R.id.et_crop_height)).getText().toString());
        // The 150 typed as the width becomes the crop's width in photo pixels once confirmed.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        CropView view = crop.findViewById(R.id.crop_view);
        assertEquals(150, view.getCropPixelWidth());

        // A free crop takes any size; one larger than the photo shrinks to fit, keeping its shape.
        tapItem(crop.findViewById(R.id.ratio_list), FREE);
        dialog = tapSizeLabel(crop);
        ((EditText) dialog.findViewById(R.id.et_crop_width)).setText("200");
        ((EditText) dialog.findViewById(R.id.et_crop_height)).setText("100");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Free mode takes 200 by 100 exactly as typed, though that is not the photo's 4:3 shape.
        assertEquals(200, view.getCropPixelWidth());
        assertEquals(100, view.getCropPixelHeight());

        // A size larger than the photo shrinks to fit, keeping its shape.
        tapItem(crop.findViewById(R.id.ratio_list), RATIO_4_3);
        // On a 4:3 photo a 4:3 crop covers the whole width, so the test takes its pixel width as
        // the photo's width.
        int photoWidth = view.getCropPixelWidth();
        tapItem(crop.findViewById(R.id.ratio_list), FREE);
        dialog = tapSizeLabel(crop);
        ((EditText) dialog.findViewById(R.id.et_crop_width)).setText("90000");
        ((EditText) dialog.findViewById(R.id.et_crop_height)).setText("45000");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Bitmap exact = save(crop);
        assertEquals(photoWidth, exact.getWidth());
        // 90000 by 45000 is 2:1, so it shrinks to the photo's width by half that, within a pixel
        // of rounding; for a 400 px photo, 400 by 200.
        assertEquals(photoWidth / 2, exact.getHeight(), 1);
    }

    /** The camera's photo edit crops its picture (request 17) and saves it, or takes it back. */
    private CropImageActivity openCropImage(EditorParams params) {
        // Request 17 opens the crop-and-save screen on the photo. The loop then drains every
        // activity started while it opened, so later checks see only what the save starts.
        ActivityNavigator.openCropImage(host.get(), 17, params.setSourcePath(photo.getPath()));
        ActivityController<CropImageActivity> crop = startForResult(host.get(), CropImageActivity.class);
        controller = crop;
        while (shadowOf(crop.get()).getNextStartedActivity() != null) {
        }
        return crop.get();
    }

    @Test
    public void crop_and_save_writes_the_crop_and_opens_the_share_screen() {
        CropImageActivity crop = openCropImage(new EditorParams());
        tapItem(crop.findViewById(R.id.rv_ratio), RATIO_1_1);
        saveAndShare(crop, R.id.btn_save);
        Bitmap saved = BitmapFactory.decodeFile(savedPath());
        // A 1:1 crop saved through the share path comes out square.
        assertEquals(saved.getWidth(), saved.getHeight());
    }

    @Test
    public void crop_and_save_hands_the_crop_to_the_callers_delegate() {
        CropImageActivity crop = openCropImage(new EditorParams().setMode(1)
                .setSaveDelegate(new PhotoEditorSaveDelegate())
                .setShareDelegate(new PhotoEditorSaveDelegate.EmptyShareDelegate()));
        // In mode 1 with both delegates the save button is not shown, so confirm is the way out.
        assertFalse(crop.findViewById(R.id.btn_save).isShown());
        tapItem(crop.findViewById(R.id.rv_ratio), RATIO_16_9);
        tap(crop, R.id.btn_confirm);
        // The crop is handed over through DataHolder under "key_editor_bitmap"; the screen
        // finishes with RESULT_OK and starts nothing.
        Bitmap handed = (Bitmap) DataHolder.get("key_editor_bitmap", true);
        assertEquals(16f / 9f, ratio(handed), 0.02f);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
