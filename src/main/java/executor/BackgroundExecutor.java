package executor;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared worker pool. getInstance(), get(), getDefault() and getExecutor() all return
 * the same pool; downloads run on a pool of their own so long transfers do not hold up short
 * tasks. Idle threads of both pools end after a minute. Subclasses (SyncExecutors) add pools of
 * their own.
 */
public class BackgroundExecutor {
    private static final int POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
    private static final int DOWNLOAD_POOL_SIZE = 3;

    private static ThreadPoolExecutor executor;
    private static ThreadPoolExecutor downloadExecutor;

    protected BackgroundExecutor() {
    }

    public static Executor getExecutor() {
        synchronized (BackgroundExecutor.class) {
            if (executor == null) {
                executor = newPool(POOL_SIZE, "bg");
            }
            return executor;
        }
    }

    public static Executor getInstance() {
        return getExecutor();
    }

    public static Executor get() {
        return getExecutor();
    }

    public static Executor getDefault() {
        return getExecutor();
    }

    public static Executor getDownloadExecutor() {
        synchronized (BackgroundExecutor.class) {
            if (downloadExecutor == null) {
                downloadExecutor = newPool(DOWNLOAD_POOL_SIZE, "download");
            }
            return downloadExecutor;
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static ThreadPoolExecutor newPool(int size, String name) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 1, TimeUnit.MINUTES,
                new TaskQueue(), new NamedThreadFactory(name));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
