package app.storage;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.lb.library.StorageUtil;

import java.io.File;

/**
 * Storage Access Framework helpers: maps a file path to a document Uri under a tree the user has
 * granted to the app (for example the root of an SD card).
 */
public final class DocumentUtils {

    private DocumentUtils() {
    }

    /**
     * The document Uri (as a string) of path inside a granted tree, or null when no granted tree
     * holds it.
     */
    public static String toDocumentUri(Context context, String path) {
        String volumeRoot = findVolumeRoot(context, path);
        if (volumeRoot == null) {
            return null;
        }
        Uri treeUri = findTreeUri(context, volumeRoot);
        if (treeUri == null) {
            return null;
        }
        String treeId = DocumentsContract.getTreeDocumentId(treeUri);
        int colon = treeId.indexOf(':');
        String volumeId = colon >= 0 ? treeId.substring(0, colon) : treeId;
        String relative = path.length() > volumeRoot.length() ? path.substring(volumeRoot.length() + 1) : "";
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, volumeId + ":" + relative).toString();
    }

    /**
     * Creates path and any missing parent folders as documents. True when the folder exists
     * afterwards.
     */
    public static boolean createDirectory(Context context, String path) {
        File dir = new File(path);
        if (dir.exists()) {
            return dir.isDirectory();
        }
        File parent = dir.getParentFile();
        if (parent == null || !createDirectory(context, parent.getAbsolutePath())) {
            return false;
        }
        String parentUri = toDocumentUri(context, parent.getAbsolutePath());
        if (parentUri == null) {
            return false;
        }
        try {
            DocumentsContract.createDocument(context.getContentResolver(), Uri.parse(parentUri),
                    DocumentsContract.Document.MIME_TYPE_DIR, dir.getName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return dir.exists();
    }

    private static String findVolumeRoot(Context context, String path) {
        if (path == null) {
            return null;
        }
        for (String root : StorageUtil.getStoragePaths(context)) {
            if (path.equals(root) || path.startsWith(root + "/")) {
                return root;
            }
        }
        return null;
    }

    private static Uri findTreeUri(Context context, String volumeRoot) {
        String name = new File(volumeRoot).getName();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            if (!permission.isWritePermission() || !DocumentsContract.isTreeUri(uri)) {
                continue;
            }
            String treeId = DocumentsContract.getTreeDocumentId(uri);
            int colon = treeId.indexOf(':');
            String volumeId = colon >= 0 ? treeId.substring(0, colon) : treeId;
            // The primary volume is called "primary"; other volumes by their id, which is also
            // the last segment of their path (e.g. /storage/1234-5678).
            boolean primary = "primary".equals(volumeId) && name.equals("0");
            if (primary || volumeId.equals(name)) {
                return uri;
            }
        }
        return null;
    }
}
