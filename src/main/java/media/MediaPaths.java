package media;

import android.os.Environment;

/**
 * The camera album: the folder photos and videos are saved in, under a storage root.
 */
public final class MediaPaths {

    private MediaPaths() {
    }

    /**
     * "/storage/emulated/0" gives "/storage/emulated/0/DCIM/Camera".
     */
    public static String toAlbumPath(String rootPath) {
        return rootPath + "/" + Environment.DIRECTORY_DCIM + "/Camera";
    }
}
