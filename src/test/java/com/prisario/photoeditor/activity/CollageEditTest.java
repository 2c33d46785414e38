/*
 * Exercises the collage tools on a two-photo collage opened from the picker in setUp: the margin
 * slider, background groups, a filter and an adjustment on one photo, doodle, frame and text. Each
 * test checks the result on the views' state or on sampled pixels. near compares colours against a
 * tolerance. Some tests tap back_btn first to close the layout list that is shown when the collage
 * opens.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageScreen.*;
import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.draw.DrawView;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.resources.ResourceIds;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The collage tools: margins, background, a filter on one photo, doodle, frame and text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditTest {
    private ActivityController<CollageActivity> controller;
    private CollageActivity collage;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        controller = openFromPicker(photos(2));
        collage = controller.get();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** Taps the background group that carries the given built-in index. */
    private void tapBackground(int index) {
        // The group positions depend on the adapter's displayed list, so that list is read by
        // reflection and the group whose built-in index matches is tapped. If none matches, the
        // test fails.
        RecyclerView groups = collage.findViewById(R.id.rv_bg_group);
        java.util.List<BgGroup> items = ReflectionHelpers.getField(groups.getAdapter(), "displayedItems");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getResourcesIndex() == index) {
                tapItem(groups, i);
                return;
            }
        }
        fail("no background group " + index);
    }

    @Test
    public void the_margin_slider_moves_the_photos_to_the_edge() {
        RecyclerView layouts = collage.findViewById(R.id.collage_layout_list);
        // The layout list is already open when the collage first appears.
        assertTrue(layouts.isShown());
        CollageView view = collageView(collage);
        // With the starting margin, the first cell begins inside the left edge.
        assertTrue(cell(collage, 0).getRect().left > 0);
        ((com.google.android.material.tabs.TabLayout) collage.findViewById(R.id.tabLayout)).getTabAt(3).select();
        settle();
        SeekBar padding = collage.findViewById(R.id.seekBar_padding);
        // Drags from the middle to x = -50, past the left end, so the progress stops at its
        // minimum of 0.
        drag(padding, padding.getWidth() / 2f, padding.getHeight() / 2f, -50, padding.getHeight() / 2f);
        assertEquals(0, padding.getProgress());
        // At zero margin the cells touch both edges: the first starts at 0 and the second ends at
        // the view's width, within half a pixel.
        assertEquals(0f, cell(collage, 0).getRect().left, 0.5f);
        assertEquals(view.getWidth(), cell(collage, 1).getRect().right, 0.5f);
    }

    @Test
    public void backgrounds_colour_gradient_and_matte() {
        CollageParentView parent = collage.findViewById(R.id.collage_parent_view);
        tapTool(collage, 1);
        tapBackground(-6);
        assertEquals(Color.BLACK, parent.getBgObject());

        tapBackground(-7);
        // Picking the fourth colour of group -7 gives an Integer background other than black.
        tapItem(collage.findViewById(ResourceIds.idUpperU0), 3);
        Object colour = parent.getBgObject();
        assertTrue(colour instanceof Integer);
        assertNotEquals(Color.BLACK, colour);

        tap(collage, ResourceIds.idUpperG0); // cancel puts the background before back
        assertEquals(Color.BLACK, parent.getBgObject());
        tapBackground(-8);
        tapItem(collage.findViewById(ResourceIds.idUpperR1), 1);
        // Group -8 sets a Drawable background, and the tap on idLowerS4 still leaves a Drawable.
        assertTrue(parent.getBgObject() instanceof Drawable);
        tap(collage, ResourceIds.idLowerS4);
        assertTrue(parent.getBgObject() instanceof Drawable);

        tapBackground(-9);
        tapItem(collage.findViewById(R.id.rv_bg_matte), 1);
        // A matte sets a shader drawable, so its id is no longer 0.
        assertTrue(parent.getShaderDrawableId() != 0);
    }

    @Test
    public void backgrounds_from_a_blurred_photo_and_a_picked_picture() throws Exception {
        CollageParentView parent = collage.findViewById(R.id.collage_parent_view);
        tapTool(collage, 1);
        // Blur starts from the first photo of the collage.
        tapBackground(-3);
        // The blur is built in the background, so the test waits for a Bitmap.
        await(() -> parent.getBgObject() instanceof Bitmap);
        assertEquals(collage.getSelectPhotos().get(0).getData(), parent.getBlurImagePath());
        collage.onBackPressed(); // closes the blur panel

        tapBackground(-4);
        // Group -4 starts PhotoSelectActivity. Its answer is sent back under "key_selected_photo"
        // with RESULT_OK.
        Intent picker = shadowOf(collage).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The third test photo, whose colour is COLOURS[2].
        Photo picture = photos(3).get(2);
        shadowOf(collage).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", picture));
        await(() -> picture.getData().equals(parent.getBlurImagePath()));
        Bitmap bg = (Bitmap) parent.getBgObject();
        // The centre pixel lies within 24 of COLOURS[2], so the background is made from the picked
        // picture.
        assertTrue(near(COLOURS[2], bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2), 24));
        // The picked picture heads the list the blur panel offers.
        assertEquals(picture.getData(), collage.getBackgroundBlurPictures().get(0));
    }

    @Test
    public void a_filter_changes_only_the_tapped_photo() {
        tap(collage, R.id.back_btn);
        CollageView view = collageView(collage);
        // Pixel (5, 5) of each cell is recorded before any change.
        int before0 = cell(collage, 0).getBitmap().getPixel(5, 5);
        int before1 = cell(collage, 1).getBitmap().getPixel(5, 5);
        RectF first = cell(collage, 0).getRect();
        // The touch selects the first cell, so the filter applies only to it.
        touch(view, first.centerX(), first.centerY());
        tapTool(collage, 100);
        tapItem(collage.findViewById(R.id.sub_filter_list), 4);
        // The first cell moves by more than 4 from its starting colour, while the second keeps
        // exactly its earlier pixel.
        assertFalse(near(before0, cell(collage, 0).getBitmap().getPixel(5, 5), 4));
        assertEquals(before1, cell(collage, 1).getBitmap().getPixel(5, 5));
    }

    @Test
    public void the_adjust_slider_changes_only_the_tapped_photo() {
        tap(collage, R.id.back_btn);
        int before0 = cell(collage, 0).getBitmap().getPixel(5, 5);
        int before1 = cell(collage, 1).getBitmap().getPixel(5, 5);
        RectF second = cell(collage, 1).getRect();
        // This time the second cell is selected, so only it may change.
        touch(collageView(collage), second.centerX(), second.centerY());
        tapTool(collage, 101);
        ViewGroup row = collage.findViewById(ResourceIds.idLowerA3);
        assertTrue(row.isShown());
        // The slider is the row's second child.
        FilterSeekBar bar = (FilterSeekBar) row.getChildAt(1);
        // Drags from the middle to the right end, away from the starting value.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
        assertEquals(before0, cell(collage, 0).getBitmap().getPixel(5, 5));
        assertFalse(near(before1, cell(collage, 1).getBitmap().getPixel(5, 5), 4));
        // on to another adjustment: the changed one keeps its value shown, untouched ones don't
        RecyclerView list = collage.findViewById(ResourceIds.idUpperM4);
        // After moving to the third adjustment, the value stays shown only for the one that was
        // changed, at position 0. The untouched one at position 1 is hidden.
        tapItem(list, 2);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adjust_value).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adjust_value).getVisibility());
    }

    @Test
    public void a_doodle_is_drawn_on_the_collage() {
        tapTool(collage, 4);
        DrawView draw = collage.findViewById(R.id.draw_view);
        // Until something is drawn, there is no cache bitmap.
        assertNull(draw.getSaveCacheBitmap());
        drag(draw, 20, 20, 200, 200);
        assertNotNull(draw.getSaveCacheBitmap());
        // (110, 110) is the midpoint of the diagonal stroke from (20, 20) to (200, 200), so its
        // pixel is no longer 0.
        assertNotEquals(0, draw.getSaveCacheBitmap().getPixel(110, 110));
    }

    @Test
    public void a_frame_colour_frames_the_collage() {
        tapTool(collage, 5);
        // Tool 5 opens the frame fragment.
        assertTrue(tool(collage) instanceof CollageFrameFragment);
        tapItem(collage.findViewById(R.id.rv_color), 2);
        // Picking a colour sets the frame at once, before confirm.
        assertNotNull(collage.getCurrentFrame());
        tap(collage, R.id.btn_collage_confirm);
        // Confirm closes the tool but keeps the frame.
        assertNull(tool(collage));
        assertNotNull(collage.getCurrentFrame());
    }

    @Test
    public void typed_text_becomes_a_text_sticker() {
        tap(collage, R.id.back_btn);
        tapTool(collage, 2);
        keyboard(collage, true);
        // Opening the keyboard shows the text entry layout.
        assertEquals(View.VISIBLE, collage.findViewById(R.id.edit_text_layout).getVisibility());
        ((EditText) collage.findViewById(R.id.edit_text)).setText("Summer");
        // Closing the keyboard turns the typed text into a single text sticker.
        keyboard(collage, false);
        StickerView stickers = collage.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickerCount());
        assertEquals("Summer", ((TextSticker) stickers.getStickers().get(0)).getText());
    }
}
