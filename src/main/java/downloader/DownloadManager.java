package downloader;

import android.os.Handler;
import android.os.Looper;

import com.lb.library.CancelToken;
import com.lb.library.StreamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.DownloadRequest;
import app.download.DownloadRunner;
import downloadcore.DownloadRunnerProvider;
import executor.BackgroundExecutor;

/**
 * Runs the editor's resource downloads (frames, backgrounds, stickers, templates) and tells
 * listeners about them on the main thread.
 * <p>
 * A download is known by its key: the url of a single file, or the name of a group of files. While
 * it runs its state is 1 (waiting for a thread) or 2 (downloading); afterwards a resource is 3
 * when its file(s) exist and 0 otherwise. Listeners are either global (every download) or bound to
 * one key; a listener is bound to one key at a time, so a recycled list cell that binds itself to
 * its new item stops hearing about its old one. Several call spellings exist for the same
 * operations (register = addListener, bindListener = registerListener = addKeyListener =
 * addListener(key, ...), clear = release).
 */
public final class DownloadManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final DownloadRunnerProvider CORE = new DownloadRunnerProvider();
    private static final Pattern VERSION = Pattern.compile("<(?:version|versionCode)>\\s*(\\d+)\\s*<");

    private static final List<DownloadListener> globalListeners = new CopyOnWriteArrayList<>();
    /**
     * Listener to the key it is bound to. Weak, so a view that is thrown away without unbinding is
     * not kept alive.
     */
    private static final Map<DownloadListener, String> keyListeners = new WeakHashMap<>();
    private static final Map<String, Job> jobs = new HashMap<>();

    private DownloadManager() {
    }

    public static void start(SingleDownloadRequest request) {
        List<DownloadRequest> files = new ArrayList<>();
        files.add(toFileRequest(request.url, request.pathProvider.getSavePath(request.url), request.resumable));
        enqueue(new Job(request.url, files, request.listener, request.versionCode, request.updateUrl), request.executor);
    }

    public static void start(GroupDownloadRequest request) {
        List<DownloadRequest> files = new ArrayList<>();
        if (request.fileNames != null) {
            for (String url : request.fileNames) {
                files.add(toFileRequest(url, request.pathProvider.getSavePath(url), true));
            }
        }
        enqueue(new Job(request.url, files, request.listener, request.versionCode, request.updateUrl), request.executor);
    }

    /**
     * Starts a single prepared request, tracked by its key.
     */
    public static void startDownload(DownloadRequest request) {
        List<DownloadRequest> files = new ArrayList<>();
        files.add(request);
        enqueue(new Job(request.getKey(), files, request.getListener(), request.getVersionCode(), request.getUpdateUrl()), request.getExecutor());
    }

    /**
     * State of the single file url saved where provider puts it.
     */
    public static int getState(String url, PathProvider provider) {
        return getState(url, new File(provider.getSavePath(url)).exists());
    }

    /**
     * State of the download tracked as key whose file the resolver finds for url.
     */
    public static int getState(String key, String url, FilePathResolver resolver) {
        return getState(key, new File(resolver.getFilePath(url)).exists());
    }

    /**
     * State of the group key whose files are urls, saved where provider puts them: 3 only when
     * every file exists.
     */
    public static int getListState(String key, List urls, PathProvider provider) {
        boolean complete = urls != null;
        if (complete) {
            for (Object url : urls) {
                if (!new File(provider.getSavePath((String) url)).exists()) {
                    complete = false;
                    break;
                }
            }
        }
        return getState(key, complete);
    }

    private static int getState(String key, boolean saved) {
        synchronized (jobs) {
            Job job = jobs.get(key);
            if (job != null) {
                return job.state;
            }
        }
        return saved ? 3 : 0;
    }

    /**
     * Hears every download.
     */
    public static void addListener(DownloadListener listener) {
        if (listener != null && !globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    public static void register(DownloadListener listener) {
        addListener(listener);
    }

    /**
     * Stops a listener hearing anything, global or bound to a key.
     */
    public static void removeListener(DownloadListener listener) {
        globalListeners.remove(listener);
        synchronized (keyListeners) {
            keyListeners.remove(listener);
        }
    }

    public static void unregister(DownloadListener listener) {
        removeListener(listener);
    }

    /**
     * Binds listener to key, replacing any key it was bound to. When that download is running the
     * listener hears at once that it started and how far it got.
     */
    public static void addListener(String key, DownloadListener listener) {
        if (key == null || listener == null) {
            return;
        }
        synchronized (keyListeners) {
            keyListeners.put(listener, key);
        }
        Job job;
        synchronized (jobs) {
            job = jobs.get(key);
        }
        if (job != null && job.state == 2) {
            final long current = job.current;
            final long total = job.total;
            runOnMain(() -> {
                listener.onDownloadStart(key);
                if (total > 0) {
                    listener.onDownloadProgress(key, current, total);
                }
            });
        }
    }

    public static void register(String key, DownloadListener listener) {
        addListener(key, listener);
    }

    public static void registerListener(String key, DownloadListener listener) {
        addListener(key, listener);
    }

    public static void bindListener(String key, DownloadListener listener) {
        addListener(key, listener);
    }

    public static void addKeyListener(String key, DownloadListener listener) {
        addListener(key, listener);
    }

    /**
     * Drops every key-bound listener; called when the screen showing the resources goes away.
     * Downloads keep running and global listeners stay.
     */
    public static void release() {
        synchronized (keyListeners) {
            keyListeners.clear();
        }
    }

    public static void clear() {
        release();
    }

    /**
     * Cancels every waiting or running download; each ends with result 3.
     */
    public static void cancelAll() {
        synchronized (jobs) {
            for (Job job : jobs.values()) {
                job.cancelled = true;
            }
        }
    }

    private static DownloadRequest toFileRequest(String url, String path, boolean resumable) {
        return new DownloadRequest().setUrl(url).setFilePath(path)
                .setDownloadMode(resumable ? DownloadRequest.MODE_RESUME : DownloadRequest.MODE_RESTART);
    }

    private static void enqueue(Job job, Executor executor) {
        synchronized (jobs) {
            // The same resource is downloaded once at a time; a second request only adds its
            // listener.
            Job running = jobs.get(job.key);
            if (running != null) {
                if (job.listener != null) {
                    running.extraListeners.add(job.listener);
                }
                return;
            }
            jobs.put(job.key, job);
        }
        (executor != null ? executor : BackgroundExecutor.getDownloadExecutor()).execute(job);
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * The listeners that hear about key: the job's own, the global ones and those bound to key.
     */
    private static List<DownloadListener> listenersOf(Job job) {
        List<DownloadListener> result = new ArrayList<>();
        if (job.listener != null) {
            result.add(job.listener);
        }
        result.addAll(job.extraListeners);
        for (DownloadListener listener : globalListeners) {
            if (!result.contains(listener)) {
                result.add(listener);
            }
        }
        synchronized (keyListeners) {
            Iterator<Map.Entry<DownloadListener, String>> it = keyListeners.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<DownloadListener, String> entry = it.next();
                if (job.key.equals(entry.getValue()) && !result.contains(entry.getKey())) {
                    result.add(entry.getKey());
                }
            }
        }
        return result;
    }

    /**
     * Reads the update description at updateUrl and tells whether it names a version newer than
     * versionCode.
     */
    private static boolean isUpdateRequired(DownloadRunner runner, int versionCode, String updateUrl) {
        File file;
        try {
            file = File.createTempFile("app_update", ".xml");
        } catch (Exception e) {
            return false;
        }
        DownloadRequest request = new DownloadRequest().setUrl(updateUrl).setFilePath(file.getAbsolutePath())
                .setDownloadMode(DownloadRequest.MODE_FORCE);
        try {
            if (runner.run(request, () -> false, (url, current, total) -> {
            }) != 0) {
                return false;
            }
            Matcher matcher = VERSION.matcher(StreamUtils.readString(file));
            return matcher.find() && Integer.parseInt(matcher.group(1)) > versionCode;
        } catch (Exception e) {
            return false;
        } finally {
            file.delete();
        }
    }

    private static final class Job implements Runnable, CancelToken {
        final String key;
        final List<DownloadRequest> files;
        final DownloadListener listener;
        final List<DownloadListener> extraListeners = new CopyOnWriteArrayList<>();
        final int versionCode;
        final String updateUrl;
        volatile int state = 1;
        volatile boolean cancelled;
        volatile long current;
        volatile long total;

        Job(String key, List<DownloadRequest> files, DownloadListener listener, int versionCode, String updateUrl) {
            this.key = key;
            this.files = files;
            this.listener = listener;
            this.versionCode = versionCode;
            this.updateUrl = updateUrl;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            state = 2;
            runOnMain(() -> {
                for (DownloadListener l : listenersOf(this)) {
                    l.onDownloadStart(key);
                }
            });
            DownloadRunner runner = CORE.createRunner();
            int result = cancelled ? 3 : 0;
            int count = files.size();
            for (int i = 0; i < count && result == 0; i++) {
                final int index = i;
                final long[] bytes = new long[1];
                final int[] lastPercent = {-1};
                result = runner.run(files.get(i), this, (url, read, size) -> {
                    // The runner reports the resumed offset first and then each chunk, so the sum
                    // is the bytes on disk.
                    bytes[0] += read;
                    int percent = size > 0 ? (int) Math.min(100, bytes[0] * 100 / size) : 0;
                    if (percent != lastPercent[0]) {
                        lastPercent[0] = percent;
                        // A group reports its files as one bar: each file is 100 steps.
                        publishProgress(index * 100L + percent, count * 100L);
                    }
                });
            }
            if (result == 1 && updateUrl != null && isUpdateRequired(runner, versionCode, updateUrl)) {
                result = 2;
            }
            synchronized (jobs) {
                jobs.remove(key);
            }
            final int end = result;
            runOnMain(() -> {
                for (DownloadListener l : listenersOf(this)) {
                    l.onDownloadEnd(key, end);
                }
            });
        }

        private void publishProgress(long done, long max) {
            current = done;
            total = max;
            runOnMain(() -> {
                for (DownloadListener l : listenersOf(this)) {
                    l.onDownloadProgress(key, done, max);
                }
            });
        }
    }
}
