/*
 * Turns the media of one data type from MediaDatabase into album groups. The media is sorted by
 * date, split into one album per bucket, and sortAlbums then orders the albums by the sort type
 * and reverse flag read from the settings at call time. For data types that may hold videos, a
 * group of all videos goes at the front. loadAlbums builds on loadGroups with the default data
 * type and may add a trash group at the end.
 */
package picker;

import android.content.Context;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.GallerySettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import data.MediaDataManager;
import database.MediaDatabase;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Builds the album list of the gallery: one album per MediaStore bucket, in the album order of
 * the gallery settings, after a "Video" group holding every video when the data type includes
 * videos. The gallery's own album list ends with the trash unless the settings hide it.
 */
public final class GroupLoader {
    /**
     * Any sort type other than these three values gets the name order in sortAlbums.
     */
    public static final int SORT_NAME = 0;
    public static final int SORT_DATE = 1;
    public static final int SORT_COUNT = 2;

    private GroupLoader() {
    }

    public static List<GroupEntity> loadGroups(Context context, int dataType) {
        List<ImageEntity> media = MediaDatabase.getInstance().getMedia(dataType);
        // The date sort comes before grouping because grouping only appends, so every album and
        // the video group keep this order.
        MediaDatabase.sortByDate(media, false);
        List<GroupEntity> groups = groupByBucket(media);
        // The video group is built only if at least one item is not an image, and its items also
        // stay in their bucket albums.
        if (dataType != GalleryConstants.DATA_TYPE_IMAGE) {
            List<ImageEntity> videos = new ArrayList<>();
            for (ImageEntity entity : media) {
                if (!entity.isImage()) {
                    videos.add(entity);
                }
            }
            if (!videos.isEmpty()) {
                GroupEntity videoGroup = new GroupEntity(GroupEntity.ID_VIDEO, context.getString(R.string.video));
                videoGroup.setImages(videos);
                // Index 0 is set after the albums are sorted, so the album sort never moves this
                // group.
                groups.add(0, videoGroup);
            }
        }
        return groups;
    }

    public static List<GroupEntity> loadAlbums(Context context) {
        List<GroupEntity> groups = loadGroups(context, GalleryConstants.defaultDataType);
        if (!GallerySettings.getInstance().isHideTrash()) {
            // The trash is appended last, after the video group and every album.
            GroupEntity trash = new GroupEntity(GroupEntity.ID_TRASH, context.getString(R.string.trash));
            trash.setImages(MediaDataManager.getInstance().getTrashImages());
            groups.add(trash);
        }
        return groups;
    }

    /**
     * One album per bucket, keeping the items' order inside each album; albums in the order the
     * settings choose.
     */
    public static List<GroupEntity> groupByBucket(List<ImageEntity> media) {
        // LinkedHashMap keeps the buckets in first-seen order, and since Collections.sort is
        // stable, albums that compare equal keep that order.
        Map<Integer, GroupEntity> albums = new LinkedHashMap<>();
        Map<Integer, List<ImageEntity>> images = new LinkedHashMap<>();
        for (ImageEntity entity : media) {
            GroupEntity album = albums.get(entity.getBucketId());
            if (album == null) {
                album = new GroupEntity(GroupEntity.ID_ALBUM, entity.getBucketName());
                album.setBucketId(entity.getBucketId());
                // The album path is the folder of the bucket's first item, or an empty string if
                // that path has no parent.
                File parent = new File(entity.getPath()).getParentFile();
                album.setAlbumPath(parent == null ? "" : parent.getAbsolutePath());
                albums.put(entity.getBucketId(), album);
                images.put(entity.getBucketId(), new ArrayList<ImageEntity>());
            }
            images.get(entity.getBucketId()).add(entity);
        }
        List<GroupEntity> result = new ArrayList<>(albums.values());
        for (GroupEntity album : result) {
            // Each album gets its complete list before sorting, because the date sort reads these
            // lists.
            album.setImages(images.get(album.getBucketId()));
        }
        GallerySettings settings = GallerySettings.getInstance();
        sortAlbums(result, settings.getAlbumSortType(), settings.isMainAlbumSortReverse());
        return result;
    }

    /**
     * By name ignoring case (SORT_NAME), newest item first (SORT_DATE) or most items first
     * (SORT_COUNT); reverse turns the order round.
     */
    public static void sortAlbums(List<GroupEntity> albums, int sortType, boolean reverse) {
        Comparator<GroupEntity> comparator;
        if (sortType == SORT_DATE) {
            // Comparing b before a gives newest first: an album whose newest item is dated 2000
            // sorts ahead of one dated 1000.
            comparator = (a, b) -> Long.compare(newest(b), newest(a));
        } else if (sortType == SORT_COUNT) {
            comparator = (a, b) -> Integer.compare(b.getCount(), a.getCount());
        } else {
            // String.valueOf turns a null bucket name into the word "null" instead of throwing.
            comparator = (a, b) -> String.valueOf(a.getBucketName()).compareToIgnoreCase(String.valueOf(b.getBucketName()));
        }
        Collections.sort(albums, reverse ? Collections.reverseOrder(comparator) : comparator);
    }

    private static long newest(GroupEntity album) {
        // The start value is 0, so an empty album ranks as oldest under the date sort.
        long newest = 0;
        for (ImageEntity entity : album.getImages()) {
            newest = Math.max(newest, entity.getDateTaken());
        }
        return newest;
    }
}
