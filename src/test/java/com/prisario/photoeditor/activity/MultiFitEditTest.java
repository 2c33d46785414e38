/*
 * Tests the multi-fit add panel on three album photos inserted one minute apart. The screen starts
 * with beach and dog, and tapping grid cells adds or removes photos. The last remaining photo
 * cannot be removed; the attempt shows a toast instead.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static com.prisario.photoeditor.activity.FreestyleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.UserPhotos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Multi-fit editing: photos added from and removed in the add panel, never the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiFitEditTest {
    private ActivityController<MultiFitActivity> controller;
    private MultiFitActivity screen;
    private String beach;
    private String dog;
    private String cake;

    @Before
    public void setUp() {
        prepareDevice();
        UserPhotos.setUp();
        // The insert times increase, so the grid lists the photos newest first: cake, dog, beach.
        long now = System.currentTimeMillis();
        beach = UserPhotos.pathOf(UserPhotos.insertPhoto("DCIM/Camera", "beach.jpg", now, 200, 100));
        dog = UserPhotos.pathOf(UserPhotos.insertPhoto("DCIM/Camera", "dog.jpg", now + 60_000, 200, 100));
        cake = UserPhotos.pathOf(UserPhotos.insertPhoto("DCIM/Camera", "cake.jpg", now + 120_000, 200, 100));
        UserPhotos.settleMedia();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** A finger tap on a cell of the photo grid. */
    private static void tapCell(RecyclerView grid, int position) {
        // Scrolling first makes sure the holder exists; findViewHolderForAdapterPosition returns
        // null for positions that are not laid out.
        grid.scrollToPosition(position);
        settle();
        UserPhotos.tap(grid.findViewHolderForAdapterPosition(position).itemView);
        settle();
    }

    @Test
    public void photos_are_added_and_removed_but_not_the_last() {
        controller = start(MultiFitActivity.class, pick(4, photos(new File(beach), new File(dog))));
        screen = controller.get();
        tapTool(screen, 2);
        RecyclerView grid = screen.findViewById(R.id.rv_photo);
        // Newest first after the camera cell: cake, dog, beach.
        tapCell(grid, 1);
        List<?> photos = screen.getSelectPhotos();
        assertEquals(3, photos.size());
        // Dog and beach were selected, so these taps remove them and leave cake alone.
        tapCell(grid, 2);
        tapCell(grid, 3);
        assertEquals(1, screen.getSelectPhotos().size());
        assertEquals(cake, screen.getSelectPhotos().get(0).getData());
        // Removing cake would leave nothing, so the tap is refused and the not_delete_one_photo
        // toast appears.
        tapCell(grid, 1);
        assertEquals(1, screen.getSelectPhotos().size());
        assertEquals(screen.getString(R.string.not_delete_one_photo), ShadowToast.getTextOfLatestToast());
    }
}
