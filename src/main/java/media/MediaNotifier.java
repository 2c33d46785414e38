package media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lb.library.AppContext;

/**
 * Tells MediaStore and content observers that a media file changed.
 */
public final class MediaNotifier {
    private static final MediaNotifier INSTANCE = new MediaNotifier();

    private MediaNotifier() {
    }

    public static MediaNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Scans the file at its (new) path and notifies observers of its Uri.
     */
    public void notifyUpdated(String path, Uri uri) {
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
        if (uri != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }
}
