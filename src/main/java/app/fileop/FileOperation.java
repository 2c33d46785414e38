package app.fileop;

import android.content.Context;
import android.os.Build;

import app.accredit.FileSource;

/**
 * One file operation on a source, carried out by one of three strategies: through Storage Access
 * Framework documents (when the caller holds a document tree grant), through MediaStore (scoped
 * storage), or by plain java.io on files the app may write directly.
 */
public abstract class FileOperation implements OperationParams {

    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCESS = 1;

    protected final FileSource source;

    public FileOperation(FileSource source) {
        this.source = source;
    }

    @Override
    public String getTargetPath() {
        return source.getCurrentPath();
    }

    @Override
    public FileSource getSource() {
        return source;
    }

    /**
     * Runs the operation. useDocuments picks the document strategy; otherwise files inside the
     * app's own external folder, or any file before scoped storage, are handled directly and the
     * rest goes through MediaStore.
     */
    @Override
    public int execute(Context context, boolean useDocuments, FileTask fileTask) {
        boolean success;
        if (useDocuments) {
            success = renameViaDocuments(context, fileTask);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isAppOwned(context)) {
            success = renameViaMediaStore(context, fileTask);
        } else {
            success = renameFile(context, fileTask);
        }
        return success ? RESULT_SUCCESS : RESULT_FAILED;
    }

    private boolean isAppOwned(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        return dir != null && matchesPath(dir.getParent());
    }

    protected abstract boolean renameViaDocuments(Context context, FileTask task);

    protected abstract boolean renameFile(Context context, FileTask task);

    protected abstract boolean renameViaMediaStore(Context context, FileTask task);

    protected abstract boolean matchesPath(String path);
}
