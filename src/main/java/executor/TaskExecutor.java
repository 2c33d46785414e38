package executor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One single-thread timer per name, created on first use and shared by every caller of that
 * name; its thread is a daemon named after it.
 */
public final class TaskExecutor {
    private static final Map<String, ScheduledExecutorService> sExecutors = new HashMap<>();

    private TaskExecutor() {
    }

    public static synchronized ScheduledExecutorService getExecutor(final String name) {
        ScheduledExecutorService executor = sExecutors.get(name);
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            });
            sExecutors.put(name, executor);
        }
        return executor;
    }
}
