/*
 * Hands a finished background result, with the original request data, to the fragment's
 * onDataLoaded unless its view is destroyed.
 */
package com.prisario.base.activity;

class DataLoadedNotifier implements Runnable {
    final DataLoadTask task;
    final Object result;

    DataLoadedNotifier(DataLoadTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        if (!this.task.fragment.isDestroyed()) {
            this.task.fragment.onDataLoaded(this.task.data, this.result);
        }

    }
}
