/*
 * Runs FileTask over lists of RenameOperation under Robolectric and checks the outcome: renamed
 * files, MediaStore rows, the progress screen's intents and the pause and stop dialogs. The task
 * callback fills done and count. awaitEnd pumps the main looper until count leaves -1, so every
 * test waits for the task's end before it asserts. The Gate operation callback holds the worker
 * before its first photo, so a test can open dialogs at a known point. tearDown releases the gate
 * so a held task never blocks later tests. Pictures in the app's own folder are real files written
 * here; camera photos come from GalleryTestMedia.insertImage.
 */
package app.fileop;

import static com.prisario.gallery.GalleryTestMedia.app;
import static com.prisario.gallery.GalleryTestMedia.insertImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.prisario.file.dialog.DialogCommon;
import com.prisario.file.dialog.DialogProgress;
import com.prisario.gallery.GalleryTestMedia;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.PictureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.download.ScreenSupport;
import database.MediaDatabase;
import photo.selfie.camera.makeup.beauty.R;

/**
 * File tasks: renaming pictures through the strategy the code takes on this SDK (plain file calls
 * in the app's folder, MediaStore elsewhere), the gallery's move and delete, the progress screen
 * of a batch with its pause and stop, and the "stop the task?" question.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTaskTest {
    /**
     * Entities the task reported in its result list. The tests check these against the pictures
     * that were renamed.
     */
    private final List<Object> done = new ArrayList<>();
    private final Gate gate = new Gate();
    /**
     * Stays -1 until onResult arrives. The tests read the message as the number of photos handled:
     * 2, 1 or 0 in the cases below.
     */
    private int count = -1;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
    }

    @After
    public void tearDown() {
        // Releases a task still held by the gate, so its worker returns from prepare instead of
        // waiting forever.
        gate.release.countDown();
        ScreenSupport.closeScreens();
        GalleryTestMedia.tearDown();
    }

    /** A photo of the camera app with the name the user gave it. */
    private static ImageEntity photo(String name, String newName) {
        ImageEntity photo = new ImageEntity();
        // The new path keeps the folder and swaps only the name. For example, .../Camera/beach.jpg
        // becomes .../Camera/holiday.jpg.
        photo.setPath(insertImage("Camera", name, 1_700_000_000_000L));
        photo.setNewPath(new File(new File(photo.getPath()).getParent(), newName).getPath());
        return photo;
    }

    /** A picture in the app's own folder, which the app changes with plain file calls. */
    private static ImageEntity ownPicture(String name, String newName) throws Exception {
        File folder = app().getExternalFilesDir("Pictures");
        folder.mkdirs();
        File file = new File(folder, name);
        // The file holds its own name as bytes. After a rename, the new file can be shown to carry
        // the old content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        ImageEntity picture = new ImageEntity();
        picture.setPath(file.getPath());
        picture.setNewPath(new File(folder, newName).getPath());
        return picture;
    }

    /**
     * Makes one RenameOperation per photo. With a null hook the task gets no operation callback;
     * otherwise the hook (the gate) is attached with setOperationCallback.
     */
    private FileTask task(OperationCallback hook, ImageEntity... photos) {
        List<RenameOperation> operations = new ArrayList<>();
        for (ImageEntity photo : photos) {
            operations.add(new RenameOperation(photo));
        }
        FileTask task = new FileTask(app(), operations, new FileTask.TaskCallback() {
            @Override
            public void onResult(List data, int message) {
                done.addAll(data);
                count = message;
            }
        });
        return hook == null ? task : task.setOperationCallback(hook);
    }

    private void awaitEnd() {
        // Polls through pumpUntil because the result is reported on the main thread, which runs
        // only while its looper is pumped.
        ScreenSupport.pumpUntil("the task's end", () -> count >= 0);
    }

    @Test
    public void two_pictures_are_renamed_and_the_progress_screen_follows() throws Exception {
        ImageEntity beach = ownPicture("beach.png", "holiday.png");
        ImageEntity dog = ownPicture("dog.png", "rex.png");
        task(null, beach, dog).start();
        awaitEnd();

        assertEquals(2, count);
        assertFalse(new File(beach.getPath()).exists());
        // The new file still holds "beach.png", so the picture was moved rather than written anew.
        assertEquals("beach.png", new String(Files.readAllBytes(new File(beach.getNewPath()).toPath())));
        assertTrue(new File(dog.getNewPath()).isFile());
        // A batch opens the progress screen at 0 of 2; each step goes to it (by intent while it
        // is not showing yet).
        List<Integer> steps = new ArrayList<>();
        // Drains every started activity. Each one must be the progress screen for a total of 2,
        // and its progress value is collected.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertEquals(DialogProgress.class.getName(), intent.getComponent().getClassName());
            assertEquals(2, intent.getIntExtra(DialogProgress.KEY_TOTAL, -1));
            steps.add(intent.getIntExtra(DialogProgress.KEY_PROGRESS, -1));
        }
        // Sorted because the test does not rely on the order the intents were started in. The
        // expected values are 0 at opening, then 1 and 2 for the two steps.
        Collections.sort(steps);
        assertEquals(Arrays.asList(0, 1, 2), steps);
    }

    @Test
    public void a_picture_that_is_gone_is_not_renamed_and_the_rest_is() throws Exception {
        ImageEntity beach = ownPicture("beach.png", "holiday.png");
        ImageEntity gone = ownPicture("gone.png", "found.png");
        // Deleted before the task starts, so this rename has no source file to work on.
        assertTrue(new File(gone.getPath()).delete());
        task(null, gone, beach).start();
        awaitEnd();

        // Only the beach picture succeeds, so count is 1, done holds just that entity, and no file
        // appears under the gone picture's new name.
        assertEquals(1, count);
        assertEquals(beach, done.get(0));
        assertFalse(new File(gone.getNewPath()).exists());
    }

    @Test
    public void a_camera_photo_is_renamed_through_its_media_store_row() {
        // Scoped storage: the app asks MediaStore to give the row the new name (the system then
        // moves the file; the test's media store keeps rows only).
        ImageEntity beach = photo("beach.jpg", "holiday.jpg");
        task(null, beach).start();
        awaitEnd();

        try (Cursor row = app().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH},
                MediaStore.MediaColumns.DATA + "=?", new String[]{beach.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("holiday.jpg", row.getString(0));
            // The row's folder stays DCIM/Camera/; only its display name changes.
            assertEquals("DCIM/Camera/", row.getString(1));
        }
    }

    @Test
    public void the_gallery_moves_two_photos_and_deletes_one() {
        insertImage("Camera", "a.jpg", 1_700_000_000_000L);
        insertImage("Camera", "b.jpg", 1_700_000_100_000L);
        MainActivity gallery = GalleryTestMedia.start(MainActivity.class, new Intent(app(), MainActivity.class));
        // Paths are kept before the move because the entities follow their files. The first
        // entity's path is checked against the album below.
        List<ImageEntity> photos = MediaDatabase.getInstance().getAllImages();
        List<String> before = new ArrayList<>();
        for (ImageEntity photo : photos) {
            before.add(photo.getPath());
        }
        String album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Trips").getPath();
        boolean[] moved = new boolean[1];
        // The success flag is stored by the lambda and read only after settle lets the move
        // finish.
        PictureUtils.moveToAlbum(gallery, photos, album, false, success -> moved[0] = success);
        GalleryTestMedia.settle();

        assertTrue(moved[0]);
        for (String path : before) {
            assertFalse(new File(path).exists());
            assertTrue(new File(album, new File(path).getName()).isFile());
        }

        // The moved photo (its entity follows it) is deleted: it goes to the trash.
        ImageEntity first = photos.get(0);
        assertEquals(new File(album, new File(before.get(0)).getName()).getPath(), first.getPath());
        PictureUtils.deleteImages(gallery, Collections.singletonList(first), null);
        // deleteImages asks first; confirmDialog accepts. After that the moved file is gone and
        // one image sits in the trash.
        GalleryTestMedia.confirmDialog();
        assertFalse(new File(first.getPath()).exists());
        assertEquals(1, MediaDatabase.getInstance().getTrashImages().size());
    }

    /** Holds the task before its first photo until released. */
    private static class Gate implements OperationCallback {
        /**
         * reached tells the test thread that the worker is inside prepare; release lets prepare
         * return and the task go on.
         */
        final CountDownLatch reached = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);

        @Override
        public void prepare(Context context, OperationParams params) {
            reached.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared, so the worker can still see it.
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onFinished(Context context, OperationParams params, boolean success) {
        }
    }

    @Test
    public void the_progress_screen_pauses_the_task_and_stops_it() throws Exception {
        ImageEntity[] photos = {ownPicture("a.png", "a2.png"), ownPicture("b.png", "b2.png"), ownPicture("c.png", "c2.png")};
        task(gate, photos).start();
        // Waits until the worker is held before its first photo, so nothing is renamed yet and the
        // dialog reads 0/3.
        gate.reached.await();
        DialogProgress dialog = ScreenSupport.open(DialogProgress.class, shadowOf(app()).getNextStartedActivity());
        assertEquals("0/3", ((TextView) dialog.findViewById(R.id.progress_number)).getText().toString());

        // Cancel pauses the task and asks whether to stop it.
        dialog.findViewById(R.id.cancel).performClick();
        // The confirm button becomes visible, which is the question whether to stop.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.confirm).getVisibility());
        // Once released, the first photo still completes while the question is open. 1 of 3 shows
        // as 1/3 and 33%, with 33.3 shown as 33.
        gate.release.countDown();
        ScreenSupport.pumpUntil("the first photo", () -> "1/3".equals(
                ((TextView) dialog.findViewById(R.id.progress_number)).getText().toString()));
        assertEquals("33%", ((TextView) dialog.findViewById(R.id.progress_percent)).getText().toString());

        // Confirming stops the task. Only the first photo has its new name, the second keeps its
        // old path, the third is never renamed, and the dialog closes.
        dialog.findViewById(R.id.confirm).performClick();
        awaitEnd();
        assertTrue(dialog.isFinishing());
        assertEquals(1, count);
        assertTrue(new File(photos[0].getNewPath()).exists());
        assertTrue(new File(photos[1].getPath()).exists());
        assertFalse(new File(photos[2].getNewPath()).exists());
    }

    @Test
    public void the_stop_question_resumes_or_stops_a_paused_task() throws Exception {
        ImageEntity[] photos = {ownPicture("a.png", "a2.png"), ownPicture("b.png", "b2.png")};
        FileTask task = task(gate, photos);
        task.start();
        gate.reached.await();
        // The task is paused before the question opens. DialogCommon finds the task through the id
        // passed under KEY_TASK_ID.
        task.pause();
        Intent ask = new Intent(app(), DialogCommon.class).putExtra(DialogCommon.KEY_TASK_ID, task.getId());

        DialogCommon keepGoing = ScreenSupport.open(DialogCommon.class, ask);
        // Cancel here means keep going: the dialog closes and the task is no longer paused.
        keepGoing.findViewById(R.id.cancel).performClick();
        assertTrue(keepGoing.isFinishing());
        assertFalse(task.isPaused());

        task.pause();
        DialogCommon stop = ScreenSupport.open(DialogCommon.class, ask);
        // Confirm cancels the task. After the gate opens no photo is renamed, so count is 0 and
        // the first file keeps its path.
        stop.findViewById(R.id.confirm).performClick();
        assertTrue(task.isCancelled());
        gate.release.countDown();
        awaitEnd();
        assertEquals(0, count);
        assertTrue(new File(photos[0].getPath()).exists());
    }
}
