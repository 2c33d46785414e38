/*
 * Playback listener for FUVideoEditActivity: when the renderer reports ready it shows the play
 * button again on the UI thread, and errors are ignored.
 */
package com.prisario.camera.activity;

import android.view.View;

import render.callback.StatusListener;

class VideoPlayCallback implements StatusListener {


    final FUVideoEditActivity activity;

    VideoPlayCallback(FUVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        activity.runOnUiThread(() -> activity.mPlayBtn.setVisibility(View.VISIBLE));
    }

    @Override
    public void onError(String msg) {

    }
}
