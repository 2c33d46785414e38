/*
 * Keeps the app's photo table in step with MediaStore images. A scan, queued by requestScan on a
 * background executor, reads every image row newest first and skips hidden or excluded paths. It
 * then deletes stored photos that are no longer present, inserts the current set, and tells
 * listeners when something was removed or added. MediaChangeObserver, registered via
 * registerObserver, triggers those scans when the image collection changes. One lazily built
 * instance holds the listener list, the observer and the reusable scan task.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.DefaultPhotoDataSource;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.IOUtils;
import com.lb.library.MainHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.database.PhotoDao;

import executor.BackgroundExecutor;

import photo.editor.support.SyncExecutors;

import com.lb.library.FileUtils;

public class AppBusManager {
    private static final String[] PROJECTION;
    private static final Uri IMAGE_URI;
    /**
     * Set true by the first scan and never cleared in this class.
     */
    public static boolean scanned;

    static {
        IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        PROJECTION = new String[]{
                Media._ID,
                Media.DATA,
                Media.DATE_TAKEN,
                Media.DATE_MODIFIED,
                Media.BUCKET_ID,
                Media.BUCKET_DISPLAY_NAME
        };
    }

    private final Context context;
    private final List listeners;
    private final MediaChangeObserver changeObserver;
    private ScanTask scanTask;
    private static volatile AppBusManager instance;

    private class ScanTask implements Runnable {

        @Override
        public void run() {
            scanMediaStore();
        }

    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static AppBusManager getInstance() {
        if (instance == null) {
            synchronized (AppBusManager.class) {
                if (instance == null) {
                    instance = new AppBusManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a Photo from the current cursor row, or returns null so the caller skips the row.
     */
    private static Photo readPhoto(Cursor cursor, boolean checkExist) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(Media._ID));
        String data = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
        // Skip excluded or hidden files
        if (FileUtils.isExcludedPath(data) || FileUtils.isHiddenPath(data)) {
            return null;
        }
        File file = null;
        // Existence and non-zero length are checked only when the database already held photos. In
        // that case the file's own modification time also replaces the stored column value.
        if (checkExist) {
            file = new File(data);
            if (!file.exists() || file.length() == 0) {
                return null;
            }
        }
        long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DATE_TAKEN));
        long dateModify;
        if (file != null) {
            dateModify = file.lastModified();
        } else {
            dateModify = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DATE_MODIFIED)) * 1000L;
        }
        // Scales down very large values: 1,500,000,000,000,000 divided by 10^12 gives 1500, which
        // is above 1000, so the value is divided by 1000. A zero or negative value falls back to
        // the modification time.
        if (dateTaken > 0 && dateTaken / 1000000000000L > 1000) {
            dateTaken = dateTaken / 1000;
        } else if (dateTaken <= 0) {
            dateTaken = dateModify;
        }
        long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(Media.BUCKET_ID));
        String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME));
        // An empty bucket name falls back to the file name taken from the path.
        if (TextUtils.isEmpty(bucketName)) {
            bucketName = FileUtils.getFileName(data);
        }
        Photo photo = new Photo();
        photo.setId(id);
        photo.setData(data);
        photo.setDateTaken(dateTaken);
        photo.setLastModify(dateModify);
        photo.setBucketId(bucketId);
        photo.setBucketName(bucketName);
        return photo;
    }

    private AppBusManager() {
        scanTask = new ScanTask();
        context = AppContext.getInstance().getContext();
        changeObserver = new MediaChangeObserver();
        listeners = new ArrayList();
    }

    private void scanMediaStore() {
        // Snapshot of the stored photos. When it is empty, this pass skips the per-file existence
        // checks in readPhoto.
        final List<Photo> photosInDatabase = PhotoDao.getInstance().getAllPhotos();
        boolean cacheExist = photosInDatabase.size() > 0;
        final List<Photo> photos = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    IMAGE_URI,
                    PROJECTION,
                    null,
                    null,
                    "[" + Media.DATE_TAKEN + "] DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Photo photo = readPhoto(cursor, cacheExist);
                    if (photo != null) {
                        photos.add(photo);
                    }
                }
            }
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
            return;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        List removePhotos = new ArrayList();
        for (Photo photo : photosInDatabase) {
            // Relies on Photo equality to match database entries against freshly read ones.
            if (!photos.contains(photo)) {
                removePhotos.add(photo);
            }
        }
        PhotoDao.getInstance().deletePhotos(removePhotos);
        // Every current photo is passed to insert, not only the new ones.
        PhotoDao.getInstance().insertPhotos(photos);
        // Listeners are notified only of removals or a larger photo count than before.
        if (removePhotos.size() > 0 || photos.size() > photosInDatabase.size()) {
            notifyDataChanged();
        }
        // When the first scan started from an empty database, one more scan runs right away. The
        // table is now filled, so that scan does the existence checks. scanned is set first, so
        // this recursion happens at most once.
        if (!scanned) {
            scanned = true;
            if (!cacheExist) {
                scanMediaStore();
            }
        }
    }

    public void addListener(CameraResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CameraResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners are called directly on the main thread and posted through MainHandler otherwise.
     */
    public void notifyDataChanged() {
        if (BackgroundExecutor.isMainThread()) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((CameraResultListener) it.next()).onDataChange();
            }
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((CameraResultListener) it.next()).onDataChange();
                }
            }
        });
    }

    public void registerObserver(Context context) {
        // Watches the external images collection, including descendant Uris.
        context.getContentResolver().registerContentObserver(IMAGE_URI, true, changeObserver);
    }

    public void requestScan() {
        // Scans run only when the configured data source is a DefaultPhotoDataSource. Each request
        // queues the same ScanTask instance.
        if (ActivityNavigator.getConfig().getDataSource() instanceof DefaultPhotoDataSource) {
            SyncExecutors.getExecutor().execute(scanTask);
        }
    }
}
