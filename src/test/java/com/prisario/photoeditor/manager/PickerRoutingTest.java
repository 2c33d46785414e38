/*
 * Robolectric tests that call the picker's select callback on a live PhotoSelectActivity and check
 * where the picked photos go, judged by the activity started for a result, its request code and
 * the params parcel in its intent. The rows value of the PhotoSelectParams handed to
 * onPhotosSelected chooses the route: 0 to 4 open editor screens, 6 finishes the picker with a
 * result, 10 opens the camera editor, and -1 takes the shop fields instead. setUp inserts two
 * photos and starts the picker, and tearDown destroys it. The route helpers pop the next started
 * activity from the shadow, so each assertion reads what its own call started.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;

import com.android.camera.helper.PhotoEditorSelectCallback;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.UserPhotos;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Where the picked photos go: the picker's callback opens the screen its rows name.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerRoutingTest {
    /**
     * Kept so tearDown can take the same activity through pause, stop and destroy.
     */
    private ActivityController<PhotoSelectActivity> controller;
    private PhotoSelectActivity picker;
    /**
     * The tests compare this list with the params' photos using assertEquals, which checks order,
     * so the screens must get both photos in insertion order.
     */
    private List<Photo> photos;

    @Before
    public void setUp() {
        UserPhotos.setUp();
        photos = new ArrayList<>();
        // The two photos are sixty seconds apart, so first.jpg is the older one; insertPhoto's
        // returned path becomes the Photo's data.
        photos.add(photo(UserPhotos.insertPhoto("DCIM/Camera", "first.jpg", 1_700_000_000_000L)));
        photos.add(photo(UserPhotos.insertPhoto("DCIM/Camera", "second.jpg", 1_700_000_060_000L)));
        UserPhotos.settleMedia();
        // The intent carries the same extras the picker expects at launch; the tests then pass
        // their own params straight to the callback, so these only shape the picker's start.
        Intent intent = new Intent(UserPhotos.app(), PhotoSelectActivity.class);
        intent.putExtra("key_callback", new PhotoEditorSelectCallback());
        intent.putExtra(PhotoSelectParams.TAG, new PhotoSelectParams().setRows(1).setColumns(18));
        // setup() takes the activity through create, start and resume, so the picker is live
        // before any callback runs.
        controller = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup();
        picker = controller.get();
        // Runs queued work after start-up so the tests begin from an idle picker.
        UserPhotos.settle();
    }

    @After
    public void tearDown() {
        // Each test gets a fresh picker, because the shadow's queue of started activities belongs
        // to one instance.
        controller.pause().stop().destroy();
    }

    @Test
    public void eachModeOpensItsEditorWithThePhotos() {
        // Rows 0 opens the single-photo editor with request code 0x11; only the first photo's path
        // goes in as the source.
        EditorParams editor = route(0, 0x11, PhotoEditorActivity.class).getParcelableExtra(EditorParams.TAG);
        assertEquals(photos.get(0).getData(), editor.getSourcePath());
        assertTrue(editor.getHomeDelegate() instanceof GoHomeDelegate);

        // Rows 1 to 4 open the multi-photo screens with request codes 0x12 to 0x15, each given the
        // whole list.
        CollageParams collage = route(1, 0x12, CollageActivity.class).getParcelableExtra(CollageParams.TAG);
        assertEquals(photos, collage.getPhotos());
        FreestyleParams freestyle = route(2, 0x13, FreestyleActivity.class).getParcelableExtra(FreestyleParams.TAG);
        assertEquals(photos, freestyle.getPhotos());
        StitchParams stitch = route(3, 0x14, StitchActivity.class).getParcelableExtra(StitchParams.TAG);
        assertEquals(photos, stitch.getPhotos());
        MultiFitParams multiFit = route(4, 0x15, MultiFitActivity.class).getParcelableExtra(MultiFitParams.TAG);
        assertEquals(photos, multiFit.getPhotos());
    }

    @Test
    public void beautifyOpensThePhotoInTheCameraEditor() {
        // With rows 10 the first photo goes to FUEditActivity as an ImageEntity under "KEY_IMAGE",
        // using that activity's own request code.
        Intent intent = route(10, FUEditActivity.REQUEST_CODE, FUEditActivity.class);
        ImageEntity image = intent.getParcelableExtra("KEY_IMAGE");
        assertEquals(photos.get(0).getData(), image.getPath());
        assertEquals(48, image.getWidth());
    }

    @Test
    public void beautifyIsTheCameraAppsOwnMode() {
        // The plain PhotoSelectCallback does nothing for rows 10: no activity is started and the
        // picker stays open, so only PhotoEditorSelectCallback routes this mode.
        new PhotoSelectCallback().onPhotosSelected(picker, photos, new PhotoSelectParams().setRows(10));
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void returningModeFinishesWithTheFirstPhoto() {
        // Rows 6 starts nothing; the picker finishes with RESULT_OK and only the first Photo under
        // "key_selected_photo".
        new PhotoEditorSelectCallback().onPhotosSelected(picker, photos, new PhotoSelectParams().setRows(6));
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(photos.get(0), shadow.getResultIntent().getParcelableExtra("key_selected_photo"));
    }

    @Test
    public void theShopsUseFlowsOpenTheEditorOrACollageWithTheResource() {
        // A sticker group used on one photo: the editor, with the group's name.
        EditorParams editor = routeShop(new PhotoSelectParams().setMaxCount(2).setTitle("cats"), 0x11, PhotoEditorActivity.class)
                .getParcelableExtra(EditorParams.TAG);
        assertEquals(photos.get(0).getData(), editor.getSourcePath());
        // In the shop flow maxCount 2 becomes the editor's index and the title its file name.
        assertEquals(2, editor.getIndex());
        assertEquals("cats", editor.getFileName());

        // A background group: a collage of that type.
        CollageParams background = routeShop(new PhotoSelectParams().setMaxCount(1).setTitle("sky"), 0x12, CollageActivity.class)
                .getParcelableExtra(CollageParams.TAG);
        // maxCount 1 instead gives a collage of type 1 whose path is the title.
        assertEquals(1, background.getType());
        assertEquals("sky", background.getPath());
        assertEquals(photos, background.getPhotos());

        // A font: a collage that starts with it.
        FontEntity font = new FontEntity();
        font.setFontPath("/fonts/round.ttf");
        // With only a font set, the collage receives that same FontEntity instance, hence
        // assertSame.
        CollageParams withFont = routeShop(new PhotoSelectParams().setFont(font), 0x12, CollageActivity.class)
                .getParcelableExtra(CollageParams.TAG);
        assertSame(font, withFont.getFont());
    }

    @Test
    public void nothingPickedOpensNothing() {
        // An empty list starts no screen, whether the mode is the editor (0) or the camera editor
        // (10).
        new PhotoEditorSelectCallback().onPhotosSelected(picker, Collections.emptyList(), new PhotoSelectParams().setRows(0));
        new PhotoEditorSelectCallback().onPhotosSelected(picker, Collections.emptyList(), new PhotoSelectParams().setRows(10));
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    private Intent route(int rows, int requestCode, Class<? extends Activity> screen) {
        new PhotoEditorSelectCallback().onPhotosSelected(picker, photos, new PhotoSelectParams().setRows(rows));
        // The shadow hands back each started activity once, so five route calls in a row each read
        // their own.
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private Intent routeShop(PhotoSelectParams params, int requestCode, Class<? extends Activity> screen) {
        // The rows are forced to -1 whatever the caller set, so the maxCount, title or font
        // decides the screen.
        new PhotoEditorSelectCallback().onPhotosSelected(picker, photos, params.setRows(-1));
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private static Photo photo(String path) {
        Photo photo = new Photo();
        // Only the data path is set; the routes carry or compare photos by it.
        photo.setData(path);
        return photo;
    }
}
