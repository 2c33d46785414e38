/*
 * Robolectric tests drive the photo selection screen over a media store seeded in setUp with five
 * photos in two folders, then check its views, toasts, results and the intents it starts. Each
 * test begins with open, which builds the activity with a params pair and settles pending work.
 * tapCell and nextClick space taps 600 ms apart so the next one counts. Picked photos are read
 * back from the CollageParams in the next started activity and turned into file paths by paths.
 * tearDown destroys whatever controller the last open left.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.UserPhotos;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo picker over the user's photos: the grid and albums it shows, picking with its limit,
 * the selection bar, the camera cell and the system picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /**
     * Fixed base time; each photo gets NOW plus a multiple of 60 s, so the newest-first order of
     * the grid is known in advance.
     */
    private static final long NOW = 1_700_000_000_000L;

    /**
     * Reassigned by every open, so tearDown and the album test destroy only the latest screen.
     */
    private ActivityController<PhotoSelectActivity> controller;
    private PhotoSelectActivity activity;
    /**
     * File paths returned by insertPhoto, compared later with Photo.getData of what the picker
     * hands on.
     */
    private String beach;
    private String dog;
    private String cake;
    private String tower;
    private String bridge;

    @Before
    public void setUp() {
        UserPhotos.setUp();
        // Newest first: bridge, tower (Travel), cake, dog, beach (Camera).
        beach = UserPhotos.insertPhoto("DCIM/Camera", "beach.jpg", NOW);
        dog = UserPhotos.insertPhoto("DCIM/Camera", "dog.jpg", NOW + 60_000);
        cake = UserPhotos.insertPhoto("DCIM/Camera", "cake.jpg", NOW + 120_000);
        tower = UserPhotos.insertPhoto("Pictures/Travel", "tower.jpg", NOW + 180_000);
        bridge = UserPhotos.insertPhoto("Pictures/Travel", "bridge.jpg", NOW + 240_000);
        // Settled once after all inserts, before any test opens the picker, so the first load sees
        // all five photos.
        UserPhotos.settleMedia();
    }

    @After
    public void tearDown() {
        // Null when a test failed before calling open.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void picksPhotosInTheirOrderAndOpensTheCollage() {
        open(1, 18);
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        // Six items are one camera cell at position 0 and five photos newest first: bridge 1,
        // tower 2, cake 3, dog 4, beach 5; every tapCell position below follows this layout.
        assertEquals("camera cell and five photos", 6, grid.getAdapter().getItemCount());
        assertEquals("All photos", text(R.id.tv_album_name));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next).getVisibility());
        View loading = activity.getWindow().getDecorView().findViewWithTag("loading_view");
        // The loading view may be absent, or present with its animated background stopped; either
        // passes.
        assertTrue("no busy spinner once the photos are there", loading == null || !((Animatable) loading.getBackground()).isRunning());
        // The window must not carry FLAG_NOT_TOUCHABLE, or the taps below would never reach the
        // grid.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Tapped out of grid order to show that the selection keeps tap order: cake, bridge,
        // beach.
        tapCell(3);  // cake
        tapCell(1);  // bridge
        tapCell(5);  // beach
        // The counter reads count/limit, where the limit is the second argument of open.
        assertEquals("3/18 selected", text(R.id.tv_select_size));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_next).getVisibility());
        RecyclerView bar = activity.findViewById(R.id.rv_select_photo);
        assertEquals(3, bar.getAdapter().getItemCount());

        // Remove the middle one from the selection bar.
        UserPhotos.tap(bar.getChildAt(1).findViewById(R.id.remove_button));
        // Removing bridge, the middle bar item, leaves cake and beach and drops the count to 2.
        assertEquals("2/18 selected", text(R.id.tv_select_size));

        // The remove tap went through UserPhotos.tap without the pause that tapCell adds, so one
        // is needed before the next button.
        nextClick();
        UserPhotos.tap(activity.findViewById(R.id.btn_next));
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        CollageParams params = next.getParcelableExtra(CollageParams.TAG);
        // Tap order minus the removed bridge gives cake then beach.
        assertEquals(List.of(cake, beach), paths(params.getPhotos()));
    }

    @Test
    public void pickingPastTheLimitShowsTheLimitAndKeepsTheSelection() {
        // A limit of 2 makes the third tap the one that is refused.
        open(1, 2);
        tapCell(1);
        tapCell(2);
        tapCell(3);
        assertEquals("You can select up to 2 photos", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the first two picks in place.
        assertEquals("2/2 selected", text(R.id.tv_select_size));
    }

    @Test
    public void clearAllEmptiesTheSelection() {
        open(1, 9);
        tapCell(1);
        tapCell(2);
        UserPhotos.tap(activity.findViewById(R.id.tv_clear_all));
        assertEquals("0/9 selected", text(R.id.tv_select_size));
        // With nothing picked the next button hides again.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void draggingInTheSelectionBarReordersWhatTheEditorGets() {
        open(1, 9);
        tapCell(5);  // beach
        tapCell(4);  // dog
        tapCell(3);  // cake
        RecyclerView bar = activity.findViewById(R.id.rv_select_photo);
        // Dragging the first bar item (beach) onto the third (cake) turns beach, dog, cake into
        // dog, cake, beach: the dragged item lands in the target slot and the others shift left.
        drag(bar, bar.getChildAt(0), bar.getChildAt(2));

        nextClick();
        UserPhotos.tap(activity.findViewById(R.id.btn_next));
        CollageParams params = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(CollageParams.TAG);
        assertEquals(List.of(dog, cake, beach), paths(params.getPhotos()));
    }

    @Test
    public void anAlbumShowsOnlyItsPhotosAndIsRememberedForNextTime() {
        open(1, 9);
        UserPhotos.tap(activity.findViewById(R.id.layout_album));
        RecyclerView albums = activity.findViewById(R.id.rv_album);
        assertEquals(View.VISIBLE, albums.getVisibility());
        // All photos, Camera, the system picker entry, then Travel.
        assertEquals(4, albums.getAdapter().getItemCount());
        // A RecyclerView only creates child views during layout, so without this measure and
        // layout getChildAt would return null.
        albums.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 720, 1200);
        View travel = albums.getChildAt(3);
        assertEquals("Travel", ((TextView) travel.findViewById(R.id.album_name)).getText().toString());
        // The album switch is settled before the grid is read.
        travel.performClick();
        UserPhotos.settle();

        assertEquals("Travel", text(R.id.tv_album_name));
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        // Camera cell plus the two Travel photos; bridge is newer, so tower sits at position 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        tapCell(2);  // tower
        nextClick();
        UserPhotos.tap(activity.findViewById(R.id.btn_next));
        CollageParams params = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(CollageParams.TAG);
        assertEquals(List.of(tower), paths(params.getPhotos()));

        // The next visit opens on Travel again.
        controller.pause().stop().destroy();
        // A fresh activity after destroy still opens on Travel, so the album choice outlives the
        // screen.
        open(1, 9);
        assertEquals("Travel", text(R.id.tv_album_name));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
    }

    @Test
    public void aLongPressPreviewsThePhotoAndItsAddButtonPicksIt() {
        open(1, 9);
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        // Position 2 of All photos is tower.
        View cell = grid.findViewHolderForAdapterPosition(2).itemView;  // tower
        long time = SystemClock.uptimeMillis();
        // Down, then 800 ms of idle time, which exceeds the platform's default long-press timeout,
        // then up on the same downTime.
        cell.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        cell.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_preview).getVisibility());
        // Tower is the second of five photos; the camera cell is not counted in the preview title.
        assertEquals("2/5", text(R.id.tv_preview_title));
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("1/9 selected", text(R.id.tv_select_size));

        // Back closes the preview first and stays on the picker.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_preview).getVisibility());
        assertFalse(activity.isFinishing());
        // The add-button click just before needs the pause too.
        nextClick();
        activity.findViewById(R.id.btn_next).performClick();
        CollageParams params = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(CollageParams.TAG);
        assertEquals(List.of(tower), paths(params.getPhotos()));
    }

    @Test
    public void googlePhotosIsOfferedWhenInstalled() {
        // An installed package with this name adds one album entry, at index 2.
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.google.android.apps.photos";
        shadowOf(UserPhotos.app().getPackageManager()).installPackage(photos);
        open(0, 1);
        UserPhotos.tap(activity.findViewById(R.id.layout_album));
        RecyclerView albums = activity.findViewById(R.id.rv_album);
        albums.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 720, 1200);
        // All photos, Camera, Google Photos, the system picker entry, Travel.
        assertEquals(5, albums.getAdapter().getItemCount());
        // Index 2 is the installed app's entry; open(0, 1) allows one photo, so the pick intent
        // must not ask for several.
        albums.getChildAt(2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The request code and target package are what the result handling relies on.
        assertEquals(53, pick.requestCode);
        assertEquals("com.google.android.apps.photos", pick.intent.getComponent().getPackageName());
        assertFalse("one photo is wanted", pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    @Test
    public void aSinglePickHandsThePhotoBackAtOnce() {
        // A limit of 1 hides the selection bar, and a single tap ends the screen with a result.
        open(6, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_select).getVisibility());
        tapCell(2);  // tower
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the picked Photo under "key_selected_photo".
        Photo photo = shadow.getResultIntent().getParcelableExtra("key_selected_photo");
        assertEquals(tower, photo.getData());
    }

    @Test
    public void aTooNarrowImageIsNotPicked() {
        // A 10 x 60 image is the newest, so it takes position 1 and pushes bridge to 2; its 1:6
        // ratio is refused.
        UserPhotos.insertPhoto("DCIM/Camera", "strip.jpg", NOW + 360_000, 10, 60);
        UserPhotos.settleMedia();
        open(1, 9);
        tapCell(1);  // strip, 1:6
        assertEquals(activity.getString(R.string.unsupported_image_ratio), ShadowToast.getTextOfLatestToast());
        assertEquals("0/9 selected", text(R.id.tv_select_size));
        // The refusal leaves the picker working: the next cell is still picked.
        tapCell(2);  // bridge
        assertEquals("1/9 selected", text(R.id.tv_select_size));
    }

    @Test
    public void aPhotoDeletedMeanwhileLeavesTheGridAndTheSelection() {
        open(1, 9);
        tapCell(1);  // bridge
        tapCell(2);  // tower
        // Row, file and change notice all go away, so the grid drops from 6 to 5 items and the
        // selection from 2 to 1.
        UserPhotos.app().getContentResolver().delete(UserPhotos.uriOf(bridge), null, null);
        new File(bridge).delete();
        UserPhotos.app().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        UserPhotos.settleMedia();
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        assertEquals("1/9 selected", text(R.id.tv_select_size));
    }

    @Test
    public void theCameraCellTakesAPhotoAndPicksIt() throws Exception {
        // A camera app is installed.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A component answering ACTION_IMAGE_CAPTURE in the DEFAULT category, so the camera cell
        // finds an app to start.
        shadowOf(UserPhotos.app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(UserPhotos.app().getPackageManager()).addIntentFilterForActivity(camera, filter);
        open(1, 9);
        tapCell(0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture is started for a result with this request code.
        assertEquals(16, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output target is a content uri, not a file uri.
        assertEquals("content", output.getScheme());

        // The camera app writes its picture into the file the uri stands for.
        String expected = fileOf(output);
        // The file must exist before the result arrives, since the picker adds the captured photo
        // once the result is in.
        UserPhotos.writeJpeg(expected, 64, 48, 0xFF3366CC);
        // The result data is null, so the picker has to use the output uri it put into the
        // request.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        UserPhotos.settle();

        assertEquals("1/9 selected", text(R.id.tv_select_size));
        // The captured file is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(expected));
        nextClick();
        UserPhotos.tap(activity.findViewById(R.id.btn_next));
        CollageParams params = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(CollageParams.TAG);
        assertEquals(List.of(expected), paths(params.getPhotos()));
    }

    @Test
    public void theSystemPickerAddsThePhotoItReturnsAndRefusesAnUnknownOne() {
        open(1, 9);
        UserPhotos.tap(activity.findViewById(R.id.layout_album));
        RecyclerView albums = activity.findViewById(R.id.rv_album);
        albums.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 720, 1200);
        // Without an extra app installed, index 2 is the system picker entry.
        albums.getChildAt(2).performClick();  // other albums
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(53, pick.requestCode);
        // The started intent wraps the real pick request under EXTRA_INTENT.
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        // With a limit of 9 the inner request allows several photos.
        assertTrue(inner.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // A media store uri of a known photo is added like a tap.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(UserPhotos.uriOf(dog)));
        assertEquals("1/9 selected", text(R.id.tv_select_size));

        Uri elsewhere = Uri.parse("content://com.example.files/document/7");
        // A uri from another authority is refused with photo_type_error and the count stays at 1.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(elsewhere));
        assertEquals(activity.getString(R.string.photo_type_error), ShadowToast.getTextOfLatestToast());
        assertEquals("1/9 selected", text(R.id.tv_select_size));
    }

    /**
     * rows goes to setRows and max to setColumns; max is the limit shown in the counter. setup
     * runs the activity through create, start and resume before settle drains pending loads.
     */
    private void open(int rows, int max) {
        Intent intent = new Intent(UserPhotos.app(), PhotoSelectActivity.class);
        intent.putExtra("key_callback", new PhotoSelectCallback());
        intent.putExtra(PhotoSelectParams.TAG, new PhotoSelectParams().setRows(rows).setColumns(max));
        controller = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup();
        activity = controller.get();
        UserPhotos.settle();
    }

    /**
     * Positions are adapter positions, so 0 is the camera cell.
     */
    private void tapCell(int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        UserPhotos.tap(cell);
        nextClick();
    }

    /**
     * Lets the double-tap guard pass the next tap.
     */
    private static void nextClick() {
        // 600 ms of main-looper time passes before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getPhotos is read as List<?>; each element is cast to Photo and its data path collected in
     * list order.
     */
    private static List<String> paths(List<?> photos) {
        List<String> paths = new ArrayList<>();
        for (Object photo : photos) {
            paths.add(((Photo) photo).getData());
        }
        return paths;
    }

    private static String fileOf(Uri uri) {
        // <external root>/DCIM/Camera/<name>.jpg, shared as content://<authority>/external/DCIM/Camera/<name>.jpg
        String relative = uri.getPath().substring("/external".length());
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + relative;
    }

    /**
     * Long press on an item of a horizontal list and slide it onto another one.
     */
    private static void drag(RecyclerView list, View from, View to) {
        // All events share this downTime, so they form one gesture.
        long time = SystemClock.uptimeMillis();
        float y = from.getTop() + from.getHeight() / 2f;
        float x = from.getLeft() + from.getWidth() / 2f;
        // One pixel past the target's centre, so the drag crosses the centre of the target item.
        float targetX = to.getLeft() + to.getWidth() / 2f + 1;
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        list.dispatchTouchEvent(down);
        // 800 ms after the down turns the press into a long press that starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Ten equal steps, 20 ms apart: from x = 50 to targetX = 251, step 1 is at 70.1 and step
        // 10 at 251.
        for (int step = 1; step <= 10; step++) {
            float stepX = x + (targetX - x) * step / 10f;
            MotionEvent move = MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, stepX, y, 0);
            list.dispatchTouchEvent(move);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        MotionEvent up = MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, targetX, y, 0);
        list.dispatchTouchEvent(up);
        // 500 ms of idle time after the release lets the drop settle before the caller reads the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
