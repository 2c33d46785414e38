package app.download;

/**
 * Receives the progress of a running download, keyed by its url.
 */
public interface DownloadTask {
    void onDownloadProgress(String url, long current, long total);
}
