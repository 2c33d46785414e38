/*
 * Renames or moves one file from the source's root path to its selected path, with three
 * strategies: Storage Access Framework documents, plain java.io renaming, and a MediaStore content
 * Uri. Each strategy checks the task for cancellation before touching the file. Each reports a
 * boolean result, mostly by checking that the destination exists afterwards.
 */
package app.fileop;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Log;

import app.accredit.ExtendedFileSource;

import app.storage.DocumentUtils;
import app.storage.MediaFileOps;

import com.lb.library.DebugLog;

import java.io.File;

import app.mediastore.MediaStoreHelper;

public class RenameOperation extends FileOperation {

    public RenameOperation(ExtendedFileSource source) {
        super(source);
    }

    @Override
    protected boolean renameViaDocuments(Context context, FileTask task) {
        // The root path is the existing file and the selected path is the destination. The new
        // display name is the destination's last path segment.
        try {
            String path = ((ExtendedFileSource) source).getRootPath();
            String targetPath = ((ExtendedFileSource) source).getSelectedPath();
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            String name = new File(targetPath).getName();
            if (FileTask.isCancelled(task)) return false;
            File newFile = new File(targetPath);
            // The destination parent is created first so that a document Uri can be built for it
            // below.
            if (!newFile.getParentFile().exists()) {
                DocumentUtils.createDirectory(context, newFile.getParent());
            }
            ContentResolver contentResolver = context.getContentResolver();
            Uri sourceFileUri = Uri.parse(DocumentUtils.toDocumentUri(context, path));
            Uri sourceTreeUri = Uri.parse(DocumentUtils.toDocumentUri(context, file.getParent()));
            Uri targetTreeUri = Uri.parse(DocumentUtils.toDocumentUri(context, newFile.getParent()));
            // A document changes directory only through moveDocument, which needs API 24. Below
            // that only the name changes, so a cross-directory rename reports false unless the
            // target path already exists.
            if (!sourceTreeUri.equals(targetTreeUri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // moveDocument returns the moved document's new Uri, and the rename has to use
                // that Uri instead of the old one.
                sourceFileUri = DocumentsContract.moveDocument(contentResolver, sourceFileUri, sourceTreeUri, targetTreeUri);
            }
            DocumentsContract.renameDocument(contentResolver, sourceFileUri, name);
            // Success is judged by the destination path existing on disk, not by the Uri that
            // renameDocument returns.
            return new File(targetPath).exists();
        } catch (Exception e) {
            // Any exception from the Uri conversion or the provider calls ends as false.
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected boolean renameFile(Context context, FileTask task) {
        // This strategy takes the existing file from getTargetPath(), not from the root path that
        // the other two strategies use.
        File file = new File(getTargetPath());
        if (!file.exists()) {
            return false;
        }
        String targetPath = ((ExtendedFileSource) source).getSelectedPath();
        if (FileTask.isCancelled(task)) return false;
        // File.renameTo fails across mount points or when the destination cannot be written, and
        // both cases return false.
        boolean success = file.renameTo(new File(targetPath));
        if (!success) {
            return false;
        }
        file = new File(targetPath);
        return file.exists();
    }


    @Override
    protected boolean renameViaMediaStore(Context context, FileTask task) {
        if (FileTask.isCancelled(task)) return false;
        // A Uri already held by the source is preferred; otherwise MediaStore is queried by the
        // root path.
        Uri uri = ((ExtendedFileSource) source).getFileUri(2);
        if (uri == null) {
            uri = MediaStoreHelper.queryMediaUri(context, ((ExtendedFileSource) source).getRootPath());
        }
        if (uri == null) {
            if (DebugLog.enabled) {
                Log.e("FileOperation", "Can't find Media Uri for file:" + ((ExtendedFileSource) source).getRootPath());
            }
            // With no MediaStore entry at all, it falls back to a direct file rename that does not
            // go through MediaStore.
            return new File(((ExtendedFileSource) source).getRootPath()).renameTo(new File(((ExtendedFileSource) source).getSelectedPath()));
        }
        // The old location passed here is the current path, not the root path.
        return MediaFileOps.renameWithUri(context, uri, ((ExtendedFileSource) source).getCurrentPath(), ((ExtendedFileSource) source).getSelectedPath());
    }

    @Override
    protected boolean matchesPath(String path) {
        // Matches when the root path begins with the given path or the selected path contains it
        // anywhere. For example, /sdcard/DCIM matches a root of /sdcard/DCIM/a.jpg.
        return ((ExtendedFileSource) source).getRootPath().startsWith(path)
                || ((ExtendedFileSource) source).getSelectedPath().contains(path);
    }
}
