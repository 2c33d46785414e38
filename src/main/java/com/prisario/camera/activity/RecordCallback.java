/*
 * Handles recorder events for FUVideoEditActivity by writing its shared fields directly.
 * onPrepared shows the dialog, turns on frame feeding and installs the stop listener.
 * onRecordProgress updates the dialog. onRecordFinished either deletes the file or passes it to
 * SaveVideoTask on the background executor, depending on mIsFinishStop. All UI work goes through
 * runOnUiThread.
 */
package com.prisario.camera.activity;

import recorder.RecordListener;

import android.view.View;

import com.prisario.gallery.module.video.cut.ProgressDialog;

import java.io.File;

import executor.BackgroundExecutor;

/**
 * 录制视频的回调
 * 录制结束，保存录制的文件
 * 更新进度
 * 开始录制，显示进度条
 */
class RecordCallback implements RecordListener {


    final FUVideoEditActivity activity;
    final ProgressDialog dialog;

    RecordCallback(FUVideoEditActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRecordFinished(File recordFile) {
        // Frame feeding stops first, so onRenderAfter sends nothing more to the finished recorder.
        activity.isSendRecordingData = false;
        activity.recordFile = recordFile;
        // A stop that did not finish a save deletes the output and returns without touching the
        // dialog.
        if (!activity.mIsFinishStop) {
            if (activity.recordFile.exists()) {
                activity.recordFile.delete();
                activity.recordFile = null;
            }
            return;
        }
        activity.runOnUiThread(() -> {
            activity.mPlayBtn.setVisibility(View.VISIBLE);
            dialog.dismiss();
        });
        BackgroundExecutor.get().execute(new SaveVideoTask(this));
    }

    @Override
    public void onRecordProgress(Long progress) {
        // The dialog fraction is progress divided by the video duration; for example, 2500 against
        // a duration of 10000 gives 0.25.
        activity.runOnUiThread(() -> dialog.setProgress((float) progress / activity.mVideoRenderer.getDuration()));
    }

    @Override
    public void onPrepared() {
        activity.runOnUiThread(dialog::show);
        // Once this is true, onRenderAfter starts feeding every valid frame to the recorder.
        activity.isSendRecordingData = true;
        activity.mVideoRenderer.setPreparedListener(activity.mRenderVideoUnDrawTextureListener);
    }
}
