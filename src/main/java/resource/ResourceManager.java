package resource;

import android.content.Context;
import android.content.res.AssetManager;

import com.lb.library.AppContext;
import com.lb.library.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resources shipped inside the app (assets folder "resource") are copied once into the local root,
 * where the camera reads them as files like the downloaded ones. Files already there are kept.
 */
public class ResourceManager {
    private static final String ASSET_DIR = "resource";
    private static final ResourceManager INSTANCE = new ResourceManager();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void copyAssets() {
        Context context = AppContext.getInstance().getContext();
        try {
            copy(context.getAssets(), ASSET_DIR, new File(PathUtils.getLocalRoot(), ASSET_DIR));
        } catch (IOException e) {
            // A copy that failed half way is finished on the next launch.
        }
    }

    private static void copy(AssetManager assets, String assetPath, File target) throws IOException {
        String[] children = assets.list(assetPath);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, assetPath + "/" + child, new File(target, child));
            }
            return;
        }
        if (target.exists() || !assetPath.contains("/")) {
            return;
        }
        File temp = new File(target.getPath() + ".tmp");
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        temp.renameTo(target);
    }
}
