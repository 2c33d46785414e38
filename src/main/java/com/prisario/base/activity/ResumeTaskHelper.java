package com.prisario.base.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks held back until the owning activity or fragment is resumed, run in the order added.
 * Used on the main thread.
 */
public class ResumeTaskHelper {
    private final List<ResumeTask> mTasks = new ArrayList<>();

    /**
     * With replace, a waiting task of the same name is dropped first, so it runs only once.
     */
    public void add(ResumeTask task, boolean replace) {
        if (replace) {
            for (int i = mTasks.size() - 1; i >= 0; i--) {
                if (mTasks.get(i).getName().equals(task.getName())) {
                    mTasks.remove(i);
                }
            }
        }
        mTasks.add(task);
    }

    public void addTask(ResumeTask task, boolean replace) {
        add(task, replace);
    }

    /**
     * Runs and forgets the waiting tasks; tasks added while they run wait for the next resume.
     */
    public void runPendingTasks() {
        List<ResumeTask> tasks = new ArrayList<>(mTasks);
        mTasks.clear();
        for (ResumeTask task : tasks) {
            task.run();
        }
    }

    public void resume() {
        runPendingTasks();
    }

    public void cancelAll() {
        mTasks.clear();
    }

    public void clear() {
        cancelAll();
    }

    public abstract static class ResumeTask implements Runnable {
        private final String mName;

        public ResumeTask(String name) {
            mName = name == null ? "" : name;
        }

        public String getName() {
            return mName;
        }
    }
}
