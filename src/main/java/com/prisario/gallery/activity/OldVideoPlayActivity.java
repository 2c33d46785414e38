/*
 * openVideo passes only the file path in the intent. bindView hands it to a VideoView with a
 * MediaController, and playback starts from the prepared listener at a position taken from the
 * saved state. The lifecycle methods pause playback, record the position for recreation and stop
 * the player.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Plays one video full screen with the system's playback controls.
 */
public class OldVideoPlayActivity extends BaseGalleryActivity {
    private static final String KEY_PATH = "KEY_PATH";
    /**
     * Saved-state key for the playback position in milliseconds.
     */
    private static final String KEY_POSITION = "KEY_POSITION";

    private VideoView mVideoView;

    public static void openVideo(Activity activity, ImageEntity video) {
        Intent intent = new Intent(activity, OldVideoPlayActivity.class);
        intent.putExtra(KEY_PATH, video.getPath());
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_old_video_play;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        String path = getIntent().getStringExtra(KEY_PATH);
        // Without a path there is nothing to play, so the screen closes.
        if (path == null) {
            finish();
            return;
        }
        mVideoView = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setVideoPath(path);
        // 0 on a fresh start. After recreation it is the position stored by onSaveInstanceState,
        // so playback resumes where it stopped.
        int position = savedInstanceState != null ? savedInstanceState.getInt(KEY_POSITION, 0) : 0;
        mVideoView.setOnPreparedListener(mp -> {
            // Seek, then start, once the player is ready.
            mVideoView.seekTo(position);
            mVideoView.start();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mVideoView stays null when bindView ended early for lack of a path.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mVideoView != null) {
            // getCurrentPosition is in milliseconds, the unit seekTo takes back.
            outState.putInt(KEY_POSITION, mVideoView.getCurrentPosition());
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // Releases the player before the activity goes away.
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
