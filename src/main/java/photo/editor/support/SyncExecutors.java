/*
 * Lazily creates one shared pool with a single thread named from "l-sync", which times out after a
 * minute idle. It uses double-checked locking on a volatile field, so at most one task runs at a
 * time.
 */
package photo.editor.support;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import executor.BackgroundExecutor;
import executor.NamedThreadFactory;
import executor.TaskQueue;

public abstract class SyncExecutors extends BackgroundExecutor {
    private static volatile ThreadPoolExecutor executor;

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES,
                            new TaskQueue(), new NamedThreadFactory("l-sync"));
                }
            }
        }
        return executor;
    }
}
