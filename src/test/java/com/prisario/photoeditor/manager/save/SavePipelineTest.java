/*
 * Robolectric tests of saving an edited image. An ImageSaveTask renders its bitmap through a
 * supplier, and the SaveTaskManager singleton runs it. The image is written through
 * MediaStoreWriter under scoped storage or through LegacyFileWriter with access to all files. The
 * saved paths go to an IPhotoSaveListener, progress and the end go to a SaveListener, and data
 * changes go to CameraResultListener instances registered on the AppBusManager singleton. Every
 * callback appends to one shared events list, so each test checks both what happened and the
 * order. Other tests call SaveUtils directly to cover the choice of folder and name, the suffix on
 * name clashes, the direct-write check and the mapping to MediaStore relative paths. Each test
 * also checks that a failed write is removed.
 */
package com.prisario.photoeditor.manager.save;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;

import com.prisario.photoeditor.UserPhotos;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.AppBusManager;
import app.media.CameraResultListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Saving an edited image: the task on the save manager writes it into the save folder through
 * MediaStore or as a file, reports the saved path and tells the app's photo lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SavePipelineTest {
    /**
     * Synchronized because the callbacks arrive on more than one thread: the save listener at once
     * and the rest on the main thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Records each data-changed broadcast so its place among the progress events can be asserted.
     */
    private final CameraResultListener photoLists = () -> events.add("data changed");
    private String pictures;

    @Before
    public void setUp() {
        UserPhotos.setUp();
        // The expected default save folder: the Pictures directory under external storage.
        pictures = new File(Environment.getExternalStorageDirectory(), "Pictures").getAbsolutePath();
        // AppBusManager is a singleton, so the listener is added per test and removed in tearDown;
        // otherwise listeners from earlier tests would add extra "data changed" entries.
        AppBusManager.getInstance().addListener(photoLists);
    }

    @After
    public void tearDown() {
        AppBusManager.getInstance().removeListener(photoLists);
    }

    @Test
    public void anEditedPhotoIsSavedIntoTheMediaStore() throws Exception {
        UserPhotos.scopedStorage();
        // A null folder means the default Pictures folder; "jpg" picks the extension and JPEG
        // encoding.
        ImageSaveTask task = new ImageSaveTask(() -> picture(300, 200), null, "jpg");
        // IPhotoSaveListener is Parcelable, so the parcel methods need bodies even though nothing
        // is written.
        task.setSaveListener(new IPhotoSaveListener() {
            @Override
            public void onPhotosSaved(List paths) {
                events.add("saved " + paths);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        });
        task.setListener(new SaveListener() {
            @Override
            public void onProgressChanged(int progress) {
                events.add(progress + "%");
            }

            @Override
            public void onSaveTaskEnd() {
                events.add("end");
            }
        });
        SaveTaskManager.getInstance().start(task);
        // Runs the background save and the main-thread callbacks until all of them are done,
        // before the asserts.
        UserPhotos.settle();

        assertTrue(SaveTaskManager.getInstance().isFinished());
        List<String> saved = SaveTaskManager.getInstance().getSavedPaths();
        assertEquals(1, saved.size());
        String path = saved.get(0);
        // A generated name starts with IMG_ and sits directly in Pictures, not in a subfolder.
        assertTrue(path, path.startsWith(pictures + "/IMG_") && path.endsWith(".jpg"));
        // The row is looked up by its DATA column, which must equal the path the manager reported.
        try (Cursor row = UserPhotos.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/jpeg", row.getString(0));
            assertEquals("Pictures/", row.getString(1));
            // IS_PENDING is 0, so the row was released once the bytes were written.
            assertEquals("the photo is visible to other apps", 0, row.getInt(2));
        }
        assertSize(path, 300, 200, "image/jpeg");
        // The editor's listener hears of the path at once; the screen's progress and the photo lists
        // on the main thread.
        assertEquals(List.of("saved " + saved, "0%", "60%", "95%", "data changed", "100%", "end"), events);
    }

    @Test
    public void withAccessToAllFilesThePhotoIsWrittenAsAFileAndScanned() throws Exception {
        UserPhotos.allFilesAccess();
        // A relative folder name such as "Collage" lands under Pictures, here as
        // Pictures/Collage/<name>.png.
        ImageSaveTask task = new ImageSaveTask(() -> picture(120, 160), "Collage", "png");
        SaveTaskManager.getInstance().start(task);
        UserPhotos.settle();

        String path = task.getSavedPaths().get(0);
        assertEquals(pictures + "/Collage", new File(path).getParent());
        assertTrue(path.endsWith(".png"));
        assertSize(path, 120, 160, "image/png");
        // On the file route the new file is handed to the media scanner by its path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertTrue(events.contains("data changed"));
    }

    @Test
    public void aSaveCancelledBeforeWritingKeepsNothing() {
        UserPhotos.scopedStorage();
        ImageSaveTask[] task = new ImageSaveTask[1];
        // The user leaves the share screen while the picture is still being rendered.
        task[0] = new ImageSaveTask(() -> {
            // The cancel happens inside rendering, before any stream is opened, so nothing may be
            // written afterwards.
            SaveTaskManager.getInstance().cancel();
            return picture(50, 50);
        }, null, "jpg");
        SaveTaskManager.getInstance().start(task[0]);
        UserPhotos.settle();

        assertTrue(SaveTaskManager.getInstance().isFinished());
        assertTrue(SaveTaskManager.getInstance().getSavedPaths().isEmpty());
        // No MediaStore row survives, and no data-changed broadcast is sent for a cancelled save.
        assertEquals(0, imageRows());
        assertFalse(events.contains("data changed"));
    }

    @Test
    public void withoutMountedStorageNothingIsSavedButTheTaskEnds() {
        // With storage unmounted the task saves nothing, but it must still call onSaveTaskEnd so
        // the screen does not wait forever.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ImageSaveTask task = new ImageSaveTask(() -> picture(50, 50), null, "jpg");
        task.setListener(new SaveListener() {
            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onSaveTaskEnd() {
                events.add("end");
            }
        });
        SaveTaskManager.getInstance().start(task);
        UserPhotos.settle();

        assertTrue(SaveTaskManager.getInstance().isFinished());
        assertTrue(task.getSavedPaths().isEmpty());
        // Only "end" is recorded: there is no saved path and no data change, and the progress
        // calls are ignored here.
        assertEquals(List.of("end"), events);
    }

    @Test
    public void aFailedMediaStoreWriteRemovesItsRow() throws IOException {
        UserPhotos.scopedStorage();
        // The last argument is the file name without an extension; the null folder gives the
        // default Pictures folder.
        SaveOutput output = SaveUtils.createSaveOutput(UserPhotos.app(), null, null, "jpg", "broken");
        MediaStoreWriter writer = new MediaStoreWriter(output);
        // Opening the stream inserts the MediaStore row, so the row exists while bytes are
        // written.
        OutputStream out = writer.openOutputStream();
        out.write(new byte[]{1, 2, 3});
        assertEquals(1, imageRows());
        // Closing with false marks the write as failed, and the writer deletes its row.
        writer.closeStream(out, false);
        assertEquals(0, imageRows());
    }

    @Test
    public void aFailedFileWriteRemovesTheFile() throws IOException {
        SaveOutput output = SaveUtils.createSaveOutput(UserPhotos.app(), null, "Stitch", "jpg", "broken");
        LegacyFileWriter writer = new LegacyFileWriter(output);
        // The file is created when the stream opens; closing with false deletes it and skips the
        // scan.
        OutputStream out = writer.openOutputStream();
        out.write(new byte[]{1, 2, 3});
        assertTrue(new File(output.getPath()).exists());
        writer.closeStream(out, false);
        assertFalse(new File(output.getPath()).exists());
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(output.getPath()));
    }

    @Test
    public void theSaveFolderComesFromTheSettingsOrTheCaller() {
        // The extension "JPG" becomes ".jpg" with the image/jpeg type; a null name gives IMG_
        // followed by eight, six and three digits.
        SaveOutput output = SaveUtils.createSaveOutput(UserPhotos.app(), null, null, "JPG", null);
        assertEquals(pictures, output.getFolder());
        assertTrue(output.getFileName(), output.getFileName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertEquals("image/jpeg", output.getMimeType());

        assertEquals(pictures + "/Collage", SaveUtils.createSaveOutput(UserPhotos.app(), null, "Collage", "png", "a").getFolder());
        // A folder given as an absolute path is used as is, not placed under Pictures.
        assertEquals("/sdcard/Other", SaveUtils.createSaveOutput(UserPhotos.app(), null, "/sdcard/Other", "png", "a").getFolder());
        SaveOutput png = SaveUtils.createSaveOutput(UserPhotos.app(), null, null, "png", "card");
        assertEquals("card.png", png.getFileName());
        assertEquals("image/png", png.getMimeType());
        // The path is the folder, a slash and the file name.
        assertEquals(pictures + "/card.png", png.getPath());
    }

    @Test
    public void anExistingFileIsNeverOverwritten() throws IOException {
        File folder = new File(pictures);
        folder.mkdirs();
        new File(folder, "card.jpg").createNewFile();
        // An existing card.jpg gives card_1.jpg; once that exists too, the next name is
        // card_2.jpg.
        assertEquals("card_1.jpg", SaveUtils.createSaveOutput(UserPhotos.app(), null, null, "jpg", "card").getFileName());
        new File(folder, "card_1.jpg").createNewFile();
        assertEquals("card_2.jpg", SaveUtils.createSaveOutput(UserPhotos.app(), null, null, "jpg", "card").getFileName());
    }

    @Test
    public void theAppWritesByPathOnlyWithLegacyStorageOrAccessToAllFiles() {
        UserPhotos.scopedStorage();
        // Scoped storage alone gives false; the legacy storage flag or access to all files each
        // give true.
        assertFalse(SaveUtils.canWriteDirectly());
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        assertTrue(SaveUtils.canWriteDirectly());
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        UserPhotos.allFilesAccess();
        assertTrue(SaveUtils.canWriteDirectly());
    }

    @Test
    public void mediaStoreTakesImagesOnlyUnderDcimAndPictures() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Folders under Pictures or DCIM keep their path with a trailing slash; any other folder,
        // another volume or null falls back to "Pictures/".
        assertEquals("Pictures/Editor/", MediaStoreWriter.relativePath(root + "/Pictures/Editor"));
        assertEquals("DCIM/", MediaStoreWriter.relativePath(root + "/DCIM"));
        assertEquals("Pictures/", MediaStoreWriter.relativePath(root + "/Download/Editor"));
        assertEquals("Pictures/", MediaStoreWriter.relativePath("/storage/1A2B-3C4D/Pictures"));
        assertEquals("Pictures/", MediaStoreWriter.relativePath(null));
    }

    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filled with one colour; only the size and the format are checked later.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        return bitmap;
    }

    private static void assertSize(String path, int width, int height, String mimeType) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals(width, options.outWidth);
        assertEquals(height, options.outHeight);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(4, in.read(head));
        }
        // A PNG has "PNG" in bytes 1 to 3 of its signature, and a JPEG starts with FF D8.
        if (mimeType.equals("image/png")) {
            assertEquals("PNG", new String(head, 1, 3));
        } else {
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
        }
    }

    private static int imageRows() {
        try (Cursor cursor = UserPhotos.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
            // Counts every row in the external images table, so a value of 0 means no write left a
            // row behind.
            return cursor.getCount();
        }
    }
}
