/*
 * Holds one tagged download's state, result, sizes and listener. When a listener is attached late,
 * it replays the current state so the listener catches up. Subclasses supply start, complete,
 * cancel and tag listing.
 */
package app.download;

import java.util.List;

import downloader.DownloadListener;
import downloadcore.DownloadRunnerProvider;

public abstract class DownloadTagState implements DownloadTask {
    protected final String tag;
    protected final DownloadRunnerProvider manager;
    protected int state;
    /**
     * Stays -1 until a result is stored; attachListener passes whatever is here to onDownloadEnd.
     */
    protected int result = -1;
    protected long totalSize;
    protected long downloadedSize;
    protected DownloadListener listener;

    public DownloadTagState(DownloadRunnerProvider manager, String tag) {
        this.tag = tag;
        // 1: 空闲, 2: 下载中, 3: 已结束
        this.state = 1;
        this.manager = manager;
    }

    public int getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    /**
     * An idle task gives no callbacks. An ended task gives onDownloadEnd with the stored result. A
     * downloading task gives onDownloadStart, plus a progress call only when both sizes are above
     * zero: 300 of 1000 bytes is replayed, but 0 of 1000 is not. A null listener just clears the
     * field.
     */
    public void attachListener(DownloadListener listener) {
        this.listener = listener;
        if (listener != null) {
            if (state == 1) {
                return;
            }
            if (state == 3) {
                listener.onDownloadEnd(tag, result);
            } else if (state == 2) {
                listener.onDownloadStart(tag);
                if (totalSize > 0 && downloadedSize > 0) {
                    listener.onDownloadProgress(tag, downloadedSize, totalSize);
                }
            }
        }
    }

    public abstract boolean cancel(String tag);

    public abstract void complete(String tag, int result);

    public abstract void start(String tag);

    public abstract List listTags();

    @Override
    public String toString() {
        return "DownloadTagState{" +
                "mTag='" + tag +
                "'mState='" + state +
                "'mResult='" + result +
                "'mDownloadListener='" + listener +
                "'}";
    }
}
