package downloader;

import java.util.concurrent.Executor;

/**
 * A download of one file; the url is also the key listeners match. Built in one chain and passed
 * to {@link DownloadManager#start(SingleDownloadRequest)}.
 */
public class SingleDownloadRequest {
    String url;
    boolean resumable;
    PathProvider pathProvider;
    DownloadListener listener;
    int versionCode;
    String updateUrl;
    Executor executor;

    public SingleDownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * True continues a partial download left by an earlier attempt instead of starting over.
     */
    public SingleDownloadRequest setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    public SingleDownloadRequest setPathProvider(PathProvider pathProvider) {
        this.pathProvider = pathProvider;
        return this;
    }

    public SingleDownloadRequest setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The app's version and the url of the update description: when the download fails and the
     * description names a newer version, the download ends with result 2.
     */
    public SingleDownloadRequest setUpdateCheck(int versionCode, String updateUrl) {
        this.versionCode = versionCode;
        this.updateUrl = updateUrl;
        return this;
    }

    public SingleDownloadRequest setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }
}
