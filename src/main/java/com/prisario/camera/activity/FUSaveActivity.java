/*
 * Shows a just-captured photo or video through the shared beauty render pipeline so it can be
 * saved. The launcher passes the media entity and the camera surface's top, width and height.
 * Those values place this screen's surface over the same area. The image is loaded with Glide on a
 * background thread and handed to PhotoRenderer. Each frame, RenderHelper first applies the camera
 * config, then the filtered output texture is forwarded to the BaseTaken, and save progress comes
 * back through the TakeListener callbacks. Every RenderHelper call uses the same id 1: started
 * when the surface is created, stopped when it is destroyed, released on finish and destroy.
 */
package com.prisario.camera.activity;

import bus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import beauty.filter.RenderHelper;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CameraTopView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.gallery.activity.OldVideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AppStateNotifier;
import com.lb.library.DebugLog;
import com.lb.library.StringUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.progress.CommenProgressDialog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import taken.BaseTaken;
import taken.TakeListener;

import photo.selfie.camera.makeup.beauty.R;

import render.callback.SurfaceRenderListener;

import style.ViewStyles;

import render.RenderContext;
import render.RenderFrame;
import render.RenderInput;

import preview.HDPreviewHelper;
import preview.HDPreviewUtil;

import renderer.MatrixUtil;
import renderer.PhotoRenderer;

import settings.CameraSettings;

import event.FuFilterEvent;

public class FUSaveActivity extends BaseActivity implements View.OnClickListener, TakeListener, TouchStateImageView.TouchStateListener, SurfaceRenderListener {

    public static final String TAG = "FUSaveActivity";
    private static final String KEY_IMAGE = "KEY_IMAGE";
    private static final String KEY_TOP = "KEY_EXTRA_TOP";
    private static final String KEY_WIDTH = "KEY_EXTRA_WIDTH";
    private static final String KEY_HEIGHT = "KEY_EXTRA_HEIGHT";

    /**
     * Reads the preview view's geometry at launch time, so the view must already be laid out or
     * the sizes sent will be zero.
     */
    public static void start(Context context, ImageEntity imageEntity, CameraSurfaceView cameraSurfaceView) {
        Intent intent = new Intent(context, FUSaveActivity.class);
        intent.putExtra(KEY_IMAGE, imageEntity);

        int top = cameraSurfaceView.getTop();
        int width = cameraSurfaceView.getWidth();
        int height = cameraSurfaceView.getHeight();

        intent.putExtra(KEY_TOP, top);
        intent.putExtra(KEY_WIDTH, width);
        intent.putExtra(KEY_HEIGHT, height);

        context.startActivity(intent);
    }

