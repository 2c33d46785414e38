/*
 * Runs on the UI thread after a background load and hands the result to onDataLoaded. It first
 * checks again that the activity was not destroyed after the result was posted.
 */
package com.prisario.photoeditor.base;

class UiResultTask implements Runnable {
    final Object result;
    final BackgroundLoadTask task;

    UiResultTask(BackgroundLoadTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        if (!this.task.owner.mActivity.isDestroyed()) {
            this.task.owner.onDataLoaded(this.task.data, this.result);
        }
    }
}
