/*
 * Drives the collage screen under Robolectric with native graphics. Each test builds solid-colour
 * photos, hands them to the collage through the photo picker, then checks the collage view's
 * template, its cells and the pixels of their bitmaps. Layouts change through taps on the layout
 * list. A swap goes through a raw touch sequence with the main looper idled past the long-press
 * delay, and deletion through the photo menu's tool bar. Each test stores its controller in the
 * shared field so tearDown closes whichever screen it opened.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageScreen.*;
import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.collage.CollageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Photos picked for a collage fill the cells of the default layout for their number; the layout
 * list changes it, a long press swaps two photos and the photo menu deletes one, down to one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayoutTest {
    /**
     * Set by each test; tearDown passes it to close after every test.
     */
    private ActivityController<CollageActivity> controller;

    @Before
    public void setUp() {
        prepareDevice();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /**
     * Reads one pixel near the top-left corner of a cell's bitmap. Each photo is a single colour,
     * so that pixel tells which photo the cell shows. Use it only on filled cells, since an empty
     * cell has no bitmap.
     */
    private static int colourOf(CollageActivity collage, int cell) {
        return cell(collage, cell).getBitmap().getPixel(5, 5);
    }

    @Test
    public void picked_photos_fill_the_layout_and_the_layout_list_changes_it() throws Exception {
        controller = openFromPicker(photos(3));
        CollageActivity collage = controller.get();
        CollageView view = collageView(collage);
        assertEquals(3, view.getTemplate().getAmount());
        assertEquals(3, view.getCollageLayouts().size());
        for (int i = 0; i < 3; i++) {
            assertTrue(near(COLOURS[i], colourOf(collage, i), 16));
        }
        // The layout list opens with the screen and offers the layouts for 3 photos and more.
        RecyclerView list = collage.findViewById(R.id.collage_layout_list);
        assertTrue(list.isShown());
        // Item 2 is a layout whose first cell spans over 80% of the view's width; photo 2 still
        // sits in cell 2 after the change.
        tapItem(list, 2);
        RectF top = cell(collage, 0).getRect();
        assertTrue(top.width() > view.getWidth() * 0.8f);
        assertTrue(near(COLOURS[2], colourOf(collage, 2), 16));

        // A layout with a cell more than photos leaves that cell empty.
        int more = 0;
        // Taps items 1, 2, 3 and onward until the template stops holding 3 cells; the asserts
        // below require that next layout to have 4.
        while (view.getTemplate().getAmount() == 3) {
            tapItem(list, ++more);
        }
        assertEquals(4, view.getCollageLayouts().size());
        // Index -1 marks a cell with no photo behind it.
        assertEquals(-1, cell(collage, 3).getIndex());
        assertNull(cell(collage, 3).getBitmap());
    }

    @Test
    public void eighteen_photos_fill_eighteen_cells() throws Exception {
        controller = openFromPicker(photos(18));
        CollageActivity collage = controller.get();
        assertEquals(18, collageView(collage).getCollageLayouts().size());
        for (int i = 0; i < 18; i++) {
            assertNotNull(cell(collage, i).getBitmap());
        }
        // 17 % 4 is 1, so the last cell holds the second colour.
        assertTrue(near(COLOURS[17 % 4], colourOf(collage, 17), 16));
    }

    @Test
    public void a_long_press_drags_a_photo_onto_another_cell_to_swap_them() throws Exception {
        List<Photo> photos = photos(2);
        controller = openFromPicker(photos);
        CollageActivity collage = controller.get();
        CollageView view = collageView(collage);
        RectF first = cell(collage, 0).getRect();
        RectF second = cell(collage, 1).getRect();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, first.centerX(), first.centerY(), 0));
        // Idling 700 ms with the finger still down lets the long press fire before the move; the
        // move and the up then carry the photo to the second cell's centre.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 800, MotionEvent.ACTION_MOVE, second.centerX(), second.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, second.centerX(), second.centerY(), 0));
        settle();
        // Both the cells' photo entries and their bitmaps must have swapped.
        assertEquals(photos.get(1), view.getCollagePhotos().get(0).getPhoto());
        assertEquals(photos.get(0), view.getCollagePhotos().get(1).getPhoto());
        assertTrue(near(COLOURS[1], colourOf(collage, 0), 16));
        assertTrue(near(COLOURS[0], colourOf(collage, 1), 16));
    }

    @Test
    public void the_photo_menu_deletes_a_photo_but_keeps_the_last_one() throws Exception {
        controller = openFromPicker(photos(2));
        CollageActivity collage = controller.get();
        CollageView view = collageView(collage);
        tap(collage, R.id.back_btn); // closes the layout menu

        RectF first = cell(collage, 0).getRect();
        // Touching the first cell picks photo 0 for the menu. Tool 7 removes it, the template
        // drops to one cell, and that cell now shows photo 1.
        touch(view, first.centerX(), first.centerY());
        tapTool(collage, 7); // delete, on the photo menu's bar
        assertEquals(1, view.getCollagePhotos().size());
        assertEquals(1, view.getTemplate().getAmount());
        assertTrue(near(COLOURS[1], colourOf(collage, 0), 16));

        // The rect is read again because the layout now has one cell; deleting the last photo
        // leaves the count at 1.
        first = cell(collage, 0).getRect();
        touch(view, first.centerX(), first.centerY());
        tapTool(collage, 7);
        assertEquals(1, view.getCollagePhotos().size());
    }
}
