package app.download;

import java.io.File;
import java.util.concurrent.Executor;

import downloader.DownloadListener;
import downloader.FilePathResolver;

/**
 * One download job: the key it is tracked by, the url, where the file goes, and how the runner
 * retries. Setters return this so a request is built in one chain.
 */
public class DownloadRequest {
    /**
     * 0 resumes a partial ".tmp" file, 1 starts over, 2 downloads again even if the file exists.
     */
    public static final int MODE_RESUME = 0;
    public static final int MODE_RESTART = 1;
    public static final int MODE_FORCE = 2;

    private String key;
    private String url;
    private String filePath;
    private FilePathResolver pathResolver;
    private DownloadListener listener;
    private Executor executor;
    private int retryCount = 2;
    private long sleepTime;
    private int downloadMode = MODE_RESUME;
    private boolean serverHintEnabled;
    private int versionCode;
    private String updateUrl;

    public DownloadRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public String getKey() {
        return key != null ? key : url;
    }

    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public DownloadRequest setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * An explicit path wins; otherwise the resolver maps the url to a path.
     */
    public String getFilePath() {
        if (filePath == null && pathResolver != null && url != null) {
            filePath = pathResolver.getFilePath(url);
        }
        return filePath;
    }

    public DownloadRequest setPathResolver(FilePathResolver pathResolver) {
        this.pathResolver = pathResolver;
        return this;
    }

    public DownloadRequest setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public DownloadRequest setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * The app version and the update-description url that the download manager checks against.
     */
    public DownloadRequest setVersionInfo(int versionCode, String updateUrl) {
        this.versionCode = versionCode;
        this.updateUrl = updateUrl;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public DownloadRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public DownloadRequest setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
        return this;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public DownloadRequest setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
        return this;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public DownloadRequest setServerHintEnabled(boolean enabled) {
        this.serverHintEnabled = enabled;
        return this;
    }

    public boolean isServerHintEnabled() {
        return serverHintEnabled;
    }

    /**
     * Runs before each attempt: makes sure the target folder exists.
     */
    public void prepare() {
        String path = getFilePath();
        if (path != null) {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
    }
}
