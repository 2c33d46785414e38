/*
 * Opens a collage of dog and cake from the picker while the phone's Camera folder holds three
 * photos. It then checks that the add-photo popup and the replace tool each put beach.jpg into the
 * collage. The photos are taken a minute apart, so the album grid (camera cell first, then newest
 * first) shows cake, beach and dog at positions 1, 2 and 3. Each test picks position 2.
 */
package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.CollageScreen.*;
import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.UserPhotos;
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
import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The collage's own album: "add photo" puts a photo of the phone into a new cell, and the photo
 * menu's "replace" puts one in place of the tapped photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageAddPhotoTest {
    /**
     * Date taken in milliseconds. The offsets of 60 000 and 120 000 ms fix the photos' order in
     * the grid.
     */
    private static final long NOW = 1_750_000_000_000L;
    private ActivityController<CollageActivity> controller;
    private CollageActivity collage;
    private CollageView view;
    private String beach;

    @Before
    public void setUp() {
        prepareDevice();
        // This must come before insertPhoto, because it mounts the storage and registers the
        // MediaStore provider the inserts go into.
        UserPhotos.setUp();
        String dog = UserPhotos.insertPhoto("DCIM/Camera", "dog.jpg", NOW);
        beach = UserPhotos.insertPhoto("DCIM/Camera", "beach.jpg", NOW + 60_000);
        String cake = UserPhotos.insertPhoto("DCIM/Camera", "cake.jpg", NOW + 120_000);
        // Waits the 3 s the app allows for further media changes, so the album already lists all
        // three photos.
        UserPhotos.settleMedia();
        List<Photo> photos = new ArrayList<>();
        // Only dog and cake go into the collage. Beach stays on the phone to be picked.
        for (String path : new String[]{dog, cake}) {
            Photo photo = new Photo();
            photo.setData(path);
            photos.add(photo);
        }
        controller = openFromPicker(photos);
        collage = controller.get();
        view = collageView(collage);
        tap(collage, R.id.back_btn); // closes the layout menu
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** Taps a photo of the add menu's grid: the camera cell first, then the phone's photos, newest first. */
    private void tapAlbumPhoto(int position) {
        RecyclerView grid = collage.findViewById(R.id.rv_photo);
        // Four items means the camera cell plus the three photos, so the album has finished
        // loading.
        await(() -> grid.getAdapter().getItemCount() == 4);
        // Advances the main clock by 600 ms, the same step UserPhotos.setUp uses to get past the
        // double-tap guard, so this tap is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        UserPhotos.tap(grid.findViewHolderForAdapterPosition(position).itemView);
        settle();
    }

    @Test
    public void add_photo_puts_a_photo_of_the_phone_in_a_new_cell() {
        tapTool(collage, 6);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.p1b_add_photo_cell));
        tapAlbumPhoto(2); // beach
        // The picked photo is added as a third cell, after the two photos already there.
        assertEquals(3, view.getCollagePhotos().size());
        assertEquals(beach, view.getCollagePhotos().get(2).getPhoto().getData());
        assertEquals(3, view.getTemplate().getAmount());
        // The cell's bitmap loads in the background, so the test waits for it.
        await(() -> cell(collage, 2).getBitmap() != null);
    }

    @Test
    public void replace_puts_the_picked_photo_in_place_of_the_tapped_one() {
        RectF second = cell(collage, 1).getRect();
        // Touching the second cell selects it, so replace acts on that cell.
        touch(view, second.centerX(), second.centerY());
        tapTool(collage, 1); // replace, on the photo menu's bar
        tapAlbumPhoto(2); // beach
        // Replace keeps the count at two and puts beach at index 1.
        assertEquals(2, view.getCollagePhotos().size());
        assertEquals(beach, view.getCollagePhotos().get(1).getPhoto().getData());
        await(() -> cell(collage, 1).getBitmap() != null);
    }
}
