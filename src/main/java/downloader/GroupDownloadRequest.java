package downloader;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * A download of several files that succeeds or fails as one, e.g. every image of a sticker or
 * background group. The url is the group's key; each file url is saved where the path provider
 * puts it.
 */
public class GroupDownloadRequest {
    String url;
    List<String> fileNames;
    PathProvider pathProvider;
    DownloadListener listener;
    int versionCode;
    String updateUrl;
    Executor executor;

    public GroupDownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The urls of the files of the group.
     */
    public GroupDownloadRequest setFileNames(List fileNames) {
        this.fileNames = fileNames;
        return this;
    }

    public GroupDownloadRequest setPathProvider(PathProvider pathProvider) {
        this.pathProvider = pathProvider;
        return this;
    }

    public GroupDownloadRequest setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * See {@link SingleDownloadRequest#setUpdateCheck(int, String)}.
     */
    public GroupDownloadRequest setUpdateCheck(int versionCode, String updateUrl) {
        this.versionCode = versionCode;
        this.updateUrl = updateUrl;
        return this;
    }

    public GroupDownloadRequest setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }
}
