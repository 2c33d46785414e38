/*
 * Turns a restore task's result into user feedback: a message count above zero counts as success,
 * which goes to the optional completion callback, is shown as a success toast and is announced
 * with an event-bus post.
 */
package com.prisario.gallery.util;

import com.prisario.gallery.base.BaseActivity;
import com.lb.library.AppStateNotifier;

import event.EventFactory;

import bus.EventBus;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

import app.fileop.FileTask;

class RestoreResultListener extends FileTask.TaskCallback {
    final MediaOperationUtils.CompleteCallback callback;
    final BaseActivity activity;

    RestoreResultListener(MediaOperationUtils.CompleteCallback callback, BaseActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResult(List data, int message) {
        if (callback != null) {
            // Zero and negative counts both report false, e.g. 0 restored items gives
            // onComplete(false) and the failure toast.
            callback.onComplete(message > 0);
        }
        if (message > 0) {
            AppStateNotifier.showToast(activity, R.string.restore_success);
            EventBus.getInstance().post(EventFactory.create(10));
        } else {
            AppStateNotifier.showToast(activity, R.string.restore_failed);
        }
    }
}