    @Override
    public void onSurfaceCreated() {
        // Image mode is switched on before starting id 1 and switched off again in
        // onSurfaceDestroy, so the flag only lasts while this surface exists.
        RenderHelper.getInstance().setImageMode(true);
        RenderHelper.getInstance().start(1);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceDestroy() {
        RenderHelper.getInstance().setImageMode(false);
        RenderHelper.getInstance().stop(1);
        // mBaseTaken is released together with the surface, so no frames reach it after the GL
        // surface goes away.
        mBaseTaken.release();
    }

    @Override
    public void onRenderBefore(RenderInput renderInput) {
        RenderHelper.getInstance().applyCameraConfig(renderInput);
    }

    @Override
    public void onBitmapObtain(Bitmap bitmap) {
    }

    @Override
    public void onRenderAfter(RenderFrame renderFrame, RenderContext renderConfig) {
        RenderFrame.FrameTexture boardFrameTexture = renderFrame.getFrameTexture();
        // Frames without a texture, or with texture name 0 (never a valid OpenGL texture), are
        // skipped rather than drawn.
        if (boardFrameTexture != null && boardFrameTexture.getTextureId() > 0) {
            mBaseTaken.drawFrame(boardFrameTexture.getTextureId(), MatrixUtil.DEFAULT_MATRIX, MatrixUtil.DEFAULT_MATRIX, boardFrameTexture.getWidth(), boardFrameTexture.getHeight());
        }
    }

    @Override
    public void onDrawFrameAfter() {
    }

    private TouchStateImageView touchStateImageView;
    private ImageEntity mImageEntity;
    private CameraSurfaceView mCameraSurfaceView;
    private CountDownLatch mCountDownLatch;
    private BottomOverlayManager mCameraBottomController;
    private ImageView mBitmapView;
    private HDPreviewHelper mHDPreviewHelper;
    private PhotoRenderer mPhotoRenderer;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mImageEntity = getIntent().getParcelableExtra(KEY_IMAGE);
        if (mImageEntity == null) {
            return true;
        }
        // Created here, before bindView runs, because showSaveOverlay and the save click both use
        // mBaseTaken; with no entity the method returns early and it stays null.
        mBaseTaken = BaseTaken.create(mImageEntity, this);
        StatusBarUtil.setupWindow(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        CameraTopView cameraTopView = findViewById(R.id.save_top_view);
        cameraTopView.bindView(findViewById(R.id.camera_top_margin_view));
        // The stored "resize" value, default 0, picks which layout branch below sizes the surface.
        int resize = CameraSettings.getInstance().getInt("resize", 0);
        HDPreviewUtil.init(this);
        mHDPreviewHelper = new HDPreviewHelper(this);

        FrameLayout fuEditBottom = findViewById(R.id.fu_edit_bottom);
        mBitmapView = findViewById(R.id.bitmap_view);
        mCameraSurfaceView = findViewById(R.id.fu_save_gl_view);
        mCameraSurfaceView.setOnClickListener(this);
        mPhotoRenderer = new PhotoRenderer(mCameraSurfaceView, this);

        // The bottom controller must get notifyActivityCreated before the save overlay is shown;
        // onDestroy sends the matching notifyActivityDestroyed.
        mCameraBottomController = new BottomOverlayManager(this, fuEditBottom, 6, new TakenButton(this));
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.showSaveOverlay(false, mBaseTaken);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mCameraSurfaceView.getLayoutParams();
        // Defaults to 1 pixel when the extra is missing; the branches below may overwrite it.
        params.topMargin = getIntent().getIntExtra(KEY_TOP, 1);
        int imageWidth = mImageEntity.getWidth();
        int imageHeight = mImageEntity.getHeight();
        if (resize == 0) {
            // Portrait media in mode 0 simply reuses the launcher's surface size.
            if (imageWidth < imageHeight) {
                params.dimensionRatio = null;
                params.width = getIntent().getIntExtra(KEY_WIDTH, 1);
                params.height = getIntent().getIntExtra(KEY_HEIGHT, 1);
            } else {
                // Despite its name, this holds the passed surface height.
                int topMargin = getIntent().getIntExtra(KEY_HEIGHT, 1);
                params.dimensionRatio = null;
                params.width = getIntent().getIntExtra(KEY_WIDTH, 1);
                // Fits a square-based frame: with width 1080 and passed height 1440, height
                // becomes 1080*1080/1440 = 810 and the top margin (1440-810)/2 = 315, centring it
                // in the old area.
                params.height = (params.width * params.width) / topMargin;
                int realMargin = (topMargin - params.height) / 2;
                params.topMargin = realMargin;
                HDPreviewUtil.setFullPreview(this, true);
            }
        } else if (resize == 3) {
            // Width is derived from the height as 16:9, and all vertical constraints except
            // top-to-top are cleared so the ratio branches below can re-anchor the view.
            params.dimensionRatio = "w,16:9";
            params.topToTop = 0;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            params.width = 0;
            float radio = (float) App.screenHeight / App.screenWidth;
            // Screen height over width picks the anchoring, e.g. a 2400x1080 screen gives about
            // 2.22, above 13/6 (about 2.17), so the first branch applies.
            if (radio > 13.0f / 6) {
                int totalMargin = App.screenHeight - imageHeight;
                int resourceIdDimen = getResources().getDimensionPixelSize(R.dimen.main_bottom_module_switch_height);
                // The surface is pushed down so its bottom clears the navigation bar and the
                // bottom module's switch height.
                params.topMargin = totalMargin - StatusBarUtil.getNavigationBarHeight(this) - resourceIdDimen;
                params.bottomMargin = 0;
                HDPreviewUtil.setFullPreview(this, true);
            } else if (radio > 2.1296296f) {
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                params.topMargin = 0;
                params.bottomMargin = StatusBarUtil.getNavigationBarHeight(this);
                HDPreviewUtil.setFullPreview(this, true);
            } else if (radio >= 2) {
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.topToBottom = R.id.camera_top_margin_view;
                params.topMargin = 0;
                params.bottomMargin = 0;
                HDPreviewUtil.setFullPreview(this, true);
            } else if (radio > 1.8f) {
                // Every branch except this one and the last turns full preview on; these two leave
                // it unchanged.
                int totalMargin = App.screenHeight - imageHeight;
                params.topMargin = totalMargin;
                params.bottomMargin = 0;
            } else {
                params.topMargin = 0;
                params.bottomMargin = 0;
            }

        } else if (resize == 1) {
            if (imageWidth < imageHeight) {
                params.dimensionRatio = "w,4:3";
            } else {
                params.dimensionRatio = "w,3:4";
                // Landscape media in this mode gets twice the passed top margin.
                params.topMargin *= 2;
            }
            HDPreviewUtil.setFullPreview(this, true);
        } else {
            params.dimensionRatio = "w,1:1";
            HDPreviewUtil.setFullPreview(this, true);
        }
        mCameraSurfaceView.setLayoutParams(params);
        // The bottom style depends on whether the media is landscape (height below width) and on
        // the resize mode.
        mCameraBottomController.applyTheme(ViewStyles.createStyleForDevice(imageHeight < (imageWidth), resize));

        // Videos get a play button that opens the player; only photos get the compare control, so
        // touchStateImageView stays null for videos.
        if (!mImageEntity.isImage()) {
            findViewById(R.id.camera_video_play).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_video_play).setOnClickListener(this);
        } else {
            touchStateImageView = findViewById(R.id.fu_save_compare);
            touchStateImageView.bringToFront();
            touchStateImageView.setOnTouchStateChangedListener(this);
        }
        // Made before the load starts, which counts it down however soon it ends.
        mCountDownLatch = new CountDownLatch(1);
        loadData();
        // The surface is bound only after loadData has started, so rendering can begin while the
        // bitmap is still loading.
        RenderHelper.getInstance().bindSurfaceView(1, mCameraSurfaceView);
        // Briefly wait for the background bitmap load before the first frame
        try {
            // Waits at most 200 ms; the background load counts the latch down whether or not the
            // bitmap loaded.
            mCountDownLatch.await(200, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            DebugLog.e(TAG, e);
        }
    }

    private BaseTaken mBaseTaken;

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_save;
    }

