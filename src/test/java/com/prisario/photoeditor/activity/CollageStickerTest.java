/*
 * Opens the collage as the sticker shop's picker would, then works the sticker pager. A tap on a
 * sticker in the shown grid puts it on the sticker view. The custom page's first cell starts the
 * picker; its result starts the cutout screen, whose PNG result becomes a sticker. Results are fed
 * back by hand through Robolectric's receiveResult, and await waits until the sticker view counts
 * one sticker.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageScreen.*;
import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import photo.selfie.camera.makeup.beauty.R;

/**
 * A sticker group used from the shop opens the collage on that group's stickers; the group's
 * first cell turns a picked photo into a sticker through the cutout screen (requests 81 and 82).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageStickerTest {
    private ActivityController<CollageActivity> controller;
    private CollageActivity collage;
    /**
     * The collage's sticker layer; its sticker count is what the tests wait on.
     */
    private StickerView stickers;

    @Before
    public void setUp() throws Exception {
        prepareDevice();
        // The shop's "use" on the sticker group "marks": the picker (rows -1) passes the group as
        // the title and the sticker type (1) as the max count.
        PhotoSelectActivity picker = pickPhotos(new PhotoSelectParams().setRows(-1).setMaxCount(1).setTitle("marks"), photos(2));
        // Whatever activity the picker started is opened as the collage.
        controller = openCollage(shadowOf(picker).getNextStartedActivity());
        collage = controller.get();
        stickers = collage.findViewById(R.id.sticker_view);
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /**
     * Depth-first search for the first shown RecyclerView that has a GridLayoutManager and at
     * least one child; returns null when there is none. ViewPager2's own inner RecyclerView uses a
     * linear layout manager, so it fails the check and the search goes on into its pages, where
     * only the current page's grid is shown.
     */
    private RecyclerView shownGrid(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getLayoutManager() instanceof GridLayoutManager
                && root.isShown() && ((RecyclerView) root).getChildCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = shownGrid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void the_used_sticker_group_opens_and_its_sticker_goes_on_the_collage() {
        ViewPager2 pager = collage.findViewById(R.id.p1b_sticker_pager);
        assertTrue(pager.isShown());
        RecyclerView grid = shownGrid(pager);
        assertNotNull(grid);
        // Child 1 of the shown page's grid is a sticker; tapping it adds one.
        tap(grid.getChildAt(1));
        await(() -> stickers.getStickerCount() == 1);
    }

    @Test
    public void a_cut_out_photo_becomes_a_sticker() throws Exception {
        ViewPager2 pager = collage.findViewById(R.id.p1b_sticker_pager);
        // Jumps to page 1 without animation; settle lets its grid lay out before it is searched.
        pager.setCurrentItem(1, false);
        settle();
        tap(shownGrid(pager).getChildAt(0));
        Intent picker = shadowOf(collage).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        Photo photo = photos(3).get(2);
        // The picked photo comes back under "key_selected_photo"; the collage then starts the
        // cutout screen with that photo's path as "CUTOUT_PATH".
        shadowOf(collage).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", photo));
        Intent cutout = shadowOf(collage).getNextStartedActivity();
        assertEquals(CutoutActivity.class.getName(), cutout.getComponent().getClassName());
        assertEquals(photo.getData(), cutout.getStringExtra("CUTOUT_PATH"));

        // The cutout screen hands back a PNG of the cut-out part.
        File cut = writePhoto("cut.png", 120, 120, 0xFF336699, 0xFF336699);
        // The PNG's path goes back under the same key the request used.
        shadowOf(collage).receiveResult(cutout, Activity.RESULT_OK, new Intent().putExtra("CUTOUT_PATH", cut.getPath()));
        await(() -> stickers.getStickerCount() == 1);
    }
}
