/*
 * Opens CutoutActivity from a plain host activity on a photo that is red on the left and blue on
 * the right, works it by touches and taps, and saves through resultFile. resultFile yields the PNG
 * path returned under "CUTOUT_PATH". Hand erasing is checked through undo and redo state and pixel
 * alpha, and a shape cut through the sticker's size and clear corners. The AI button is checked
 * through the intents it starts before and after the companion package is installed, and an
 * unreadable photo through the canceled result.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lfj.common.view.navigation.NavigationLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import photo.editor.support.PhotoIntents;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The cutout screen (request 82): erase and repair by hand with undo and redo, or cut a shape;
 * the cut is written as a PNG with transparency; the AI button goes to the companion app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutScreenTest {
    /**
     * Package of the companion app; the store link ends in it and the launched component belongs
     * to it.
     */
    private static final String ERASER = "photo.editor.background.eraser";

    private ActivityController<Activity> host;
    private ActivityController<CutoutActivity> controller;
    private CutoutActivity cutout;

    @Before
    public void setUp() {
        prepareLegacyDevice();
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        close(controller);
        close(host);
    }

    private void open(File photo, int type) {
        // The type picks image or sticker mode; 82 is the request code the result comes back for.
        PhotoIntents.startCutoutActivity(host.get(), photo.getPath(), type, 82);
        controller = startForResult(host.get(), CutoutActivity.class);
        cutout = controller.get();
        // Runs ten settle rounds before the view is touched, so loading and layout have run.
        for (int i = 0; i < 10; i++) {
            settle();
        }
    }

    private Bitmap save(String folder) {
        File file = resultFile(cutout, R.id.btn_save, "CUTOUT_PATH");
        // Image cuts go to a folder named Cutout, sticker cuts to one named CustomSticker.
        assertEquals(folder, file.getParentFile().getName());
        assertEquals("image/png", mimeType(file.getPath()));
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void erase_undo_redo_and_repair_then_save_with_transparency() throws Exception {
        open(writePhoto("person.jpg", 400, 300, Color.RED, Color.BLUE), CutoutActivity.TYPE_CUTOUT_IMAGE);
        View view = cutout.findViewById(R.id.cutout_view);
        View undo = cutout.findViewById(R.id.btn_undo);
        View redo = cutout.findViewById(R.id.btn_redo);
        assertFalse(undo.isEnabled());
        float y = view.getHeight() / 2f;
        // A horizontal stroke across the middle fifth of the view, at half height, erases there
        // and enables undo.
        drag(view, view.getWidth() * 0.4f, y, view.getWidth() * 0.6f, y);
        assertTrue(undo.isEnabled());
        tap(undo);
        // Undoing the only stroke leaves nothing to undo and one step to redo; redo puts the erase
        // back.
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        tap(redo);
        // Repair a second stroke's worth back on the right.
        tap(cutout, R.id.btn_repair);
        // The repair stroke runs from 55% to 65% of the width, overlapping the right end of the
        // erased span.
        drag(view, view.getWidth() * 0.55f, y, view.getWidth() * 0.65f, y);
        Bitmap saved = save("Cutout");
        // The saved cut is 640 px wide, not the photo's 400.
        assertEquals(640, saved.getWidth());
        // Erased in the middle (left of the repaired part), repaired and untouched photo beside it.
        assertEquals(0, Color.alpha(pixel(saved, 0.45f, 0.5f)));
        assertTrue(near(Color.BLUE, pixel(saved, 0.55f, 0.5f), 16));
        assertEquals(255, Color.alpha(pixel(saved, 0.1f, 0.1f)));
        assertTrue(near(Color.RED, pixel(saved, 0.1f, 0.1f), 16));
    }

    @Test
    public void a_tap_erases_a_dot() throws Exception {
        open(writePhoto("dot.jpg", 400, 300, Color.RED, Color.BLUE), CutoutActivity.TYPE_CUTOUT_IMAGE);
        View view = cutout.findViewById(R.id.cutout_view);
        long time = SystemClock.uptimeMillis();
        // Down and up are sent 50 ms apart at the same point, with no move between them.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        settle();
        assertEquals(0, Color.alpha(pixel(save("Cutout"), 0.5f, 0.5f)));
    }

    @Test
    public void a_shape_cut_becomes_a_sticker() throws Exception {
        open(writePhoto("sticker.jpg", 400, 300, Color.RED, Color.BLUE), CutoutActivity.TYPE_CUTOUT_STICKER);
        NavigationLayout tabs = cutout.findViewById(R.id.navigation_layout);
        // The second tab shows the shape list, where item 1 is tapped.
        tap(tabs.getChildAt(1));
        tapItem(cutout.findViewById(R.id.rv_shape), 1);
        Bitmap saved = save("CustomSticker");
        // A circle cut out and made a 300 px sticker: its corners are clear, its middle the photo.
        assertEquals(300, saved.getWidth());
        // Pixel (1, 1) lies outside the circle, so its alpha is 0; the centre lies inside, so its
        // alpha is 255.
        assertEquals(0, Color.alpha(saved.getPixel(1, 1)));
        assertEquals(255, Color.alpha(pixel(saved, 0.5f, 0.5f)));
    }

    @Test
    public void the_ai_button_offers_the_companion_app_or_opens_it() throws Exception {
        open(writePhoto("ai.jpg", 400, 300, Color.RED, Color.BLUE), CutoutActivity.TYPE_CUTOUT_IMAGE);
        View ai = cutout.findViewById(R.id.btn_ai);
        // Not installed: the button wears an "AD" label and asks to get the app from the store.
        assertTrue((Boolean) ReflectionHelpers.getField(ai, "showAd"));
        tap(ai);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        Intent store = shadowOf(cutout).getNextStartedActivity();
        // Confirming the dialog starts a view intent whose data ends in "id=" and the package
        // name.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + ERASER));

        // Installed: the label goes when the screen comes back, and the button opens the app.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ERASER);
        PackageInfo info = new PackageInfo();
        info.packageName = ERASER;
        // The package is installed with a launcher activity so the package manager can resolve a
        // launch for it.
        shadowOf(cutout.getPackageManager()).installPackage(info);
        shadowOf(cutout.getPackageManager()).addActivityIfNotPresent(new ComponentName(ERASER, ERASER + ".Main"));
        shadowOf(cutout.getPackageManager()).addIntentFilterForActivity(new ComponentName(ERASER, ERASER + ".Main"),
                new IntentFilter(Intent.ACTION_MAIN) {{
                    addCategory(Intent.CATEGORY_LAUNCHER);
                }});
        // Pausing and resuming makes the screen look at the installed packages again.
        controller.pause().resume();
        assertFalse((Boolean) ReflectionHelpers.getField(ai, "showAd"));
        tap(ai);
        assertEquals(ERASER, shadowOf(cutout).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void a_photo_that_cannot_be_read_closes_the_screen_with_nothing() throws Exception {
        // This file is never written, so the photo cannot be read; the screen finishes by itself
        // and returns RESULT_CANCELED.
        open(new File(app().getFilesDir(), "gone.jpg"), CutoutActivity.TYPE_CUTOUT_IMAGE);
        await(cutout::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cutout).getResultCode());
    }
}
