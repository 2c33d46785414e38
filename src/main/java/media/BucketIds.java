package media;

import java.io.File;
import java.util.Locale;

import storage.StorageManager;

/**
 * Identifies the camera's current album the way MediaStore does: the bucket id of a folder is the
 * hash code of its lower-cased absolute path.
 */
public final class BucketIds {

    private BucketIds() {
    }

    public static int getCurrentId(StorageManager storageManager) {
        String path = new File(storageManager.getSaveDirectory()).getAbsolutePath();
        return path.toLowerCase(Locale.ROOT).hashCode();
    }
}
