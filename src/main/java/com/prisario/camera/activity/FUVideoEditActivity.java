/*
 * Plays a gallery video on a GL surface through the shared RenderHelper filter pipeline and, when
 * the user saves, re-records the filtered frames into a new video. interceptBeforeSetContentView
 * reads the ImageEntity extra and creates mBaseTaken, and bindView depends on both being set. Each
 * frame passes through onRenderBefore into RenderHelper slot 2. While isSendRecordingData is set,
 * onRenderAfter hands the output texture to VideoRecordHelper. RecordCallback, SaveVideoTask and
 * VideoPlayCallback read and write this activity's package-private fields, such as mPlayBtn,
 * recordFile, the video size and mIsFinishStop, from other threads.
 */
package com.prisario.camera.activity;

import app.VideoFormatUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import beauty.filter.RenderHelper;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.AutoDismissTextView;
import com.prisario.camera.model.ui.FrameLayoutObserver;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.ProgressDialog;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.lb.library.AppStateNotifier;
import com.lb.library.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;

import taken.BaseTaken;
import taken.TakeListener;

import photo.selfie.camera.makeup.beauty.R;

import render.callback.StatusListener;
import render.callback.SurfaceRenderListener;

import style.ViewStyles;

import player.VideoRenderer;

import recorder.VideoRecordHelper;

import downloader.DownloadManager;

import render.CameraFrame;
import render.RenderInput;
import render.RenderOutput;

import format.VideoFormat;

