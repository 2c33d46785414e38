/*
 * Runs a fragment's background load and posts the result back through DataLoadedNotifier, unless
 * the fragment's view is gone by then.
 */
package com.prisario.base.activity;

class DataLoadTask implements Runnable {
    final BFragment fragment;
    final Object data;

    DataLoadTask(BFragment fragment, Object data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        if (fragment.isDestroyed()) {
            return;
        }
        Object result = fragment.loadDataInBackgroundThread(data);
        if (fragment.isDestroyed() || fragment.mActivity == null) {
            return;
        }
        fragment.mActivity.runOnUiThread(new DataLoadedNotifier(this, result));
    }
}
