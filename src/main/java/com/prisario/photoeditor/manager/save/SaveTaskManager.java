/*
 * Process-wide holder for the current SaveTask: start records the task and submits it to the
 * background executor, and the other methods forward to whichever task was started last. With no
 * task, progress reads 0, saved paths are null and isFinished is true.
 */
package com.prisario.photoeditor.manager.save;

import executor.BackgroundExecutor;

import java.util.List;

public class SaveTaskManager {

    private volatile static SaveTaskManager instance;
    private SaveTask task;

    private SaveTaskManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads once assigned.
     */
    public static SaveTaskManager getInstance() {
        if (instance == null) {
            synchronized (SaveTaskManager.class) {
                if (instance == null)
                    instance = new SaveTaskManager();
            }
        }
        return instance;
    }


    public void cancel() {
        if (task != null)
            task.cancel();
    }

    /**
     * Replaces any earlier task reference without cancelling it; later calls refer only to this
     * one.
     */
    public void start(SaveTask saveTask) {
        this.task = saveTask;
        BackgroundExecutor.getExecutor().execute(saveTask);
    }

    public int getProgress() {
        return task == null ? 0 : task.getProgress();
    }

    public List getSavedPaths() {
        return task == null ? null : task.getSavedPaths();
    }

    public boolean isFinished() {
        return task == null || task.getProgress() == 100;
    }

    public void setListener(SaveListener listener) {
        if (task != null)
            task.setListener(listener);
    }
}