public class FUVideoEditActivity extends BaseActivity implements View.OnClickListener,
        SurfaceRenderListener, TakeListener, TouchStateImageView.TouchStateListener,
        FrameLayoutObserver.OnSizeChangedListener {

    /**
     * Request code used by the first start overload; the caller matches it in its own
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 32;
    private static final String KEY_VIDEO = "KEY_VIDEO";
    /**
     * Set to true by the first start overload and false by the second; read into isFromSave and
     * returned by isEditFromSave.
     */
    private static final String KEY_FROM = "KEY_FROM";
    /**
     * RecordCallback sets this true in onPrepared and false in onRecordFinished, and onRenderAfter
     * reads it for every frame, so it is volatile.
     */
    volatile Boolean isSendRecordingData = false;
    /**
     * Tells RecordCallback.onRecordFinished how the recording stopped: true keeps the file and
     * saves it through SaveVideoTask, false deletes it.
     */
    volatile boolean mIsFinishStop = false;
    protected VideoRenderer mVideoRenderer;
    AppCompatImageView mPlayBtn;
    ImageEntity mImageEntity;
    private VideoRecordHelper mVideoRecordHelper;
    private BottomOverlayManager mCameraBottomController;
    private BaseTaken mBaseTaken;
    private FrameLayoutObserver mSurfaceContainer;
    private AutoDismissTextView mDescriptionView;
    private GLSurfaceView mGLSurfaceView;
    /**
     * Copied from every valid rendered texture in onRenderAfter and used as the recording size and
     * saved metadata; both stay 0 until the first such texture arrives.
     */
    protected int mVideoWidth;
    protected int mVideoHeight;
    /**
     * Temporary recorder output, set by RecordCallback and deleted either there or by
     * SaveVideoTask.
     */
    File recordFile;
    private String srcVideoPath;
    /**
     * True only after a tap on the surface paused playback; it makes the play button resume
     * instead of starting over.
     */
    private boolean isVideoPause;
    private boolean isFromSave;
    /**
     * Set in onPause so that onResume knows to show the play button again.
     */
    private boolean isActivityPause = false;
    /**
     * RecordCallback.onPrepared installs this as the renderer's prepared listener; its onReady
     * ends the recording as a finished one (isFinishStop true), so the file is kept and saved.
     */
    final StatusListener mRenderVideoUnDrawTextureListener = new StatusListener() {

        @Override
        public void onReady() {
            onStopRecord(true);
        }

        @Override
        public void onError(String msg) {
        }
    };

    /**
     * Opens the editor for the given video with KEY_FROM true and the fixed REQUEST_CODE.
     */
    public static void start(Activity from, ImageEntity data) {
        Intent intent = new Intent(from, FUVideoEditActivity.class);
        intent.putExtra(KEY_VIDEO, data);
        intent.putExtra(KEY_FROM, true);
        from.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as the first overload, but uses the caller's request code and passes KEY_FROM false.
     */
    public static void start(Activity from, ImageEntity data, int requestCode) {
        Intent intent = new Intent(from, FUVideoEditActivity.class);
        intent.putExtra(KEY_VIDEO, data);
        intent.putExtra(KEY_FROM, false);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_edit;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setTranslucent(this, true);
        changeNavigationBarColor(Color.BLACK, false);
        findViewById(R.id.fu_edit_back).setOnClickListener(this);
        findViewById(R.id.fu_edit_save).setOnClickListener(this);
        mDescriptionView = findViewById(R.id.fu_base_description);
        mPlayBtn = findViewById(R.id.video_play_btn);
        mPlayBtn.setOnClickListener(this);
        mSurfaceContainer = findViewById(R.id.fu_edit_gl_view_container);
        mGLSurfaceView = findViewById(R.id.fu_edit_gl_view);
        mGLSurfaceView.setOnClickListener(this);
        // mImageEntity is non-null here because interceptBeforeSetContentView has already read it.
        srcVideoPath = mImageEntity.getData();
        mVideoRenderer = new VideoRenderer(mGLSurfaceView, srcVideoPath, this, true, true);

        TouchStateImageView mCompareView = findViewById(R.id.fu_edit_compare);
        mCompareView.setVisibility(View.VISIBLE);
        mCompareView.bringToFront();
        // Holding the compare view calls setRenderEnabled(false), and releasing it turns rendering
        // back on (see onTouchStateChanged).
        mCompareView.setOnTouchStateChangedListener(this);

        FrameLayout bottomMenuBarFrame = findViewById(R.id.fu_edit_bottom);
        mCameraBottomController = new BottomOverlayManager(this, bottomMenuBarFrame, 7, null);
        mCameraBottomController.init();
        mCameraBottomController.setViewStyle(ViewStyles.createStyle(2, false));
        // Binds the BaseTaken that interceptBeforeSetContentView created for this video.
        mCameraBottomController.bindTaken(false, mBaseTaken);

        ProgressDialog progressDialog = new ProgressDialog(this);
        // Runs on every dismissal, including the one RecordCallback makes after a finished
        // recording. onRecordFinished has already read mIsFinishStop by then, so the false set
        // here only affects a recording still running, which then reaches onRecordFinished with
        // false and is deleted.
        progressDialog.setOnDismissListener(dialog -> {
            mVideoRenderer.resetPlayback();
            mPlayBtn.setVisibility(View.VISIBLE);
            isVideoPause = false;
            onStopRecord(false);
        });
        // The recorder reports to RecordCallback, which shares this dialog to show and update
        // progress.
        mVideoRecordHelper = new VideoRecordHelper(this, new RecordCallback(this, progressDialog));

        // Every RenderHelper call in this activity uses slot 2, from attach through pause, resume
        // and destroy.
        RenderHelper.getInstance().attach(2, mGLSurfaceView);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // When the video extra is missing this returns true early, skipping RenderHelper.init and
        // the BaseTaken that bindView relies on.
        mImageEntity = getIntent().getParcelableExtra(KEY_VIDEO);
        isFromSave = getIntent().getBooleanExtra(KEY_FROM, false);
        if (mImageEntity == null) {
            return true;
        }
        RenderHelper.getInstance().init();
        mBaseTaken = BaseTaken.create(mImageEntity, this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    public boolean isEditFromSave() {
        return isFromSave;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data are ignored.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 49 returns a chosen background under "select_path"; an empty path leaves the
        // current background unchanged.
        if (requestCode == 49) {
            String path = data.getStringExtra("select_path");
            if (!TextUtils.isEmpty(path)) {
                RenderHelper.getInstance().setBackgroundPath(2, path);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bottom overlay; the activity closes only when no overlay was
        // open.
        if (mCameraBottomController.hideOverlay()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fu_edit_back) {
            onBackPressed();
        } else if (id == R.id.fu_edit_save) {
            // Saving needs a source format that VideoFormatUtil accepts. Recording uses the last
            // rendered size and the source path, and the play button is hidden while it runs.
            if (VideoFormatUtil.isSupported(mImageEntity.getData())) {
                mPlayBtn.setVisibility(View.GONE);
                mVideoRecordHelper.startRecord(mGLSurfaceView, mVideoWidth, mVideoHeight, srcVideoPath);
            } else {
                AppStateNotifier.show(this, R.string.video_edit_format_tips);
            }
        } else if (id == R.id.fu_edit_gl_view) {
            // A tap that closes an overlay does nothing else; otherwise it pauses playback and
            // shows the play button.
            if (!mCameraBottomController.hideOverlay()) {
                mPlayBtn.setVisibility(View.VISIBLE);
                mVideoRenderer.pausePlayback();
                isVideoPause = true;
            }
        } else if (id == R.id.video_play_btn) {
            v.setVisibility(View.GONE);
            // Resumes only after a tap-pause. On first play, after onPause or after the dialog
            // closes, playback starts over with mOnVideoPlayListener, whose onReady shows the play
            // button again.
            if (isVideoPause) {
                mVideoRenderer.resumePlayback();
            } else {
                mVideoRenderer.startPlayback(mOnVideoPlayListener);
            }
            isVideoPause = false;
        }
    }

    @Override
    protected void onDestroy() {
        // These null checks cover the case where bindView never ran because the video extra was
        // missing.
        if (mCameraBottomController != null) {
            mCameraBottomController.release();
        }
        if (mVideoRenderer != null) {
            mVideoRenderer.release();
        }
        DownloadManager.release();
        RenderHelper.getInstance().destroy(2);
        super.onDestroy();
    }

    @Override
    public void onDrawFrameAfter() {

    }

    @Override
    protected void onPause() {
        isActivityPause = true;
        if (mVideoRenderer != null) {
            mVideoRenderer.onPause();
            // Cleared so that the next press on the play button restarts through startPlayback
            // instead of resuming.
            isVideoPause = false;
        }
        super.onPause();
        // The size listener is detached while paused and attached again in onResume.
        mSurfaceContainer.setOnSizeChangedListener(null);
        RenderHelper.getInstance().pause(2);
    }

    @Override
    public void onRenderAfter(RenderOutput output, RenderInput input) {
        RenderOutput.Texture originalTexture = output.getTexture();
        // Frames without a texture, or whose texture id is 0 or less, are skipped entirely: they
        // neither update the size nor go to the recorder.
        if (originalTexture != null && originalTexture.getTextureId() > 0) {
            this.mVideoWidth = output.getTexture().getWidth();
            this.mVideoHeight = output.getTexture().getHeight();
            if (isSendRecordingData) {
                // Each recorded frame carries the render input's timestamp.
                mVideoRecordHelper.feedFrame(originalTexture.getTextureId(), input.getTimestamp(), VideoFormat.DEFAULT);
            }
        }
    }

    @Override
    public void onRenderBefore(CameraFrame frame) {
        RenderHelper.getInstance().processFrame(frame);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoRenderer != null) {
            mVideoRenderer.onResume();
        }
        // Shows the play button only after a real pause, because onPause cleared isVideoPause.
        if (isActivityPause) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }
        isActivityPause = false;
        mSurfaceContainer.setOnSizeChangedListener(this);
        RenderHelper.getInstance().resume(2);
    }

    protected void onStopRecord(boolean isFinishStop) {
        // Must be set before stopRecord so that onRecordFinished sees what kind of stop this was.
        mIsFinishStop = isFinishStop;
        mVideoRecordHelper.stopRecord();
    }

    @Override
    public void onSurfaceCreated() {
        RenderHelper.getInstance().surfaceCreated(2);
    }

    @Override
    public void onSurfaceDestroy() {
        RenderHelper.getInstance().surfaceDestroyed(2);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onBitmapObtain(Bitmap bitmap) {
    }

    @Override
    public void onTakeStarted(BaseTaken taken) {

    }

    @Override
    public void onTakeProgress(BaseTaken taken, long size) {

    }

    @Override
    public void onTakeEnded(BaseTaken taken) {
        // On success, opens the share screen with the single path of the taken entity; otherwise
        // shows the save error message.
        if (taken.isSuccess()) {
            AppStateNotifier.show(this, R.string.save_photo_success);
            ImageEntity data = taken.getImageEntity();
            ArrayList<String> paths = new ArrayList<>();
            paths.add(data.getPath());
            ShareActivity.openActivity(this, new ShareParams()
                    .setPaths(paths)
                    .setHomeDelegate(new GoCameraHomeDelegate()));
        } else {
            AppStateNotifier.show(this, R.string.save_error_message);
        }
    }

    /**
     * The edited video was saved at path: the share screen shows it, as the result of the last
     * save task.
     */
    void onVideoSaved(String path) {
        // The initializer fills savedPaths and sets progress to 100 before start, and run does
        // nothing, so the task is already complete when the manager receives it; the share screen
        // is then opened without explicit paths.
        SaveTaskManager.getInstance().start(new SaveTask() {
            {
                savedPaths.add(path);
                progress = 100;
            }

            @Override
            public void run() {
            }
        });
        ShareActivity.openActivity(this, new ShareParams().setHomeDelegate(new GoCameraHomeDelegate()));
    }

    @Override
    public void onTouchStateChanged(boolean touched) {
        // While touched, rendering is disabled; releasing enables it again.
        mVideoRenderer.setRenderEnabled(!touched);
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void showDescription(String text) {
        // Null or empty text hides the description; any other text is shown.
        if (TextUtils.isEmpty(text)) {
            mDescriptionView.dismiss();
        } else {
            mDescriptionView.setTextAndShow(text, 0);
        }
    }

    private final StatusListener mOnVideoPlayListener = new VideoPlayCallback(this);

}
