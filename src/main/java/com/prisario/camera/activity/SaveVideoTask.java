/*
 * Runs on the background executor after a finished recording. It copies the temporary file to a
 * unique, timestamped mp4 in the save directory, registers it with the media store and the app's
 * MediaDatabase, and posts a gallery event. It then deletes the temporary file and shows the
 * outcome, and on success calls onVideoSaved on the UI thread.
 */
package com.prisario.camera.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.EntityFactory;
import com.lb.library.StorageUtil;
import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;

import database.MediaDatabase;

import event.GalleryEvent;

import bus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

import storage.FileStorage;

import media.MediaUtil;

/**
 * 后台线程，保存视频
 */
class SaveVideoTask implements Runnable {

    final RecordCallback callback;

    SaveVideoTask(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        long timeMillis = System.currentTimeMillis();
        // Names the file after the current time as yyyyMMdd_HHmmss in the default locale.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(timeMillis);
        String basePath = FileStorage.getSaveDir().concat(File.separator).concat(fileName);
        String recordPath = basePath;
        File tempFile = new File(recordPath + ".mp4");
        // Tries base.mp4, then base_1.mp4 up to base_999.mp4; if base.mp4 and base_1.mp4 exist,
        // base_2.mp4 is used. After 999 tries the loop stops on base_999 even if that file exists.
        int i = 1;
        while (i < 1000 && tempFile.exists()) {
            recordPath = basePath + "_" + i;
            tempFile = new File(recordPath + ".mp4");
            i++;
        }
        recordPath = recordPath + ".mp4";
        if (FileStorage.copyFile(callback.activity.recordFile.getPath(), recordPath, false)) {
            // Orientation and location come from the source video, the size from the last rendered
            // frame, and the duration from the renderer.
            long duration = callback.activity.mVideoRenderer.getDuration();
            int orientation = callback.activity.mImageEntity.getOrientation();
            ImageEntity data = EntityFactory.createVideo(recordPath, orientation, callback.activity.mVideoWidth,
                    callback.activity.mVideoHeight, duration);
            data.setLatitude(callback.activity.mImageEntity.getLatitude());
            data.setLongitude(callback.activity.mImageEntity.getLongitude());
            Context context = AppContext.getInstance().getContext();
            // Under scoped storage, the media id is looked up and the file scanned. Otherwise a
            // row is inserted directly and the id comes from the returned URI; a null URI leaves
            // the id unset.
            if (StorageUtil.isScopedStorage()) {
                data.setId(MediaUtil.getMediaId(context, recordPath));
                MediaScannerConnection.scanFile(AppContext.getInstance().getContext(), new String[]{recordPath}, null, null);
            } else {
                // A capacity of 8 matches the eight columns put below.
                ContentValues videoValues = new ContentValues(8);
                videoValues.put(MediaStore.Video.Media.TITLE, fileName);
                videoValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                videoValues.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
                videoValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                videoValues.put(MediaStore.Video.Media.DATA, recordPath);
                videoValues.put(MediaStore.Video.Media.WIDTH, callback.activity.mVideoWidth);
                videoValues.put(MediaStore.Video.Media.HEIGHT, callback.activity.mVideoHeight);
                videoValues.put(MediaStore.Video.Media.DURATION, duration);
                Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
                if (uri != null) {
                    data.setId(ContentUris.parseId(uri));
                }
            }
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(data);
            // Adds the entity to the app database and posts GalleryEvent 0 so listeners can
            // refresh.
            MediaDatabase.getInstance().addEntities(list, false, true);
            EventBus.getInstance().post(GalleryEvent.create(0));
            // A scan broadcast is sent in both storage branches.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(recordPath)));
            AppContext.getInstance().getContext().sendBroadcast(intent);
        } else {
            recordPath = null;
        }
        // The temporary file is deleted whether or not the copy succeeded.
        if (callback.activity.recordFile.exists()) {
            callback.activity.recordFile.delete();
            callback.activity.recordFile = null;
        }
        // recordPath is null only when the copy failed, which shows the error message.
        if (recordPath == null || recordPath.trim().length() == 0) {
            AppStateNotifier.show(callback.activity, R.string.save_error_message);
        } else {
            AppStateNotifier.show(callback.activity, R.string.save_video_success);
            // Copied into a local for the lambda, because recordPath is reassigned above.
            String savedPath = recordPath;
            callback.activity.runOnUiThread(() -> callback.activity.onVideoSaved(savedPath));
        }
    }
}
