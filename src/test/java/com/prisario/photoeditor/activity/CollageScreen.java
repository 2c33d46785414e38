package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.app;
import static com.prisario.photoeditor.activity.EditorHarness.photo;
import static com.prisario.photoeditor.activity.EditorHarness.pickPhotos;
import static com.prisario.photoeditor.activity.EditorHarness.settle;
import static com.prisario.photoeditor.activity.EditorHarness.start;
import static com.prisario.photoeditor.activity.EditorHarness.writePhoto;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.CollageCell;
import com.prisario.photoeditor.view.collage.CollageView;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The collage screen as the collage tests use it: photos made and picked in the photo picker
 * (rows 1), the screen run until its start menu is up, and its cells.
 */
final class CollageScreen {
    /** The colours of the photos made by photos(n): photo i is COLOURS[i % 4]. */
    static final int[] COLOURS = {0xFFE02020, 0xFF20A040, 0xFF2040E0, 0xFFE0C020};

    private CollageScreen() {
    }

    /** n landscape photos, each of one colour (COLOURS, in turn). */
    static List<Photo> photos(int n) throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            photos.add(photo(writePhoto("collage" + i + ".jpg", 300, 200, COLOURS[i % 4], COLOURS[i % 4])));
        }
        return photos;
    }

    /** The picker hands the photos to its collage callback (rows 1), which opens the collage. */
    static ActivityController<CollageActivity> openFromPicker(List<Photo> photos) {
        PhotoSelectActivity picker = pickPhotos(new PhotoSelectParams().setRows(1).setColumns(3), photos);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertNotNull("the picker started nothing", intent);
        return openCollage(intent);
    }

    static ActivityController<CollageActivity> openCollage(CollageParams params) {
        return openCollage(new Intent(app(), CollageActivity.class).putExtra(CollageParams.TAG, params));
    }

    static ActivityController<CollageActivity> openCollage(Intent intent) {
        ActivityController<CollageActivity> controller = start(CollageActivity.class, intent);
        // The start menu opens half a second after the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        return controller;
    }

    static CollageView collageView(CollageActivity activity) {
        return activity.findViewById(R.id.collage_view);
    }

    static CollageCell cell(CollageActivity activity, int i) {
        return (CollageCell) collageView(activity).getCollageLayouts().get(i);
    }
}
