package fileutil;

import executor.BackgroundExecutor;

/**
 * The resource unzip helpers of util.ResourceUtil (inherited), with the spellings used by the
 * frame and template lists: checkUnzipped, and an unzipAsync whose callback is onComplete.
 */
public abstract class ResourceUtil extends util.ResourceUtil {

    public interface FrameDownloadCallback {
        /**
         * Runs on the worker thread after a successful unpack.
         */
        void onComplete();
    }

    /**
     * True when the resource folder exists or the downloaded zip could be unpacked into it now.
     */
    public static boolean checkUnzipped(String zipPath, String dirPath) {
        return ensureUnzipped(zipPath, dirPath);
    }

    public static void unzipAsync(String zipPath, String dirPath, FrameDownloadCallback callback) {
        BackgroundExecutor.getExecutor().execute(() -> {
            if (unzip(zipPath, dirPath) && callback != null) {
                callback.onComplete();
            }
        });
    }
}
