package art;

import android.content.Context;

import com.lb.library.PathUtils;

import java.io.File;

/**
 * The editor's "art" resources (frames, templates, collages...) are downloaded into a folder of
 * that name under the local root; init makes sure the folder exists.
 */
public final class ArtConfig {
    private static final String ROOT_DIR = "art";

    private ArtConfig() {
    }

    public static void init(Context context) {
        File dir = new File(PathUtils.getLocalRoot(), ROOT_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}
