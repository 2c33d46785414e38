package com.prisario.appwall.model.switcher;

import com.lb.library.MainHandler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task on the main thread every PERIOD_MS while scheduled; the timer ticks on the given
 * executor. Call it from the main thread.
 */
public class ScheduledTask {
    public static final long PERIOD_MS = 5000;

    private final Runnable mTask;
    private final ScheduledExecutorService mTimer;
    // A tick already on its way to the main thread when the task is cancelled is dropped here.
    private final Runnable mRunIfScheduled;
    private final Runnable mPostTask;
    private ScheduledFuture<?> mFuture;

    public ScheduledTask(Runnable task, ScheduledExecutorService timer) {
        mTask = task;
        mTimer = timer;
        mRunIfScheduled = () -> {
            if (mFuture != null) {
                mTask.run();
            }
        };
        mPostTask = () -> MainHandler.getInstance().post(mRunIfScheduled);
    }

    /**
     * Starts the ticks unless they already run; the first one comes after a full period.
     */
    public void schedule() {
        if (mFuture == null) {
            mFuture = mTimer.scheduleWithFixedDelay(mPostTask, PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops the ticks and drops a run already posted to the main thread.
     */
    public void cancel() {
        if (mFuture != null) {
            mFuture.cancel(false);
            mFuture = null;
        }
        MainHandler.getInstance().removeCallbacks(mRunIfScheduled);
    }

    /**
     * Drops the run that is due and, if the ticks were running, starts the period again.
     */
    public void cancelPending() {
        boolean scheduled = mFuture != null;
        cancel();
        if (scheduled) {
            schedule();
        }
    }
}
