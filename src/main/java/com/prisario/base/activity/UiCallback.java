/*
 * UI-thread half of a load: hands the original data and the result to onDataLoaded unless the
 * activity finished in the meantime.
 */
package com.prisario.base.activity;

class UiCallback implements Runnable {

    final LoadTask loadTask;
    final Object result;

    UiCallback(LoadTask loadTask, Object result) {
        this.loadTask = loadTask;
        this.result = result;
    }

    @Override
    public void run() {
        if (loadTask.activity.isDestroyed()) {
            return;
        }
        loadTask.activity.onDataLoaded(loadTask.data, result);
    }
}
