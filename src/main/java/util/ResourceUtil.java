package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.lb.library.FileUtils;
import com.lb.library.StreamUtils;

import executor.BackgroundExecutor;

/**
 * Unpacks downloaded resource zips (frames, templates, borders, pen styles, fonts) into their
 * folders. A resource is ready once its folder exists; its zip is unpacked into a temporary
 * folder first and moved into place when complete, so a half-unpacked folder never counts.
 */
public abstract class ResourceUtil {

    public interface FrameDownloadCallback {
        void onUnzipped();
    }

    public interface UnzipCallback {
        void onFinish();
    }

    /**
     * Unpacks zipPath into dirPath, replacing what was there. False when the zip is missing or
     * broken.
     */
    public static synchronized boolean unzip(String zipPath, String dirPath) {
        if (zipPath == null || dirPath == null || !new File(zipPath).exists()) {
            return false;
        }
        File dir = new File(dirPath);
        File tmp = new File(dirPath + ".unzip");
        FileUtils.delete(tmp);
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.getName().contains("..")) {
                    continue;
                }
                File file = new File(tmp, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.delete(tmp);
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
        }
        FileUtils.delete(dir);
        return tmp.renameTo(dir);
    }

    /**
     * Unpacks on a worker thread; the callback runs there after a successful unpack.
     */
    public static void unzipAsync(String zipPath, String dirPath, FrameDownloadCallback callback) {
        BackgroundExecutor.getExecutor().execute(() -> {
            if (unzip(zipPath, dirPath) && callback != null) {
                callback.onUnzipped();
            }
        });
    }

    public static void unzipAsync(String zipPath, String dirPath, UnzipCallback callback) {
        BackgroundExecutor.getExecutor().execute(() -> {
            if (unzip(zipPath, dirPath) && callback != null) {
                callback.onFinish();
            }
        });
    }

    /**
     * True when the resource's folder exists.
     */
    public static boolean isUnzipped(String zipPath, String dirPath) {
        return dirPath != null && new File(dirPath).isDirectory();
    }

    /**
     * True when the folder exists or the downloaded zip could be unpacked into it now.
     */
    public static boolean ensureUnzipped(String zipPath, String dirPath) {
        return isUnzipped(zipPath, dirPath) || unzip(zipPath, dirPath);
    }

    public static boolean isReady(String zipPath, String dirPath) {
        return ensureUnzipped(zipPath, dirPath);
    }

    public static void markReady(String zipPath, String dirPath) {
        ensureUnzipped(zipPath, dirPath);
    }
}
