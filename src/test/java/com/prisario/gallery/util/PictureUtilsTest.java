/*
 * Tests, under Robolectric, the file operations of PictureUtils: picking a free name, trashing
 * then restoring a photo, moving a photo into its own folder, and copying a file that does not
 * exist. Every test runs between GalleryTestMedia.setUp and tearDown. Each operation goes through
 * the run helper, which builds a MediaOperation and counts only FileTask.RESULT_SUCCESS as
 * success.
 */
package com.prisario.gallery.util;

import com.prisario.gallery.GalleryTestMedia;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import database.MediaDatabase;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The single file operations behind trash, restore, move and copy.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureUtilsTest {

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    /**
     * type is one of the OP_ constants. album is the target folder path, and null for trash and
     * restore. Any result code other than RESULT_SUCCESS makes this false.
     */
    private static boolean run(ImageEntity entity, int type, String album) {
        return new PictureUtils.MediaOperation(entity, type, album).execute(app(), false, null) == app.fileop.FileTask.RESULT_SUCCESS;
    }

    @Test
    public void freeNamesGetANumber() throws IOException {
        File folder = app().getCacheDir();
        // While no file holds the name, it comes back unchanged.
        assertEquals(new File(folder, "a.jpg").getPath(), PictureUtils.getUniquePath(folder.getPath(), "a.jpg"));
        assertTrue(new File(folder, "a.jpg").createNewFile());
        assertTrue(new File(folder, "a_1.jpg").createNewFile());

        // With a.jpg and a_1.jpg both taken, the suffix counts up to the first free one, _2.
        assertEquals(new File(folder, "a_2.jpg").getPath(), PictureUtils.getUniquePath(folder.getPath(), "a.jpg"));
        // Without an extension, the suffix goes at the end of the name: noext becomes noext_1.
        assertEquals(new File(folder, "noext_1").getPath(), noExtension(folder));
    }

    private static String noExtension(File folder) throws IOException {
        assertTrue(new File(folder, "noext").createNewFile());
        return PictureUtils.getUniquePath(folder.getPath(), "noext");
    }

    @Test
    public void restoreDoesNotOverwriteANewFileOfTheSameName() throws IOException {
        insertImage("Camera", "a.jpg", 1_700_000_000_000L);
        ImageEntity photo = MediaDatabase.getInstance().getAllImages().get(0);
        String original = photo.getPath();
        assertTrue(run(photo, PictureUtils.OP_TRASH, null));
        assertFalse(new File(original).exists());
        // An empty file now holds the freed name, so restore finds its target taken.
        assertTrue(new File(original).createNewFile());

        ImageEntity trashed = MediaDatabase.getInstance().getTrashImages().get(0);
        assertTrue(run(trashed, PictureUtils.OP_RESTORE, null));

        String name = new File(original).getName();
        // Drops the four-character ".jpg" and adds "_1.jpg", following the naming rule tested
        // above.
        File restored = new File(new File(original).getParent(), name.substring(0, name.length() - 4) + "_1.jpg");
        assertTrue(restored.length() > 0);
        // The empty file keeps its name and its zero length, so it was not overwritten.
        assertEquals(0, new File(original).length());
        assertFalse(new File(trashed.getPath()).exists());
        assertTrue(MediaDatabase.getInstance().getTrashImages().isEmpty());
    }

    @Test
    public void movingIntoItsOwnAlbumLeavesTheFile() {
        insertImage("Camera", "a.jpg", 1_700_000_000_000L);
        ImageEntity photo = MediaDatabase.getInstance().getAllImages().get(0);
        String path = photo.getPath();

        // The target album is the folder the photo already lies in.
        assertTrue(run(photo, PictureUtils.OP_MOVE, new File(path).getParent()));

        assertTrue(new File(path).exists());
        assertEquals(path, photo.getNewPath());
    }

    @Test
    public void copyOfAMissingFileFails() {
        // Only a path is set, and no file is ever created at it.
        ImageEntity missing = new ImageEntity();
        missing.setPath(new File(app().getCacheDir(), "missing.jpg").getPath());

        assertFalse(run(missing, PictureUtils.OP_COPY, app().getCacheDir().getPath() + "/album"));
        // A failed copy leaves nothing behind in the target album.
        assertFalse(new File(app().getCacheDir(), "album/missing.jpg").exists());
    }
}
