/*
 * Builds six images in three folders, groups them with GroupLoader.groupByBucket and checks the
 * albums' names, paths, counts and cover, plus the orders sortAlbums produces. Both tests use the
 * same fixed list, so each expected order can be traced by hand.
 */
package picker;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import database.MediaDatabase;

import static org.junit.Assert.assertEquals;

/**
 * The album list: one album per folder, in the chosen order.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLoaderTest {

    private static ImageEntity entity(String folder, String name, long dateTaken) {
        ImageEntity entity = new ImageEntity();
        entity.setPath(folder + "/" + name);
        // The bucket id comes from the folder path and the name from its last segment, so every
        // image of one folder lands in one album.
        entity.setBucketId(MediaDatabase.getBucketId(folder));
        entity.setBucketName(folder.substring(folder.lastIndexOf('/') + 1));
        entity.setDateTaken(dateTaken);
        return entity;
    }

    private static List<GroupEntity> albums() {
        List<ImageEntity> media = Arrays.asList(
                entity("/s/DCIM/camera", "1.jpg", 50),
                entity("/s/DCIM/Zoo", "2.jpg", 300),
                entity("/s/DCIM/camera", "3.jpg", 100),
                entity("/s/DCIM/Birds", "4.jpg", 200),
                entity("/s/DCIM/Birds", "5.jpg", 10),
                entity("/s/DCIM/camera", "6.jpg", 20));
        return GroupLoader.groupByBucket(media);
    }

    private static List<String> names(List<GroupEntity> albums) {
        List<String> names = new ArrayList<>();
        for (GroupEntity album : albums) {
            names.add(album.getBucketName());
        }
        return names;
    }

    @Test
    public void oneAlbumPerFolderByNameIgnoringCase() {
        List<GroupEntity> albums = albums();

        // Case-insensitive order puts camera between Birds and Zoo. A plain string comparison
        // would put Zoo before camera, since upper case sorts first.
        assertEquals(Arrays.asList("Birds", "camera", "Zoo"), names(albums));
        GroupEntity camera = albums.get(1);
        assertEquals("/s/DCIM/camera", camera.getAlbumPath());
        assertEquals(3, camera.getCount());
        // The cover is 1.jpg, the first camera image in the input, not 3.jpg, which has the newest
        // date of 100.
        assertEquals("/s/DCIM/camera/1.jpg", camera.getCoverPath());
    }

    @Test
    public void byNewestItemOrByCountAndReversed() {
        List<GroupEntity> albums = albums();

        // sortAlbums reorders the list in place. By date, each album ranks by its newest image:
        // Zoo 300, Birds 200, camera 100. By count the order is camera 3, Birds 2, Zoo 1, both
        // largest first when not reversed.
        GroupLoader.sortAlbums(albums, GroupLoader.SORT_DATE, false);
        assertEquals(Arrays.asList("Zoo", "Birds", "camera"), names(albums));
        GroupLoader.sortAlbums(albums, GroupLoader.SORT_COUNT, false);
        assertEquals(Arrays.asList("camera", "Birds", "Zoo"), names(albums));
        GroupLoader.sortAlbums(albums, GroupLoader.SORT_NAME, true);
        assertEquals(Arrays.asList("Zoo", "camera", "Birds"), names(albums));
    }
}
