/*
 * Fetches a zip over HTTP on the download executor and unpacks it into a sibling folder named like
 * the target plus ".part". The unpacked folder replaces the target only after the whole archive
 * has been read. The static running set is the shared state: download adds the name under its lock
 * before any work starts, and the main-thread callback removes it, so isDownloading reports true
 * from the request until the callback. Results come back through mainHandler, so the listener and
 * the error toast run on the main thread.
 */
package com.prisario.camera.watermarks;

import android.os.Handler;
import android.os.Looper;

import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.FileUtils;
import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Downloads a watermark's zip and unpacks it into its folder, then tells the listener on the main
 * thread. A watermark already downloading is not fetched twice.
 */
public final class WatermarkDownloader {

    /**
     * Names of downloads in flight, shared across threads; every read and write holds this set's
     * own monitor. A name stays here from the call to download until the main-thread callback, and
     * a second call in that window returns at once.
     */
    private static final Set<String> running = new HashSet<>();
    /**
     * Bound to the main looper, so the listener and the toast run on the UI thread whatever thread
     * finished the download.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WatermarkDownloader() {
    }

    /**
     * True only for a download started here and not yet reported back; a finished or failed
     * download returns false.
     */
    public static boolean isDownloading(String fileName) {
        synchronized (running) {
            return running.contains(fileName);
        }
    }

    /**
     * @param fileName the zip's address (WatermarkFiles.getFileName)
     * @param index    handed back to the listener unchanged
     */
    public static void download(final String fileName, final String saveDirPath,
                                final WatermarkItemAdapter.OnWatermarkItemListener listener, final int index) {
        synchronized (running) {
            // add returns false for a name already present, so one locked step both rejects a
            // duplicate and reserves the name for this request; a null name is dropped with no
            // callback.
            if (fileName == null || !running.add(fileName)) {
                return;
            }
        }
        BackgroundExecutor.getDownloadExecutor().execute(() -> {
            File dir = new File(saveDirPath);
            boolean success = fetchAndUnzip(fileName, dir);
            // On failure the target folder is deleted, so a failed watermark leaves no folder at
            // saveDirPath.
            if (!success) {
                FileUtils.delete(dir);
            }
            mainHandler.post(() -> {
                synchronized (running) {
                    // The name is freed before the listener runs, so a listener that checks
                    // isDownloading already sees false.
                    running.remove(fileName);
                }
                if (success) {
                    if (listener != null) {
                        listener.unziped(fileName, index);
                    }
                } else {
                    // Every failure, whether an HTTP status or an I/O error, shows this same
                    // toast.
                    AppStateNotifier.showToast(AppContext.getInstance().getContext(), R.string.p_network_request_exception);
                }
            });
        });
    }

    /**
     * Returns true only when the status is 200, every entry was written and the rename into dir
     * succeeded; a non-200 status returns false before any file is touched.
     */
    private static boolean fetchAndUnzip(String url, File dir) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen seconds to connect and thirty between reads; a stalled server ends as an
            // IOException and a false result rather than holding a download thread with no limit.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // For a dir of /x/wm1 the work folder is /x/wm1.part. A leftover from an earlier
            // attempt is deleted first so its files don't mix with this archive.
            File temp = new File(dir.getPath() + ".part");
            FileUtils.delete(temp);
            try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(connection.getInputStream()))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    // Entries whose names contain ".." are passed over and unpacking goes on with
                    // the next one.
                    if (entry.getName().contains("..")) {
                        continue;
                    }
                    File target = new File(temp, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        // Parent folders are made for each file because an archive may list a file
                        // before its directory entry, or without one.
                        target.getParentFile().mkdirs();
                        copy(zip, target);
                    }
                }
            }
            // The old folder is deleted only now, after the whole archive has been read, and the
            // unpacked folder takes its place by rename.
            FileUtils.delete(dir);
            return temp.renameTo(dir);
        } catch (IOException e) {
            // Connection, read and write errors all end here as false; the caller does the cleanup
            // and shows the toast.
            return false;
        } finally {
            if (connection != null) {
                // Runs on every way out, including the early non-200 return.
                connection.disconnect();
            }
        }
    }

    /**
     * A ZipInputStream read returns -1 at the end of the current entry, not of the archive, so the
     * loop writes one file and leaves the stream ready for getNextEntry.
     */
    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
