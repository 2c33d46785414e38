/*
 * Inserts images and videos into the media store with GalleryTestMedia, which is set up and torn
 * down around each test, and reads them back through the MediaDatabase singleton and
 * EntityFactory. The checks cover type filters and which files are left out: hidden albums,
 * dot-folders and files deleted from disk. They also cover how a folder defines an album, the date
 * fallback, ordering under GalleryConstants.ascendingOrder, favourites following a moved file, a
 * saved location, and timeline grouping. A test that changes the global order setting restores it
 * in a finally block.
 */
package database;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.prisario.gallery.GalleryTestMedia;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.EntityFactory;
import com.prisario.gallery.util.GalleryConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.prisario.gallery.GalleryTestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How the gallery reads the media store and what it adds on top.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {
    /**
     * One day in milliseconds; the L on the first factor keeps the whole product in long
     * arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * A fixed base time; adding multiples of DAY makes each later insert strictly newer, so
     * expected orders are fixed.
     */
    private static final long T0 = 1_700_000_000_000L;

    @Before
    public void setUp() {
        GalleryTestMedia.setUp();
    }

    @After
    public void tearDown() {
        GalleryTestMedia.tearDown();
    }

    private static List<String> paths(List<ImageEntity> entities) {
        List<String> paths = new ArrayList<>();
        for (ImageEntity entity : entities) {
            paths.add(entity.getPath());
        }
        return paths;
    }

    @Test
    public void photosAndVideosAreToldApartByType() {
        String photo = insertImage("Camera", "p.jpg", T0);
        String video = insertVideo("Camera", "v.mp4", T0 + DAY, 1000);
        MediaDatabase db = MediaDatabase.getInstance();

        assertEquals(Arrays.asList(photo), paths(db.getMedia(GalleryConstants.DATA_TYPE_IMAGE)));
        assertEquals(Arrays.asList(video), paths(db.getMedia(GalleryConstants.DATA_TYPE_VIDEO)));
        // ALL merges both types newest first; the video is a day newer, so it comes first.
        assertEquals(Arrays.asList(video, photo), paths(db.getMedia(GalleryConstants.DATA_TYPE_ALL)));
        // The 1000 passed as duration at insert is read back unchanged.
        assertEquals(1000, db.getMedia(GalleryConstants.DATA_TYPE_VIDEO).get(0).getDuration());
    }

    @Test
    public void hiddenAlbumsHiddenFoldersAndDeletedFilesAreLeftOut() {
        String kept = insertImage("Camera", "kept.jpg", T0);
        String hidden = insertImage("Secret", "s.jpg", T0);
        // A folder whose name starts with a dot is left out without being hidden.
        insertImage(".thumbnails", "t.jpg", T0);
        String deleted = insertImage("Camera", "gone.jpg", T0);
        // The file stays in the media store but is gone from disk, and that alone keeps it out.
        assertTrue(new File(deleted).delete());

        MediaDatabase.getInstance().setAlbumHidden(new File(hidden).getParent() + "/", true);

        assertEquals(Arrays.asList(kept), paths(MediaDatabase.getInstance().getAllImages()));
        // Hidden with a trailing slash and unhidden without one; both forms reach the same album,
        // so the count goes back to 2 (kept and hidden), while the dot-folder and deleted files
        // stay out.
        MediaDatabase.getInstance().setAlbumHidden(new File(hidden).getParent(), false);
        assertEquals(2, MediaDatabase.getInstance().getAllImages().size());
    }

    @Test
    public void theFolderMakesTheAlbum() {
        String a = insertImage("Camera", "a.jpg", T0);
        String b = insertImage("Camera", "b.jpg", T0 + DAY);
        insertImage("Holiday", "c.jpg", T0 + 2 * DAY);
        // Newest first gives Holiday's c, then b, then a, so index 1 is b in Camera.
        ImageEntity first = MediaDatabase.getInstance().getAllImages().get(1);

        assertEquals("Camera", first.getBucketName());
        // The bucket id is derived from the parent folder's path.
        assertEquals(MediaDatabase.getBucketId(new File(a).getParent()), first.getBucketId());
        // The bucket's media come newest first, and getImagePath returns the newest path, b.
        assertEquals(Arrays.asList(b, a), paths(MediaDatabase.getInstance().getMediaList(first.getBucketId())));
        assertEquals(b, MediaDatabase.getInstance().getImagePath(first.getBucketId()));
        assertEquals(1, MediaDatabase.getInstance().queryBucketImageGroups(first.getBucketId(), GalleryConstants.DATA_TYPE_ALL).size());
    }

    @Test
    public void withoutADateTakenTheDateAddedCounts() {
        // Inserted directly through the ContentResolver with no date taken set.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "undated.jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        String path = pathOf(app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        // Taken after the insert, with a two-second margin; the read date must fall between this
        // and now, so it comes from the time of insert rather than zero.
        long before = System.currentTimeMillis() - 2000;
        try {
            // The file is created on disk, because entries whose file is missing are left out.
            new File(path).getParentFile().mkdirs();
            assertTrue(new File(path).createNewFile());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }

        long dateTaken = MediaDatabase.getInstance().getAllImages().get(0).getDateTaken();

        assertTrue(dateTaken >= before && dateTaken <= System.currentTimeMillis());
    }

    @Test
    public void listOrderFollowsTheSettingButThePickersShowNewestFirst() {
        String old = insertVideo("Camera", "old.mp4", T0, 1000);
        String recent = insertVideo("Camera", "new.mp4", T0 + DAY, 1000);
        // A global setting: getMedia follows it and lists oldest first, while queryMedia still
        // lists newest first; finally restores false for later tests.
        GalleryConstants.ascendingOrder = true;
        try {
            assertEquals(Arrays.asList(old, recent), paths(MediaDatabase.getInstance().getMedia(GalleryConstants.DATA_TYPE_VIDEO)));
            assertEquals(Arrays.asList(recent, old), paths(EntityFactory.queryMedia(app(), false, true)));
        } finally {
            GalleryConstants.ascendingOrder = false;
        }
        // The same call with both flags false returns nothing for these two videos.
        assertTrue(EntityFactory.queryMedia(app(), false, false).isEmpty());
    }

    @Test
    public void favouritesStayWithTheFileWhenItMoves() {
        insertImage("Camera", "a.jpg", T0);
        ImageEntity photo = MediaDatabase.getInstance().getAllImages().get(0);
        MediaDatabase.getInstance().setFavorite(Collections.singletonList(photo), true);
        assertTrue(MediaDatabase.getInstance().getAllImages().get(0).isFavorite());

        // moved: the file is gone from Camera and the scanner lists it in Best
        String moved = insertImage("Best", "a.jpg", T0);
        assertTrue(new File(photo.getPath()).delete());
        photo.setPath(moved);
        // updateImage with the new path keeps the favourite flag; the old file is deleted, so only
        // the moved path is listed.
        MediaDatabase.getInstance().updateImage(photo);

        List<ImageEntity> all = MediaDatabase.getInstance().getAllImages();
        assertEquals(Arrays.asList(moved), paths(all));
        assertTrue(all.get(0).isFavorite());
    }

    @Test
    public void aRecordedLocationIsReadBack() {
        insertImage("Camera", "a.jpg", T0);
        ImageEntity photo = MediaDatabase.getInstance().getAllImages().get(0);
        photo.setLatitude(48.85);
        photo.setLongitude(2.35);
        // Saving the entity stores its coordinates, which read back within 1e-9.
        MediaDatabase.getInstance().addEntities(Collections.singletonList(photo), false, false);

        ImageEntity read = MediaDatabase.getInstance().getAllImages().get(0);
        assertEquals(48.85, read.getLatitude(), 1e-9);
        assertEquals(2.35, read.getLongitude(), 1e-9);
    }

    @Test
    public void timelineGroupsByDayMonthOrYear() {
        Calendar calendar = Calendar.getInstance();
        // Noon keeps each date on its calendar day even when daylight saving moves an hour;
        // seconds and milliseconds keep the current time's values, which grouping ignores.
        calendar.set(2024, Calendar.MARCH, 10, 12, 0);
        long march10 = calendar.getTimeInMillis();
        List<ImageEntity> list = new ArrayList<>();
        // Gives 11 and 10 March 2024, 9 February 2024 (2024 is a leap year) and a date in February
        // 2023.
        for (long time : new long[]{march10 + DAY, march10, march10 - 30 * DAY, march10 - 400 * DAY}) {
            ImageEntity entity = new ImageEntity();
            entity.setPath("/x/" + time + ".jpg");
            entity.setDateTaken(time);
            list.add(entity);
        }

        // Four distinct days; the months are March 2024 (two items, first as newest), February
        // 2024 and February 2023, which makes three; the years are 2024 and 2023, which makes two.
        assertEquals(4, MediaDatabase.groupByDate(list, GalleryConstants.DATE_VIEW_DAY).size());
        List<ImageGroupEntity> months = MediaDatabase.groupByDate(list, GalleryConstants.DATE_VIEW_MONTH);
        assertEquals(3, months.size());
        assertEquals(2, months.get(0).getImages().size());
        assertEquals(2, MediaDatabase.groupByDate(list, GalleryConstants.DATE_VIEW_YEAR).size());
    }
}
