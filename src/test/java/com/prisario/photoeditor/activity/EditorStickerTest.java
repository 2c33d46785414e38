package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerHelper;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import photo.selfie.camera.makeup.beauty.R;
import sticker.Sticker;

/**
 * Stickers (tag 3): picked from the sticker panel, then moved, scaled and turned, flipped, copied
 * and deleted with their handles, at most 25 of them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickerTest {
    private static final int LEFT_TOP = 0;
    private static final int RIGHT_TOP = 1;
    private static final int LEFT_BOTTOM = 2;
    private static final int RIGHT_BOTTOM = 3;

    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;
    private StickerView stickers;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        offerAllTools();
        controller = openFromPicker(writePhoto("stickers.jpg", 400, 300, Color.WHITE, Color.LTGRAY));
        editor = controller.get();
        stickers = editor.findViewById(R.id.sticker_view);
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /**
     * Opens the sticker panel on the given group page, taps the sticker at index (0 is the
     * custom-sticker cell of the first group) and waits for its picture to be loaded and added.
     */
    private void pickSticker(int page, int index) {
        int count = stickers.getStickerCount();
        tapSticker(page, index);
        await(() -> stickers.getStickerCount() == count + 1);
    }

    private void tapSticker(int page, int index) {
        tapTool(editor, 3);
        ViewPager2 pager = editor.findViewById(R.id.p1b_sticker_pager);
        pager.setCurrentItem(page, false);
        settle();
        RecyclerView grid = find(pager, RecyclerView.class, GridLayoutManager.class);
        assertNotNull("no stickers on page " + page, grid);
        tap(grid.getChildAt(index));
        settle();
    }

    private static RecyclerView find(View root, Class<RecyclerView> type, Class<?> layout) {
        if (root instanceof RecyclerView && layout.isInstance(((RecyclerView) root).getLayoutManager()) && root.isShown()
                && ((RecyclerView) root).getChildCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i), type, layout);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.setHandlingSticker(null);
        stickers.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void a_picked_sticker_lands_on_the_photo() {
        pickSticker(1, 1);
        assertEquals(1, stickers.getStickerCount());
        Sticker sticker = stickers.getCurrentSticker();
        assertTrue(sticker instanceof DrawableSticker);
        assertEquals("file:///android_asset/sticker/shapes/red_disc.png", ((DrawableSticker) sticker).getPath());
        // Drawn in the middle of the photo, and now among the recent stickers.
        PointF centre = sticker.getMappedCenterPoint();
        assertTrue(near(Color.rgb(231, 76, 60), screen().getPixel((int) centre.x, (int) centre.y), 6));
        assertEquals("file:///android_asset/sticker/shapes/red_disc.png", StickerHelper.getHistoryStickers().get(0).getPath());

        // A second one from the other group; undo takes it away again.
        pickSticker(2, 0);
        assertEquals(2, stickers.getStickerCount());
        tap(editor, R.id.p1b_sticker_close);
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals(1, stickers.getStickerCount());
        tap(editor, R.id.photoeditor_crop_redo);
        assertEquals(2, stickers.getStickerCount());
    }

    @Test
    public void handles_move_scale_flip_copy_and_delete() {
        pickSticker(1, 1);
        Sticker sticker = stickers.getCurrentSticker();
        tap(editor, R.id.p1b_sticker_close);
        // Closing the panel leaves no sticker selected; a tap on it selects it.
        PointF start = sticker.getMappedCenterPoint();
        touch(stickers, start.x, start.y);
        assertSame(sticker, stickers.getCurrentSticker());

        // The sticker starts in the middle, where it holds for the first 40 px of a drag.
        dragSticker(stickers, 100, 70);
        PointF moved = sticker.getMappedCenterPoint();
        assertTrue(moved.x > start.x + 40);
        assertTrue(moved.y > start.y + 20);

        // The zoom handle, dragged outwards, makes the sticker bigger and turns it.
        float width = sticker.getCurrentWidth();
        dragHandle(stickers, RIGHT_BOTTOM, 40, 0);
        assertTrue(sticker.getCurrentWidth() > width * 1.1f);
        assertNotEquals(0f, sticker.getCurrentAngle(), 1f);

        tapHandle(stickers, LEFT_BOTTOM);
        assertTrue(sticker.isFlippedHorizontally());

        tapHandle(stickers, RIGHT_TOP);
        assertEquals(2, stickers.getStickerCount());
        Sticker copy = stickers.getCurrentSticker();
        assertNotEquals(sticker, copy);
        assertEquals(sticker.getCurrentWidth(), copy.getCurrentWidth(), 1);

        tapHandle(stickers, LEFT_TOP);
        assertEquals(1, stickers.getStickerCount());
        assertSame(sticker, stickers.getStickers().get(0));

        // Undo brings back the deleted copy, then takes it away, then puts the sticker back where
        // it was before the zoom and before the move.
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals(2, stickers.getStickerCount());
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals(1, stickers.getStickerCount());
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals(width, sticker.getCurrentWidth(), 1);
        tap(editor, R.id.photoeditor_crop_undo);
        assertEquals(start.x, sticker.getMappedCenterPoint().x, 2);
        assertEquals(start.y, sticker.getMappedCenterPoint().y, 2);
    }

    @Test
    public void no_more_than_25_stickers() {
        pickSticker(1, 1);
        PointF centre = stickers.getCurrentSticker().getMappedCenterPoint();
        tap(editor, R.id.p1b_sticker_close);
        touch(stickers, centre.x, centre.y);
        for (int i = 1; i < 25; i++) {
            tapHandle(stickers, RIGHT_TOP);
        }
        assertEquals(25, stickers.getStickerCount());
        // A 26th copy is not made.
        tapHandle(stickers, RIGHT_TOP);
        assertEquals(25, stickers.getStickerCount());
        // Nor a 26th sticker from the panel, nor a text: the limit dialog says so.
        tapSticker(1, 2);
        assertEquals(25, stickers.getStickerCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("25"));
        dialog.dismiss();
        tap(editor, R.id.p1b_sticker_close);
        tapTool(editor, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.findViewById(R.id.sticker_edit_layout).getVisibility() == View.VISIBLE);
    }
}
