/*
 * Wraps another runner with a DownloadGate check on the download type and md5. The check runs
 * before or after the download, as DownloadGate.shouldCheckFirst decides.
 */
package app.download;

import com.lb.library.CancelToken;

import downloadgate.DownloadGate;

class GatedDownloadRunner implements DownloadRunner {
    private final DownloadRunner delegate;
    private final int downloadType;
    private final String md5;

    public GatedDownloadRunner(DownloadRunner delegate, int type, String md5) {
        this.delegate = delegate;
        this.downloadType = type;
        this.md5 = md5;
    }

    @Override
    public int run(DownloadRequest request, CancelToken isCancel, DownloadTask downloadTask) {
        // With the check after the download, only a failed result of 1 can become 2, and only when
        // the gate answers 2; any other result passes through.
        if (!DownloadGate.shouldCheckFirst()) {
            int result = delegate.run(request, isCancel, downloadTask);
            if (result == 1 && DownloadGate.check(downloadType, md5) == 2) {
                return 2;
            }
            return result;
        }
        // With the check first, gate 2 returns 2 and gate 1 runs the download. Any other answer
        // returns 1 without downloading.
        int gate = DownloadGate.check(downloadType, md5);
        if (gate == 2) {
            return 2;
        }
        return (gate == 1) ? delegate.run(request, isCancel, downloadTask) : 1;
    }
}
