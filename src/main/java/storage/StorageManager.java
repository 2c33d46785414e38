package storage;

import media.MediaPaths;

/**
 * Knows the folder the camera currently saves into; it follows the storage root chosen in the
 * settings.
 */
public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public String getSaveDirectory() {
        return MediaPaths.toAlbumPath(StoragePaths.getRootPath());
    }
}
