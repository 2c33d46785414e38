/*
 * Base for loaders that compute a result on an executor and deliver it on the UI thread. loadData
 * schedules a BackgroundLoadTask, which calls loadDataInBackgroundThread off the main thread and
 * then posts onDataLoaded through UiResultTask. Both steps are skipped once the activity is
 * destroyed.
 */
package com.prisario.photoeditor.base;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;

import executor.BackgroundExecutor;

public abstract class AsyncDataLoader {
    protected AppCompatActivity mActivity;

    public AsyncDataLoader(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    protected void loadData() {
        loadData(null);
    }

    protected void loadData(Object data) {
        // Without an executor, BackgroundExecutor.getDefault() is used.
        loadData(BackgroundExecutor.getDefault(), data);
    }

    protected void loadData(Executor executor, Object data) {
        executor.execute(new BackgroundLoadTask(this, data));
    }

    protected Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    protected void onDataLoaded(Object data, Object result) {
    }
}
