/*
 * Runnable run on the executor given to BActivity.loadData. It calls loadDataInBackgroundThread
 * and posts the result to the UI thread through UiCallback.
 */
package com.prisario.base.activity;

class LoadTask implements Runnable {

    final BActivity activity;
    final Object data;

    LoadTask(BActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Skips the load if the activity is already finished, and drops the result if it finished
        // during the load.
        if (activity.isDestroyed()) {
            return;
        }
        Object result = activity.loadDataInBackgroundThread(data);
        if (activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new UiCallback(this, result));
    }
}
