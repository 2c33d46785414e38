package com.prisario.photoeditor.manager.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.lb.library.AppContext;

import java.io.File;

/**
 * Document-tree access for saving to a removable card on systems where the app cannot write there
 * directly: whether a save folder needs it, asking the user to pick the card's root (request
 * {@link #REQUEST_CODE}), and keeping the grant.
 */
public class DocumentsUtils {
    public static final int REQUEST_CODE = 8000;

    /**
     * True when the folder lies on a secondary volume that is neither writable nor covered by a
     * kept tree grant. A null folder means the default one, which never needs a grant.
     */
    public static boolean isPermissionRequired(Context context, String folder) {
        if (folder == null) {
            return false;
        }
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (folder.startsWith(primary)) {
            return false;
        }
        File dir = new File(folder);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir != null && dir.canWrite()) {
            return false;
        }
        String volume = getVolumeId(folder);
        if (volume == null) {
            return false;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && DocumentsContract.isTreeUri(permission.getUri())
                    && DocumentsContract.getTreeDocumentId(permission.getUri()).startsWith(volume + ":")) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE);
    }

    public static void persistUriPermission(Uri treeUri) {
        AppContext.getInstance().getContext().getContentResolver().takePersistableUriPermission(treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * "/storage/1A2B-3C4D/DCIM" gives "1A2B-3C4D".
     */
    private static String getVolumeId(String path) {
        String[] parts = path.split("/");
        return parts.length > 2 && "storage".equals(parts[1]) ? parts[2] : null;
    }
}
