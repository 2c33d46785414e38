package data;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import database.MediaDatabase;

/**
 * The trash as the screens see it: items kept longer than GalleryConstants.trashKeepDays are
 * deleted for good whenever the trash is read.
 */
public class MediaDataManager {
    private static final MediaDataManager INSTANCE = new MediaDataManager();
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private MediaDataManager() {
    }

    public static MediaDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * True once keepDays whole days have passed since the item was trashed.
     */
    public static boolean isExpired(long deleteTime, long now, int keepDays) {
        return now - deleteTime >= keepDays * DAY_MILLIS;
    }

    public List<ImageEntity> getTrashImages() {
        MediaDatabase database = MediaDatabase.getInstance();
        long now = System.currentTimeMillis();
        List<ImageEntity> kept = new ArrayList<>();
        for (ImageEntity entity : database.getTrashImages()) {
            if (isExpired(entity.getDeleteTime(), now, GalleryConstants.trashKeepDays)) {
                new File(entity.getPath()).delete();
                database.removeFromTrash(entity.getPath());
            } else if (new File(entity.getPath()).exists()) {
                kept.add(entity);
            } else {
                database.removeFromTrash(entity.getPath());
            }
        }
        return kept;
    }
}
