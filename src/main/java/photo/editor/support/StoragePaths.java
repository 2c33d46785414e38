/*
 * Holds the editor's base directory and resolves names against it by plain string concatenation.
 * initStorageDirectory picks the base: either a folder named appName under the external storage
 * root, or FileUtils.getAppStoragePath(). It records the legacy choice in EditorSettings and
 * points the download root at "Download" under the base. Until initStorageDirectory runs,
 * baseDirectory is "", and every resolved path is just the bare name.
 */
package photo.editor.support;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.prisario.photoeditor.model.download.DownloadUrls;
import com.lb.library.AppContext;
import com.lb.library.FileUtils;

import java.io.File;

import com.lb.library.StorageUtil;

/**
 * editor-local storage path layout. External storage root + base
 * directory + asset-path prefix.
 */
public abstract class StoragePaths {
    /** filesystem root (=&gt; something like /storage/emulated/0). */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** base folder for editor files, set via {@link #initStorageDirectory}. */
    public static String baseDirectory = "";
    /** asset prefix used by mosaic groups. */
    public static String assetPathPrefix = "file:///android_asset/";

    /** app-private dir for editor cache files (Android/data/&lt;pkg&gt;/files/EditorCache). */
    public static File getCacheDirectory() {
        return AppContext.getInstance().getContext().getExternalFilesDir("EditorCache");
    }

    /**
     * Creates the directory and any parents if needed, ignoring whether mkdirs succeeded, and
     * returns the File either way.
     */
    public static File getDirectory(String name) { File dir = new File(resolvePath(name)); dir.mkdirs(); return dir; }

    public static String resolvePath(String path) {
        // No separator is added, so the base must end with one. For example,
        // "/storage/emulated/0/Editor/" + "Crop" gives "/storage/emulated/0/Editor/Crop".
        return baseDirectory.concat(path);
    }

    public static void initStorageDirectory(Context context, String appName) {
        if (StorageUtil.isScopedStorage(context)) {
            baseDirectory = FileUtils.getAppStoragePath();
            // The legacy flag only ever changes from true to false here. Once cleared, later runs
            // take the final branch and never return to the shared folder.
            EditorSettings.getInstance().setExternalStorageLegacy(false);
        } else if (EditorSettings.getInstance().isExternalStorageLegacy()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and later, the platform's own legacy-storage state decides; losing it moves
                // the base to app storage for good.
                if (Environment.isExternalStorageLegacy()) {
                    baseDirectory = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(appName).concat("/");
                } else {
                    baseDirectory = FileUtils.getAppStoragePath();
                    EditorSettings.getInstance().setExternalStorageLegacy(false);
                }
            } else {
                baseDirectory = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(appName).concat("/");
            }
        } else {
            baseDirectory = FileUtils.getAppStoragePath();
        }
        // Runs after the base is chosen, so downloads follow whichever directory was selected.
        DownloadUrls.setRootPath(resolvePath("Download"));
    }
}
