/*
 * Robolectric tests of VideoSelectActivity, opened for a result from a plain host Activity. The
 * picker lists only videos, newest first, and sends the tapped one to FUVideoEditActivity with
 * request code 33. It finishes with RESULT_OK only when the editor returns RESULT_OK. setUp marks
 * AppContext as initialized and loads the render helper's AI models before any screen starts.
 * tearDown clears the flag again, since AppContext is a shared instance.
 */
package com.prisario.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppContext;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import beauty.filter.RenderHelper;
import photo.selfie.camera.makeup.beauty.R;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video picker that the editor tab's "edit video" and the video album's "create video" open
 * with VideoSelectActivity.open(activity, 1): the device's videos, newest first; the tapped one
 * goes to the video editor.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Plain Activity used as the caller of VideoSelectActivity.open, so its started-for-result
     * intents can be inspected.
     */
    private Activity mHost;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
        // What the welcome screen leaves behind once the app is set up.
        AppContext.getInstance().setInitialized(true);
        RenderHelper.getInstance().initAiModels();
        // Lets the work queued by initAiModels run before the host activity starts.
        settle();
        mHost = start(Activity.class, new Intent(app(), Activity.class));
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
        AppContext.getInstance().setInitialized(false);
    }

    private VideoSelectActivity openPicker() {
        // open only records a start-for-result on the host. The recorded intent is checked for
        // request code 1 and then used to launch the picker itself.
        VideoSelectActivity.open(mHost, 1);
        ShadowActivity.IntentForResult request = shadowOf(mHost).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        return start(VideoSelectActivity.class, request.intent);
    }

    @Test
    public void tappedVideoGoesToTheEditorAndItsResultClosesThePicker() {
        insertVideo("Camera", "old.mp4", 1_700_000_000_000L, 2000);
        String newest = insertVideo("Movies", "new.mp4", 1_700_000_000_000L + DAY, 5000);
        insertImage("Camera", "photo.jpg", 1_700_000_000_000L + 2 * DAY);
        VideoSelectActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.video_select_recycler);
        // Two rows: both videos, with the photo left out.
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is the newer Movies clip, so it is the one the KEY_VIDEO extra must carry.
        tapRow(list, 0);

        ShadowActivity.IntentForResult edit = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(FUVideoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(33, edit.requestCode);
        assertEquals(newest, ((ImageEntity) edit.intent.getParcelableExtra("KEY_VIDEO")).getPath());

        // Feeding the editor's RESULT_OK back finishes the picker with RESULT_OK as well.
        shadowOf(picker).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void cancelledEditKeepsThePickerOpen() {
        insertVideo("Camera", "clip.mp4", 1_700_000_000_000L, 2000);
        VideoSelectActivity picker = openPicker();
        tapRow(picker.findViewById(R.id.video_select_recycler), 0);

        ShadowActivity.IntentForResult edit = shadowOf(picker).getNextStartedActivityForResult();
        // A cancelled edit leaves the picker open for another pick.
        shadowOf(picker).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);

        assertEquals(false, picker.isFinishing());
    }

    @Test
    public void withoutVideosTheEmptyViewShows() {
        insertImage("Camera", "photo.jpg", 1_700_000_000_000L);
        VideoSelectActivity picker = openPicker();

        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.video_select_recycler)).getAdapter().getItemCount());
        // With only a photo on the device, the list is empty and the empty view is shown.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.video_select_empty).getVisibility());
    }
}
