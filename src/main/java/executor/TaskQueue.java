package executor;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Unbounded first-in first-out work queue of the app's thread pools: tasks wait here for a free
 * core thread and are never rejected.
 */
public class TaskQueue extends LinkedBlockingQueue<Runnable> {
}
