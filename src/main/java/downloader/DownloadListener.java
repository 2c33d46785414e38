package downloader;

/**
 * Progress of a download identified by its key (usually its url, or a group name). Callbacks
 * arrive on the main thread. The end result is 0 when done, 1 on failure, 2 when the resource
 * needs a newer app version and 3 when cancelled.
 */
public interface DownloadListener {
    void onDownloadStart(String key);

    void onDownloadProgress(String key, long current, long total);

    void onDownloadEnd(String key, int result);
}
