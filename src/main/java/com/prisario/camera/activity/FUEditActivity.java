/*
 * Shows one photo passed in through the intent, draws it on a GL surface with effects run by the
 * shared RenderHelper, and lets the user save it or send it to a crop editor.
 * interceptBeforeSetContentView reads the image entity, prepares RenderHelper and creates
 * mBaseTaken before any view is bound. onDataLoaded receives a bitmap, either from the background
 * Glide load or from the crop editor result, and gives it to both the PhotoRenderer and
 * mBaseTaken. Pause, resume and surface events go to RenderHelper under the same index 2. Each
 * rendered texture is passed on to mBaseTaken, and a successful take opens the share screen.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import beauty.filter.RenderHelper;

import com.android.camera.helper.PhotoEditorSaveDelegate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.AutoDismissTextView;
import com.prisario.camera.model.ui.FrameLayoutObserver;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.lb.library.AppStateNotifier;
import com.lb.library.DataHolder;
import com.lb.library.DebugLog;
import com.lb.library.FileUtils;
import com.lb.library.MainHandler;
import com.lb.library.StatusBarUtil;

import downloader.DownloadManager;

import executor.BackgroundExecutor;

import frame.OutputBuffer;
import frame.OutputFrame;
import frame.RenderRequest;

import util.BitmapUtils;

import java.util.ArrayList;

import photo.selfie.camera.makeup.beauty.R;

import render.callback.SurfaceRenderListener;

import renderer.MatrixUtil;
import renderer.PhotoRenderer;

import style.ViewStyles;

import taken.BaseTaken;
import taken.TakeListener;

public class FUEditActivity extends BaseActivity implements View.OnClickListener,
        TakeListener, TouchStateImageView.TouchStateListener, FrameLayoutObserver.OnSizeChangedListener, SurfaceRenderListener {

    /**
     * Intent extra key: start() stores the ImageEntity under it and interceptBeforeSetContentView
     * reads it back.
     */
    private static final String KEY_IMAGE = "KEY_IMAGE";
    /**
     * Request code the caller receives in its own onActivityResult once this screen finishes,
     * because start() uses startActivityForResult.
     */
    public static final int REQUEST_CODE = 32;
    private ImageEntity mImageEntity;
    private BottomOverlayManager mCameraBottomController;
    private BaseTaken mBaseTaken;
    private PhotoRenderer mPhotoRenderer;
    private AutoDismissTextView mDescriptionView;
    private FrameLayoutObserver mSurfaceContainer;
    private GLSurfaceView mGLSurfaceView;


    public static void start(Activity activity, ImageEntity imageEntity) {
        Intent intent = new Intent(activity, FUEditActivity.class);
        intent.putExtra(KEY_IMAGE, imageEntity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setupStatusBar(this, true);

        // 0xff000000 is opaque black, which matches the dark photo area behind the navigation bar.
        changeNavigationBarColor(0xff000000, false);

        findViewById(R.id.fu_edit_back).setOnClickListener(this);
        findViewById(R.id.fu_edit_save).setOnClickListener(this);
        mDescriptionView = findViewById(R.id.fu_base_description);

        mSurfaceContainer = findViewById(R.id.fu_edit_gl_view_container);
        mGLSurfaceView = findViewById(R.id.fu_edit_gl_view);
        mGLSurfaceView.setOnClickListener(this);
        // The renderer draws into the GL view and reports surface and frame events back here
        // through the SurfaceRenderListener methods below.
        mPhotoRenderer = new PhotoRenderer(mGLSurfaceView, this);

        // Holding this button turns effects off through onTouchStateChanged, so the user sees the
        // unedited photo. bringToFront keeps it above the GL view.
        TouchStateImageView compareImageView = findViewById(R.id.fu_edit_compare);
        compareImageView.setVisibility(View.VISIBLE);
        compareImageView.bringToFront();
        compareImageView.setOnTouchStateChangedListener(this);
        findViewById(R.id.video_play_btn).setVisibility(View.GONE);

        FrameLayout fragmentContainer = findViewById(R.id.fu_edit_bottom);
        mCameraBottomController = new BottomOverlayManager(FUEditActivity.this, fragmentContainer, 7, null);
        mCameraBottomController.attach();
        mCameraBottomController.setStyle(ViewStyles.createStyle(2, false));
        // mBaseTaken was created in interceptBeforeSetContentView, so that method must run before
        // bindView or the controller gets null.
        mCameraBottomController.bindTaken(false, mBaseTaken);

        loadData();
        // Index 2 is the same one that every other RenderHelper call in this activity uses,
        // including the release calls in finish and onDestroy.
        RenderHelper.getInstance().attachSurfaceView(2, mGLSurfaceView);
    }

    @Override
    public void finish() {
        // Render state is released as soon as the screen finishes. onDestroy calls release(2)
        // again.
        RenderHelper.getInstance().release(2);
        super.finish();
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mImageEntity = getIntent().getParcelableExtra(KEY_IMAGE);
        // When the extra is missing, the method returns true early, so prepare() is never called
        // and mBaseTaken stays null.
        if (mImageEntity == null) {
            return true;
        }
        RenderHelper.getInstance().prepare();
        mBaseTaken = BaseTaken.create(mImageEntity, this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 17 is the request code onBitmapObtain passes to openCropImage. The cropped bitmap
            // comes back through DataHolder rather than the intent. Effects are reset and the
            // bottom controls refreshed before the bitmap goes through onDataLoaded like a first
            // load, so a null bitmap reaches the failure branch there.
            if (requestCode == 17) {
                RenderHelper.getInstance().reset(2);
                mCameraBottomController.refresh();
                Bitmap bitmap = (Bitmap) DataHolder.get("key_editor_bitmap", true);
                onDataLoaded(null, bitmap);
            } else if (requestCode == 49) {
                if (data != null) {
                    String originImagePath = data.getStringExtra("select_path");
                    // A missing or empty "select_path" extra is ignored, so RenderHelper only ever
                    // gets a non-empty path.
                    if (!TextUtils.isEmpty(originImagePath)) {
                        RenderHelper.getInstance().onImageSelected(2, originImagePath);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity stays open whenever the bottom controller reports that it consumed the back
        // press.
        if (mCameraBottomController.handleBack()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onBitmapObtain(final Bitmap bitmap) {
        // 先将bitmap保存到本地。
        BackgroundExecutor.getExecutor().execute(() -> {
            // The file name is fixed, so each call overwrites the previous temporary JPEG. The
            // write runs on the background executor, and opening the editor is posted back to the
            // main thread.
            final String tempPath = getExternalCacheDir().getAbsolutePath()
                    + "/camera_photo.jpg";
            BitmapUtils.saveBitmap(bitmap, tempPath, Bitmap.CompressFormat.JPEG, false);
            MainHandler.getInstance().post(() -> {
                EditorParams params = new EditorParams()
                        .setSourcePath(tempPath)
                        .setSaveDelegate(new PhotoEditorSaveDelegate())
                        .setShareDelegate(new PhotoEditorSaveDelegate.EmptyShareDelegate())
                        .setMode(1);
                // The crop result returns to onActivityResult under request code 17.
                ActivityNavigator.openCropImage(FUEditActivity.this, 17, params);
            });
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fu_edit_back) {
            onBackPressed();
        } else if (view.getId() == R.id.fu_edit_save) {
            mBaseTaken.save();
        } else if (view.getId() == R.id.fu_edit_gl_view) {
            // Tapping the photo only gives the bottom controller its back handling. Its return
            // value is ignored, so the activity itself never closes from a tap.
            mCameraBottomController.handleBack();
        }
    }


    @Override
    protected void onDataLoaded(Object param, Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            // The renderer gets the bitmap for display and mBaseTaken gets it as the photo being
            // shown.
            mPhotoRenderer.setBitmap(bitmap);
            mBaseTaken.setShownPhoto(bitmap);
        } else {
            // A null bitmap for a file that still exists means decoding failed, so a toast is
            // shown and the screen stays open. A missing entity or file closes the screen instead.
            if (mImageEntity != null && FileUtils.exists(mImageEntity.getPath())) {
                AppStateNotifier.showToastText(this, "Photo load failed :" + mImageEntity.getPath());
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the case where interceptBeforeSetContentView returned true and
        // these objects were never created.
        if (mCameraBottomController != null) {
            mCameraBottomController.release();
        }
        if (mPhotoRenderer != null) {
            mPhotoRenderer.release();
        }
        DownloadManager.release();
        RenderHelper.getInstance().release(2);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onPause();
        }
        super.onPause();
        // The size listener is detached while paused and attached again in onResume.
        mSurfaceContainer.setOnSizeChangedListener(null);
        RenderHelper.getInstance().onPause(2);
    }

    @Override
    public void onDrawFrameAfter() {

    }

    @Override
    public void onRenderAfter(OutputFrame outputFrame, OutputBuffer outputBuffer) {
        OutputFrame.Texture texture = outputFrame.getTexture();
        // Only a positive texture id is forwarded, because 0 is not a valid OpenGL texture name.
        // Both matrices passed on are DEFAULT_MATRIX.
        if (texture != null && texture.getTextureId() > 0) {
            mBaseTaken.onFrameAvailable(texture.getTextureId(), MatrixUtil.DEFAULT_MATRIX, MatrixUtil.DEFAULT_MATRIX,
                    texture.getWidth(), texture.getHeight());
        }
    }

    @Override
    public void onRenderBefore(RenderRequest createRequest) {
        RenderHelper.getInstance().onRenderBefore(createRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onResume();
        }
        mSurfaceContainer.setOnSizeChangedListener(this);
        RenderHelper.getInstance().onResume(2);
    }


    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceCreated() {
        // The ready flag is set before the created callback, and on destroy it is cleared before
        // the destroyed callback, so RenderHelper sees the flag match each event.
        RenderHelper.getInstance().setSurfaceReady(true);
        RenderHelper.getInstance().onSurfaceCreated(2);

    }

    @Override
    public void onSurfaceDestroy() {
        RenderHelper.getInstance().setSurfaceReady(false);
        RenderHelper.getInstance().onSurfaceDestroyed(2);
        mBaseTaken.release();
    }

    @Override
    public void onTakeEnded(BaseTaken base) {
        // The SaveTask writes nothing itself. run() only records the path of base's image entity
        // and reports completion. notifySaveEnd sets progress to 100, then posts onSaveTaskEnd and
        // clears the listener on the main thread, so the end is reported once.
        if (base.isSuccess()) {
            AppStateNotifier.showToast(this, R.string.save_photo_success);
            ShareActivity.openActivity(FUEditActivity.this, new ShareParams().setHomeDelegate(new GoCameraHomeDelegate()));
            SaveTaskManager.getInstance().start(new SaveTask() {
                private void updateProgress(int progress) {
                    this.progress = progress;
                    if (listener != null) {
                        MainHandler.getInstance().post(() -> listener.onProgressChanged(progress));
                    }
                }

                private void notifySaveEnd() {
                    updateProgress(100);
                    if (listener != null) {
                        MainHandler.getInstance().post(() -> {
                            listener.onSaveTaskEnd();
                            listener = null;
                        });
                    }
                }

                @Override
                public void run() {
                    savedPaths = new ArrayList<>();
                    ImageEntity imageEntity = base.getImageEntity();
                    savedPaths.add(imageEntity.getPath());
                    notifySaveEnd();
                }
            });
        } else {
            AppStateNotifier.showToast(this, R.string.save_error_message);
        }
    }

    @Override
    public void onTakeProgress(BaseTaken base, long completeSize) {

    }

    @Override
    public void onTakeStarted(BaseTaken base) {

    }

    @Override
    public void onTouchStateChanged(boolean pressed) {
        // Effects are on exactly while the compare button is not pressed.
        mPhotoRenderer.setEffectEnabled(!pressed);
    }

    @Override
    public void showDescription(String content) {
        // Null or empty content hides the description instead of showing a blank label.
        if (TextUtils.isEmpty(content)) {
            mDescriptionView.dismiss();
        } else {
            mDescriptionView.setTextAndShow(content, 0);
        }
    }

    @Override
    protected Bitmap loadDataInBackgroundThread(Object param) {
        try {
            // Blocking get() is acceptable only on this background thread. submit(720, 1280)
            // bounds the decode size, and any exception is logged and yields null, which
            // onDataLoaded treats as a failed load.
            return (Bitmap) Glide.with(this)
                    .asBitmap().load(mImageEntity.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .submit(720, 1280).get();
        } catch (Exception e) {
            DebugLog.error(getClass().getSimpleName(), e);
        }
        return null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_edit;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }
}
