/*
 * Saves one bitmap from a BitmapProvider to storage as JPEG or PNG on a worker thread, reporting
 * progress through listener fields inherited from SaveTask. run drives the sequence: it checks
 * storage, fetches the bitmap, picks a writer by API level, compresses into the writer's stream,
 * closes it with a success flag, then publishes the saved path. Each of the three normal exits
 * from run calls notifyFinished, so listeners see progress 100 and then onSaveTaskEnd.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Build;
import android.os.Environment;

import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.lb.library.AppContext;
import com.lb.library.MainHandler;

import java.io.IOException;
import java.io.OutputStream;

import app.media.AppBusManager;
import app.media.UriUtils;

public class ImageSaveTask extends SaveTask {

    private Context context;
    private BitmapProvider source;
    private String path;
    private String format;

    public ImageSaveTask(BitmapProvider source, String path, String format) {
        this.source = source;
        this.path = path;
        this.format = format;
        this.context = AppContext.getInstance().getContext();
    }

    /**
     * Stores progress at once on the calling thread so pollers such as SaveTaskManager.getProgress
     * see it immediately, while the listener callback is posted to the main thread; the listener
     * field is read again when the post runs.
     */
    private void notifyProgress(final int progress) {
        this.progress = progress;
        if (listener != null) {
            MainHandler.getInstance().post(new Runnable() {

                public void run() {
                    listener.onProgressChanged(progress);
                }
            });
        }

    }

    /**
     * Posted after the 100 update, and main-thread posts run in order, so the listener gets 100
     * before onSaveTaskEnd; clearing it on the main thread stops any later callbacks.
     */
    private void notifyFinished() {
        notifyProgress(100);
        if (listener != null) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onSaveTaskEnd();
                    listener = null;
                }
            });
        }
    }

    @Override
    public void run() {

        // Without mounted external storage nothing is written and the task ends with no saved
        // path.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            notifyFinished();
            return;
        }

        notifyProgress(0);
        Bitmap bitmap = source.getBitmap();
        // Fetching the bitmap can be slow, so cancellation is checked before any output is
        // created.
        if (cancelState.isCancelled()) {
            notifyFinished();
            return;
        }

        notifyProgress(60);
        boolean isSuccess = false;
        SaveOutput saveOutput = SaveUtils.createSaveOutput(context, bitmap, path, format, null);

        StreamWriter writer;
        // From API 30 the save goes through MediaStore unless SaveUtils reports that direct writes
        // are allowed; otherwise the file is written directly.
        if (Build.VERSION.SDK_INT >= 30 && !SaveUtils.canWriteDirectly()) {
            writer = new MediaStoreWriter(saveOutput);
        } else {
            writer = new LegacyFileWriter(saveOutput);
        }
        OutputStream out = null;
        try {
            out = writer.openOutputStream();
            if (out != null) {
                // Formats equal to the first two IMAGE_EXTENSIONS entries are compressed as JPEG,
                // every other format as PNG; PNG is lossless and ignores the quality value.
                if (format.equals(UriUtils.IMAGE_EXTENSIONS[0]) || format.equals(UriUtils.IMAGE_EXTENSIONS[1])) {
                    bitmap.compress(CompressFormat.JPEG, 100, out);
                } else {
                    bitmap.compress(CompressFormat.PNG, 100, out);
                }
                // A cancel that arrives during compression still marks the save as failed, and
                // closeStream receives that flag.
                isSuccess = !cancelState.isCancelled();
            }
            notifyProgress(95);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when opening throws or returns null, so the writer always gets the stream
            // (possibly null) and whether the save succeeded.
            writer.closeStream(out, isSuccess);
        }

        // photoSaveListener is cleared after one call, so it fires at most once per task.
        if (isSuccess) {
            savedPaths.add(saveOutput.getPath());
            AppBusManager.getInstance().notifyDataChanged();
            if (photoSaveListener != null) {
                photoSaveListener.onPhotosSaved(savedPaths);
                photoSaveListener = null;
            }
        }

        notifyFinished();
    }
}
