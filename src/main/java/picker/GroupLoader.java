package picker;

import android.content.Context;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import database.MediaDatabase;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Builds the album list of the gallery: one album per MediaStore bucket, sorted by name, after
 * a "Video" group holding every video when the data type includes videos.
 */
public final class GroupLoader {

    private GroupLoader() {
    }

    public static List<GroupEntity> loadGroups(Context context, int dataType) {
        List<ImageEntity> media = MediaDatabase.getInstance().getMedia(dataType);
        MediaDatabase.sortByDate(media, false);
        List<GroupEntity> groups = groupByBucket(media);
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
                groups.add(0, videoGroup);
            }
        }
        return groups;
    }

    public static List<GroupEntity> loadAlbums(Context context) {
        return loadGroups(context, GalleryConstants.defaultDataType);
    }

    /**
     * One album per bucket, keeping the items' order inside each album; albums sorted by name,
     * ignoring case.
     */
    public static List<GroupEntity> groupByBucket(List<ImageEntity> media) {
        Map<Integer, GroupEntity> albums = new LinkedHashMap<>();
        Map<Integer, List<ImageEntity>> images = new LinkedHashMap<>();
        for (ImageEntity entity : media) {
            GroupEntity album = albums.get(entity.getBucketId());
            if (album == null) {
                album = new GroupEntity(GroupEntity.ID_ALBUM, entity.getBucketName());
                album.setBucketId(entity.getBucketId());
                File parent = new File(entity.getPath()).getParentFile();
                album.setAlbumPath(parent == null ? "" : parent.getAbsolutePath());
                albums.put(entity.getBucketId(), album);
                images.put(entity.getBucketId(), new ArrayList<ImageEntity>());
            }
            images.get(entity.getBucketId()).add(entity);
        }
        List<GroupEntity> result = new ArrayList<>(albums.values());
        for (GroupEntity album : result) {
            album.setImages(images.get(album.getBucketId()));
        }
        Collections.sort(result, new Comparator<GroupEntity>() {
            @Override
            public int compare(GroupEntity a, GroupEntity b) {
                return String.valueOf(a.getBucketName()).compareToIgnoreCase(String.valueOf(b.getBucketName()));
            }
        });
        return result;
    }
}
