package app.download;

import com.lb.library.CancelToken;

/**
 * Carries out one request. Returns 0 when done, 1 on failure, 2 when the gate refused the
 * resource and 3 when cancelled.
 */
public interface DownloadRunner {
    int run(DownloadRequest request, CancelToken isCancel, DownloadTask downloadTask);
}
