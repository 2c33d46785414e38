package storage;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.lb.library.AppContext;
import com.lb.library.StorageUtil;

import java.io.File;
import java.util.List;

import settings.CameraSettings;

/**
 * Where the camera keeps its files: the primary shared storage, or the SD card when the user chose
 * it ("save_sd") and the card can be written. init finds the card.
 */
public final class StoragePaths {
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /**
     * Root of the removable SD card, e.g. "/storage/1234-5678", or null when there is none.
     */
    public static volatile String sdcardPath;

    private StoragePaths() {
    }

    /**
     * Looks for a second mounted storage volume and takes it as the SD card.
     */
    public static void init(Context context) {
        List<String> paths = StorageUtil.getStoragePaths(context);
        sdcardPath = paths.size() > 1 ? paths.get(1) : null;
    }

    /**
     * The storage root the camera saves under.
     */
    public static String getRootPath() {
        if (CameraSettings.getInstance().getBoolean("save_sd", false) && isSdcardUsable()) {
            return sdcardPath;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Under scoped storage media are written through MediaStore, so a mounted card is enough.
     * Before that the card must be writable by path or through a granted document tree.
     */
    public static boolean isSdcardUsable() {
        String path = sdcardPath;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File root = new File(path);
        if (StorageUtil.isScopedStorage()) {
            return root.exists();
        }
        return root.canWrite() || hasSdcardPermission();
    }

    /**
     * Whether a document tree picked by the user lies on the SD card (its document id starts with
     * the card's volume name, e.g. "1234-5678:").
     */
    public static boolean isSdcardUri(Uri treeUri) {
        String path = sdcardPath;
        if (treeUri == null || TextUtils.isEmpty(path) || !EXTERNAL_STORAGE_AUTHORITY.equals(treeUri.getAuthority())) {
            return false;
        }
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        String volume = new File(path).getName();
        return documentId != null && documentId.startsWith(volume + ":");
    }

    private static boolean hasSdcardPermission() {
        Context context = AppContext.getInstance().getContext();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && isSdcardUri(permission.getUri())) {
                return true;
            }
        }
        return false;
    }
}