    @Override
    public void finish() {
        // Releases id 1 here as well as in onDestroy, so the pipeline is freed as soon as the
        // activity starts closing.
        RenderHelper.getInstance().release(1);
        super.finish();
        // Zero animations make the close immediate instead of using the default transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back is first offered to the bottom overlay; only when it does not consume it is the
        // preview marked finishing and the activity closed.
        if (mCameraBottomController.onBackPressed()) {
            return;
        }
        mHDPreviewHelper.setFinishing(true);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fu_edit_back) {
            onBackPressed();
        } else if (v.getId() == R.id.fu_edit_save) {
            mBaseTaken.save();
        } else if (v.getId() == R.id.fu_save_gl_view) {
            // Tapping the rendered image only sends back to the overlay and never closes the
            // activity.
            mCameraBottomController.onBackPressed();
        } else if (v.getId() == R.id.camera_video_play) {
            OldVideoPlayActivity.openVideo(this, mImageEntity);
        }
    }

    @Override
    protected Bitmap loadDataInBackgroundThread(Object param) {
        Bitmap result = null;
        try {
            int originWidth = mImageEntity.getWidth();
            int originHeight = mImageEntity.getHeight();
            // Round the size down to even values
            originWidth = (originWidth >> 1) << 1;
            originHeight = (originHeight >> 1) << 1;

            // get() blocks this background thread until Glide finishes decoding at the requested
            // size.
            result = Glide.with(this).asBitmap().load(mImageEntity.getPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit(originWidth, originHeight).get();
        } catch (Exception e) {
            DebugLog.e(getClass().getSimpleName(), e);
        }
        if (result != null) {
            // The bitmap reaches PhotoRenderer here on the loader thread, before onDataLoaded
            // shows it in the ImageView.
            mPhotoRenderer.setBitmap(result);
        }
        if (mCountDownLatch.getCount() > 0) {
            mCountDownLatch.countDown();
        }
        return result;
    }

    @Override
    protected void onDataLoaded(Object param, Object result) {
        Bitmap bitmap = (Bitmap) result;
        // A null result with a non-empty path closes the screen.
        if (bitmap != null) {
            mBitmapView.setImageBitmap(bitmap);
        } else if (mImageEntity != null && StringUtil.isEmpty(mImageEntity.getPath())) {
            AppStateNotifier.showToast(this, "Photo load failed :" + mImageEntity.getPath());
        } else {
            finish();
        }
    }

    @Subscribe
    public void onFuFilterChanged(FuFilterEvent event) {
        // Only photos have the compare view; it is hidden while the selected filter is empty and
        // shown otherwise.
        if (touchStateImageView != null) {
            if (event.getFilter().isEmpty()) {
                touchStateImageView.setVisibility(View.GONE);
            } else {
                touchStateImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null checks are needed because bindView may not have run when onDestroy is called.
        if (mCameraBottomController != null) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onDestroy();
        }
        RenderHelper.getInstance().release(1);
        super.onDestroy();
    }

    @Override
    public void onTakeStarted(BaseTaken baseTaken) {
        CommenProgressDialog.showProgressDialog(this, getString(R.string.common_waiting));
    }

    @Override
    public void onTakeProgress(BaseTaken baseTaken, long time) {
    }

    @Override
    public void onTakeEnded(BaseTaken baseTaken) {
        CommenBaseDialog.dismissAll();
        // On success, a message chosen by media type is shown, the preview is marked finishing and
        // the screen closes; on failure it stays open for another try.
        if (baseTaken.isSuccess()) {
            AppStateNotifier.showToast(this, baseTaken.isPhoto() ? R.string.save_photo_success : R.string.save_video_success);
            mHDPreviewHelper.setFinishing(true);
            finish();
        } else {
            AppStateNotifier.showToast(this, R.string.save_error_message);
        }
    }

    @Override
    public void onTouchStateChanged(boolean touched) {
        // Compare mode is off while the finger is down and back on when it lifts.
        mPhotoRenderer.setCompareMode(!touched);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview helper is marked paused before the renderer and RenderHelper pause; onResume
        // restores them in the same order after super.
        mHDPreviewHelper.setResumed(false);
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onPause();
        }
        RenderHelper.getInstance().onPause(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHDPreviewHelper.setResumed(true);
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onResume();
        }
        RenderHelper.getInstance().onResume(1);
    }
}
