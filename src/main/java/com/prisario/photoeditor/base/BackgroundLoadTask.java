package com.prisario.photoeditor.base;

// Loads in the background and posts the result to the UI thread while the activity is alive.
class BackgroundLoadTask implements Runnable {
    final Object data;
    final AsyncDataLoader owner;

    BackgroundLoadTask(AsyncDataLoader owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        // Checked before and after the load, so no work starts and no result is posted after
        // destruction. A running load is not interrupted.
        if (!this.owner.mActivity.isDestroyed()) {
            Object result = this.owner.loadDataInBackgroundThread(this.data);
            if (!this.owner.mActivity.isDestroyed()) {
                this.owner.mActivity.runOnUiThread(new UiResultTask(this, result));
            }
        }
    }
}
