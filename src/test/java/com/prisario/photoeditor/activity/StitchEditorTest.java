/*
 * Tests the stitch screen from end to end. Photos are picked in the picker in stitch mode and
 * handed to StitchActivity, edited through its tools, and saved through the harness, and the saved
 * file is decoded and measured. open sets controller, activity and stitchView for each test, and
 * tearDown closes the controller. Sizes follow from a 320 px wide view and 720 px output: the 400
 * x 300 photo shows at 320 x 240 and saves at 720 x 540. The tall 300 x 600 photo shows at 320 x
 * 640 and saves at 720 x 1440. Crop, mosaic and replace results are handed back by the test itself
 * through receiveResult.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.crop.CropConfig;
import com.prisario.photoeditor.UserPhotos;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.stitch.StitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import color.ColorManager;
import glitch.AdjustableFilter;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The stitch editor (home "picsew" → picker rows 3): photos one under the other or side by side,
 * border, add, replace, crop, adjust and glitch, saved 720 px across and handed to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StitchEditorTest {
    /**
     * Set by open and closed in tearDown. recreate replaces the activity inside it, so activity
     * and stitchView must then be read again.
     */
    private ActivityController<StitchActivity> controller;
    private StitchActivity activity;
    private StitchView stitchView;
    /**
     * The 400 x 300 source: red on its left half and blue on its right, as the pixel checks at x
     * 0.1 and 0.9 show.
     */
    private File wide;
    /**
     * The 300 x 600 source: green left and yellow right.
     */
    private File tall;

    @Before
    public void setUp() throws Exception {
        prepareLegacyDevice();
        wide = writePhoto("wide.jpg", 400, 300, Color.RED, Color.BLUE);
        tall = writePhoto("tall.jpg", 300, 600, Color.GREEN, Color.YELLOW);
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** The picker in stitch mode hands the picked photos on, as the home page's "picsew" opens it. */
    private void open(File... files) {
        // Rows 3 puts the picker in stitch mode, as the class comment says. The picker then starts
        // the stitch screen for a result with the picked photos.
        PhotoSelectActivity picker = pickPhotos(new PhotoSelectParams().setRows(3).setColumns(9), FreestyleHarness.photos(files));
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        // 0x14 is request code 20.
        assertEquals(0x14, started.requestCode);
        controller = start(StitchActivity.class, started.intent);
        activity = controller.get();
        // What the picker started is not this screen's doing.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        stitchView = activity.findViewById(R.id.stitch_view);
    }

    private Bitmap save() {
        saveAndShare(activity, R.id.iv_toolbar_done);
        // Decodes the file at the harness's saved path, so the test measures the saved picture
        // itself.
        return BitmapFactory.decodeFile(savedPath());
    }

    /** Selects the photo under (x, y) of the stitch view; its tool bar opens. */
    private NavigationLayout select(float x, float y) {
        touch(stitchView, x, y);
        assertNotNull(stitchView.getCurrentPhoto());
        ViewGroup menu = activity.findViewById(R.id.menu_container);
        // The tool bar of the selected photo is taken from the last child added to the menu
        // container.
        return menu.getChildAt(menu.getChildCount() - 1).findViewById(R.id.navigation_layout);
    }

    private Intent picked(File file) {
        // The shape of a one-photo pick result: the photo under key_selected_photo.
        return new Intent().putExtra("key_selected_photo", photo(file));
    }

    @Test
    public void photos_are_stitched_one_under_the_other_with_one_added_in_the_picker_and_saved_720_wide() {
        UserPhotos.setUp();
        // insertPhoto returns the file path of the new photo. That path is later matched against
        // getRealPath of the third stitched photo.
        String added = UserPhotos.insertPhoto("DCIM/Camera", "pink.jpg", 1_700_000_000_000L);
        UserPhotos.settleMedia();
        // The user's photos lie on a new storage root: it gets the free space setUp gave the old one.
        prepareLegacyDevice();
        open(wide, tall);
        // Every photo takes the view's width: 320 x 240 and 320 x 640.
        assertEquals(880, stitchView.getAllPhotoHeight());

        // The add tile opens the picker for one photo; the user's photo picked there comes last.
        tapTool(activity, 2);
        // Item 0 of the strip is the add tile. It starts the picker for a result with request code
        // 49.
        tapItem(activity.findViewById(R.id.recycler), 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(49, pick.requestCode);
        ActivityController<PhotoSelectActivity> picker = start(PhotoSelectActivity.class, pick.intent);
        // In one-photo mode the picker stays open until a photo is tapped. A single tap then
        // finishes it.
        assertFalse(picker.get().isFinishing());
        RecyclerView grid = picker.get().findViewById(R.id.rv_photo);
        UserPhotos.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(picker.get().isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        close(picker);
        // Drops what the picker's result made the stitch screen start, so it does not remain in
        // the queue.
        shadowOf(activity).getNextStartedActivity();
        settle();
        assertEquals(3, stitchView.getPhotos().size());
        assertEquals(added, stitchView.getPhotos().get(2).getRealPath());
        // Closes the add menu before saving.
        tap(activity, R.id.iv_menu_cancel);

        Bitmap saved = save();
        assertEquals(720, saved.getWidth());
        // 540 + 1440 + 480 (the added 48 x 32 photo).
        assertEquals(2460, saved.getHeight(), 3);
        // Bands on the 2460 px height: y 0.1 is 246, inside the first photo (0 to 540). y 0.7 is
        // 1722, inside the second (540 to 1980). y 0.95 is 2337, inside the added photo (1980 to
        // 2460).
        assertTrue(near(Color.RED, pixel(saved, 0.1f, 0.1f), 16));
        assertTrue(near(Color.BLUE, pixel(saved, 0.9f, 0.1f), 16));
        assertTrue(near(Color.GREEN, pixel(saved, 0.1f, 0.7f), 16));
        assertTrue(near(Color.YELLOW, pixel(saved, 0.9f, 0.7f), 16));
        assertTrue(near(Color.rgb(160, 90, 160), pixel(saved, 0.5f, 0.95f), 16));
    }

    @Test
    public void a_photo_picked_after_the_screen_was_recreated_is_added() {
        open(wide, tall);
        // recreate destroys the activity and builds a new one, so the fields are read again from
        // the controller.
        controller.recreate();
        activity = controller.get();
        stitchView = activity.findViewById(R.id.stitch_view);
        int count = stitchView.getPhotos().size();
        // Calls onActivityResult directly with the add request code 49 on the recreated screen,
        // with no recorded request before it.
        activity.onActivityResult(49, Activity.RESULT_OK, picked(wide));
        settle();
        assertEquals(count + 1, stitchView.getPhotos().size());
    }

    @Test
    public void rotate_stitches_side_by_side_720_high() {
        open(wide, tall);
        // Tool 0 switches the stitch to side by side, so the saved picture is 720 high and each
        // photo is scaled to that height.
        tapTool(activity, 0);
        assertEquals(StitchView.HORIZONTAL, stitchView.getOrientation());
        Bitmap saved = save();
        assertEquals(720, saved.getHeight());
        // 960 + 360: each photo as high as the picture.
        assertEquals(1320, saved.getWidth(), 3);
        // x 0.05 is about 66, inside the red half of the first photo. x 0.95 is about 1254, inside
        // the yellow half of the second (960 to 1320).
        assertTrue(near(Color.RED, pixel(saved, 0.05f, 0.5f), 16));
        assertTrue(near(Color.YELLOW, pixel(saved, 0.95f, 0.5f), 16));
    }

    @Test
    public void a_border_frames_and_spaces_the_photos() {
        open(wide, tall);
        tapTool(activity, 1);
        CustomSeekBar bar = activity.findViewById(R.id.seek_bar_border);
        // The border width bar stays disabled until a border colour is picked.
        assertFalse(bar.isEnabled());
        tapItem(activity.findViewById(R.id.recycler_normal_color), 1);
        // Colour item 1 is expected to draw the first colour of ColorManager's list.
        int colour = ColorManager.getInstance(activity).getColors().get(0).getColor();
        assertTrue(bar.isEnabled());
        // Dragging 50 px past the bar's end pins the ratio at its maximum, 100.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() + 50, bar.getHeight() / 2f);
        assertEquals(100, stitchView.getBorderRatio());
        int border = stitchView.getBorderWidth();
        assertTrue(border > 0);
        // Each photo is 320 less two borders wide. It is stacked with a border above, between and
        // below. For example, with border 10 the width is 300, and the height is 30 + 225 + 600 =
        // 855.
        int width = 320 - 2 * border;
        assertEquals(3 * border + width * 3 / 4 + width * 2, stitchView.getAllPhotoHeight(), 2);

        Bitmap saved = save();
        // Pixel (1, 1) and the middle of the right edge fall in the border, and (0.2, 0.1) falls
        // in the red half of the first photo.
        assertTrue(near(colour, saved.getPixel(1, 1), 16));
        assertTrue(near(colour, saved.getPixel(saved.getWidth() - 2, saved.getHeight() / 2), 16));
        assertTrue(near(Color.RED, pixel(saved, 0.2f, 0.1f), 16));
    }

    @Test
    public void photos_are_replaced_and_deleted_but_the_last_stays() {
        open(wide, tall);
        // Replace the tall photo (second, from y 240) by the wide one.
        tapTool(select(100, 300), 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(50, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked(wide));
        settle();
        // Both photos are now 320 x 240.
        assertEquals(2 * 240, stitchView.getAllPhotoHeight());

        // Delete photos from the strip until one is left: that one stays, with a tip.
        tapTool(activity, 2);
        RecyclerView strip = activity.findViewById(R.id.recycler);
        // Position 0 of the strip is the add tile, so position 1 is the first photo each time. The
        // second tap lands on the last photo left, which is refused with the tip.
        for (int i = 0; i < 2; i++) {
            tap(strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete));
        }
        assertEquals(1, stitchView.getPhotos().size());
        assertEquals(activity.getString(R.string.delete_last_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void the_selected_photo_is_cropped_and_mosaicked_in_their_screens() throws Exception {
        open(wide, tall);
        // (100, 100) selects the first photo. Tool 3 starts the crop screen with code 65 on that
        // photo's file path.
        tapTool(select(100, 100), 3);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(65, crop.requestCode);
        assertEquals(wide.getAbsolutePath(), crop.intent.getStringExtra("key_crop_path"));
        // The crop screen hands back a square.
        File square = writePhoto("square.png", 300, 300, Color.RED, Color.BLUE);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent()
                .putExtra("key_crop_path", square.getPath()).putExtra("key_crop_config", new CropConfig(3, null)));
        settle();
        // The 300 x 300 crop shows at 320 x 320 above the tall photo's 640.
        assertEquals(320 + 640, stitchView.getAllPhotoHeight());
        assertEquals(square.getPath(), stitchView.getPhotos().get(0).getRealPath());

        // The mosaic screen works on the cropped file and hands back another.
        tapTool(select(100, 100), 4);
        ShadowActivity.IntentForResult mosaic = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(66, mosaic.requestCode);
        assertEquals(square.getPath(), mosaic.intent.getStringExtra("MOSAIC_PATH"));
        File mosaicked = writePhoto("mosaicked.png", 300, 300, Color.GREEN, Color.GREEN);
        shadowOf(activity).receiveResult(mosaic.intent, Activity.RESULT_OK, new Intent().putExtra("MOSAIC_PATH", mosaicked.getPath()));
        settle();
        assertEquals(mosaicked.getPath(), stitchView.getPhotos().get(0).getRealPath());
        // The replaced photo's bitmap is loaded from the new file, so its left side reads green.
        assertTrue(near(Color.GREEN, pixel(stitchView.getPhotos().get(0).getBitmap(), 0.1f, 0.5f), 16));
    }

    @Test
    public void adjust_and_glitch_change_every_photo_or_the_selected_one() {
        open(wide, tall);
        StitchPhoto first = stitchView.getPhotos().get(0);
        StitchPhoto second = stitchView.getPhotos().get(1);
        int before = pixel(first.getBitmap(), 0.25f, 0.5f);
        // With nothing selected, tool 101 adjusts every photo through a single filter, which the
        // second photo then shares.
        tapTool(activity, 101);
        View bar = ((LinearLayout) activity.findViewById(R.id.seek_bar_layout)).getChildAt(1);
        // Child 1 of the seek bar layout is dragged from its middle to its end to raise the value.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
        assertTrue(level(pixel(first.getBitmap(), 0.25f, 0.5f)) > level(before));
        assertSame(stitchView.getAdjustFilter(), second.getAdjustFilter());
        tap(activity, R.id.p1b_menu_close);

        // Glitch on the selected photo only: its red and blue split at the middle.
        Bitmap secondBefore = second.getBitmap();
        // With the first photo selected, tab 1 of the tool's tabs and glitch item 1 affect that
        // photo only. The second keeps no glitch filter and the same bitmap object.
        select(100, 100);
        tapTool(activity, 101);
        tap(((ViewGroup) activity.findViewById(R.id.p1b_menu_tabs)).getChildAt(1));
        Bitmap firstBefore = first.getBitmap();
        tapItem(activity.findViewById(R.id.rv_glitch), 1);
        assertTrue(first.getGlitchFilter() instanceof AdjustableFilter);
        assertNull(second.getGlitchFilter());
        assertFalse(firstBefore.sameAs(first.getBitmap()));
        assertSame(secondBefore, second.getBitmap());
    }

    @Test
    public void back_returns_the_photos_and_a_full_device_saves_nothing() {
        open(wide, tall);
        // Registers very little free space for external storage, so saving is refused: no share
        // screen starts and the screen stays open.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 10_000, 10_000);
        tap(activity, R.id.iv_toolbar_done);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Back asks first; leaving hands the photos back in their new order.
        tapTool(activity, 2);
        tap(activity, R.id.iv_menu_cancel);
        tap(activity, R.id.iv_toolbar_back);
        // Back first shows an exit dialog. Its confirm button finishes the screen with RESULT_OK
        // and the photos under key_selected_photo.
        tap(exitButton(activity, R.id.edit_exit_confirm));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Photo> back = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("key_selected_photo");
        assertEquals(2, back.size());
        // getData of the handed-back photo is the file path of the wide photo, which is still
        // first.
        assertEquals(wide.getAbsolutePath(), back.get(0).getData());
    }
}
