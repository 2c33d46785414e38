/*
 * Runs a selfie camera screen with a live beauty-rendered preview. It takes single photos,
 * continuous bursts and videos, with an optional countdown and a front-screen flash. bindView
 * builds a CustomCamera, a CameraRenderer, a sensor helper and the bottom overlay manager, then
 * opens the camera once permission is held. Each rendered frame reaches CameraRecordHelper, which
 * forwards it to the current BaseTaken and serves pending frame captures. The fields mBaseTaken,
 * mTakenEnable, isTakeCallbackHandler and flashIndex are shared between the shutter path, the
 * lifecycle callbacks and the TakeListener, and startTaken only proceeds when all of them allow
 * it. Settings changes, permission results, bus events and sticker choices feed back into the
 * preview ratio, the theme, the gallery thumbnail and background music.
 */
package com.prisario.camera.activity;

import helper.CameraPermissions;
import settings.CameraSettings;
import photo.editor.support.ImageLoader;
import helper.DialogFactory;
import com.lb.library.StatusBarUtil;

import bus.Subscribe;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import media.BucketIds;

import com.prisario.base.popup.PopupDispatcher;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayListener;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.activity.camera.overlay.ExposureCompensationSeekView;
import com.prisario.camera.activity.camera.overlay.FlashAnimationView;
import com.prisario.camera.activity.camera.overlay.FloatingTakenButton;
import com.prisario.camera.activity.camera.popup.PopupCameraMore;
import com.prisario.camera.activity.camera.popup.PopupCameraResize;
import com.prisario.camera.model.ui.AutoDismissTextView;
import com.prisario.camera.model.ui.CameraFocusView;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CameraTopView;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.SwitchImageButton;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.rotate.RotationManager;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.update.UpdateManager;
import com.lb.library.ActivityStarter;
import com.lb.library.AndroidUtil;
import com.lb.library.ClickUtil;
import com.lb.library.DataHolder;
import com.lb.library.DebugLog;
import com.lb.library.DensityUtils;
import com.lb.library.MainHandler;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionSettingsDialog;

import downloader.DownloadManager;

import database.MediaDatabase;

import effect.MusicEffect;

import event.FolderChangedEvent;
import event.GalleryChangedEvent;

import customcamera.BitmapCallback;
import customcamera.CameraConfigBuilder;
import customcamera.CameraEventListener;
import customcamera.CameraManager;
import customcamera.CameraRenderer;
import customcamera.CameraSensorHelper;
import customcamera.CameraSource;
import customcamera.CustomCamera;
import customcamera.PermissionListener;

import java.util.List;

import beauty.filter.RenderHelper;

import events.StickerItemChangedEvent;

import executor.BackgroundExecutor;

import taken.BaseTaken;
import taken.FaceTracker;
import taken.TakeListener;
import taken.VideoTaken;

import photo.selfie.camera.makeup.beauty.R;

import preview.HDPreviewHelper;
import preview.HDPreviewUtil;

import bean.MusicFilterBean;

import app.state.StateEvent;

import bundle.BundleRef;
import u2.FrameInfo;
import u2.FrameInput;
import u2.FrameOutput;

import renderer.MatrixUtil;

import enums.CameraFacing;

import storage.StorageManager;

import render.callback.SurfaceRenderListener;

import player.MusicPlayer;
import player.SoundPlayer;

import style.ThemeAware;
import style.ViewStyle;
import style.ViewStyles;

/**
 * Acts as the listener for the camera, gestures, clicks, orientation, torch swipes, theme tags,
 * permissions and the bottom overlays, so most callbacks of the helpers it builds land back here.
 */
public class ActivityFuCamera extends BaseActivity implements CameraSurfaceView.OnCameraGestureListener, CameraEventListener, View.OnClickListener, CameraSensorHelper.OnOrientationListener, SwitchImageButton.OnImageIndexChangedListener, ThemeAware, PermissionListener, BottomOverlayListener {

    /**
     * Values passed under KEY_START_FOR to choose which bottom mode overlay shows first;
     * START_FOR_VIDEO also makes the opening permission request include audio.
     */
    public static final int START_FOR_NONE = 0;
    public static final int START_FOR_BEAUTY = 1;
    public static final int START_FOR_FILTER = 2;
    public static final int START_FOR_STICKER = 3;
    public static final int START_FOR_AR_MESH = 4;
    public static final int START_FOR_BACKGROUND = 6;
    public static final int START_FOR_GESTURE = 7;
    public static final int START_FOR_FACE_WRAP = 8;
    public static final int START_FOR_WATERMARK = 9;
    public static final int START_FOR_VIDEO = 10;

    public static final int START_FOR_EFFECT = 11;
    public static final int START_FOR_LOOK = 12;
    public static final int START_FOR_MAKEUP = 13;
    public static final int START_FOR_SWEET = 14;
    public static final int START_FOR_ANIMAL = 15;
    public static final int START_FOR_RESHAPE = 16;
    public static final int START_FOR_STYLE = 17;
    public static final int START_FOR_FRAME = 18;

    /**
     * Intent extra read in interceptBeforeSetContentView; a missing extra gives START_FOR_NONE.
     */
    public static final String KEY_START_FOR = "KEY_START_FOR";
    /**
     * DataHolder key under which the three-argument open stores its extra object.
     */
    public static final String KEY_START_FOR_EFFECT = "KEY_START_FOR_EFFECT";
    /**
     * Reused by PermissionSettingsDialog, so onActivityResult sees the same code when the user
     * returns from system settings.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 1;
    public static final int REQUEST_PERMISSION_RECORD = 2;
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_RECORD = {Manifest.permission.RECORD_AUDIO};
    public static final int REQUEST_SETTING = 3;
    public static final int REQUEST_PERMISSION_LOCATION = 246;
    public static final int REQUEST_PERMISSIONS = 245;// 相机录像权限申请

    /**
     * The camera-plus-audio set checked and requested together when the screen opens in video
     * mode.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String IS_FIRST_ENTER_KEY = "IS_FIRST_ENTER_KEY";
    /**
     * True from the moment startTaken accepts a shot until startTakeCallback runs or stopTaken
     * clears it; while set, further startTaken calls are ignored, which blocks double starts
     * during a countdown or flash delay.
     */
    private boolean isTakeCallbackHandler;


    /**
     * Polls the player every 50 ms while music plays and pushes its position into the current
     * MusicEffect, so the effect follows the track; it stops reposting itself once isMusicPlaying
     * turns false.
     */
    private final Runnable mMusicRunnable = new Runnable() {
        @Override
        public void run() {
            if (isMusicPlaying) {
                MusicEffect musicEffect = (MusicEffect) RenderHelper.getInstance().getEffectState();
                // The render helper may hold no effect, in which case only the repost happens.
                if (musicEffect != null) {
                    int pos = mediaPlayerHelper.getPosition();
                    musicEffect.setPosition(pos);
                }
                mMainHandler.postDelayed(this, 50);
            }
        }
    };

    private CustomCamera mCustomCamera;
    private CameraSensorHelper mCameraSensorHelper;
    private CameraRecordHelper mCameraRecordHelper;
    private CameraRenderer mCameraRenderer;

    private CameraSurfaceView mCameraSurfaceView;
    private ImageView mBlurImageView;
    private BottomOverlayManager mCameraBottomController;
    private FlashAnimationView mFlashAnimationView;
    private FloatingTakenButton mFloatingTakenButton;
    private CameraTopView mTopLayout;
    private TextView mContinuousShootingCloseBtn;
    private SwitchImageButton mTorchButton;
    private SwitchImageButton mResizeButton;
    private ImageView mGalleryView;
    private View mFlashView;
    private View mGridLineView;
    private AutoDismissTextView mDescriptionView;
    private TakenButton mTakePicBtn;
    private CountDownView mCountDownView;
    private CameraFocusView mCameraFocusView;
    private ExposureCompensationSeekView mCompensationSeekView;
    private WaterMarkLayout waterMarkLayout;
    /**
     * Handles the bright full-screen preview used with the front flash view; it is switched active
     * in onResume and onPause.
     */
    private HDPreviewHelper mHDPreviewHelper;
    /**
     * The current capture session; it is replaced whenever the photo/video mode or the
     * continuous-shooting setting changes, so other code must not keep its own reference.
     */
    private BaseTaken mBaseTaken;
    private int mStartFor;
    /**
     * Cleared after a single shot that goes to the save screen, and set again only in onResume, so
     * no new shot starts until this screen is resumed.
     */
    private boolean mTakenEnable;
    /**
     * Set by setupFlash from settings. In startTaken, a value of 0 in low light, or 1 when the
     * back camera reports no flash, takes the screen-flash path.
     */
    private int flashIndex;
    /**
     * Time of the last accepted shutter tap, used to drop taps that come within 500 ms of it.
     */
    private long recordVideoTime;
    /**
     * Written by MusicPlayer callbacks and read by mMusicRunnable; volatile because those
     * callbacks are not shown to run on the main thread.
     */
    private volatile boolean isMusicPlaying = false;
    /**
     * Applies the saved ratio once the preview is visible again, retrying every 300 ms while the
     * surface is hidden during a capture-and-switch transition.
     */
    private final Runnable mChangePreviewRatioTask = new Runnable() {
        @Override
        public void run() {
            if (isSurfaceViewPrepared()) {
                int ratioMode = CameraSettings.getInstance().getInt("resize", 0);
                onResizeSelected(ratioMode, true);
            } else {
                mMainHandler.postDelayed(this, 300);
            }
        }
    };

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final TakeListener mOnTakeStateListener = new TakeListener() {

        // Sets the shutter state and overlays for the kind of capture. A photo session that
        // reports isVideo() is the burst case, which gets state 1 and the burst overlay. A single
        // photo gets state 0 and the flash animation. Anything else is treated as video, with
        // state 2 and a record overlay starting at zero.
        @Override
        public void onTakeStarted(BaseTaken baseTaken) {
            if (baseTaken.isPhoto()) {
                if (baseTaken.isVideo()) { // 连拍
                    mCameraBottomController.showContinuousShootOverlay();
                    mTakePicBtn.setState(1);
                } else {
                    mTakePicBtn.setState(0);
                    mFlashAnimationView.startAnimation();
                }
            } else {
                mTakePicBtn.setState(2);
                mCameraBottomController.showRecordOverlay(true);
                mCameraBottomController.updateRecordTime(0, 0f);
            }
        }

        @Override
        public void onBitmapObtain(Bitmap bitmap) {
        }

        // Burst progress goes to updateContinuousShoot. Otherwise the elapsed time is divided by
        // the video duration; for example, 4500 out of a 15000 duration gives a progress of 0.3 on
        // the record ring.
        @Override
        public void onTakeProgress(BaseTaken baseTaken, long phaseTakenTime) {
            if (baseTaken.isVideo()) {
                mCameraBottomController.updateContinuousShoot(baseTaken, phaseTakenTime);
            } else {
                VideoTaken videoTaken = (VideoTaken) baseTaken;
                float progress = (float) phaseTakenTime / videoTaken.getDuration();
                mCameraBottomController.updateRecordTime(phaseTakenTime, progress);
            }
        }

        // Undoes the screen flash if it was shown, resets the shutter and drops overlays back to
        // the root before deciding whether to open the save screen.
        @Override
        public void onTakeEnded(BaseTaken baseTaken) {
            if (mFlashView.getVisibility() == View.VISIBLE) {
                mFlashView.setVisibility(View.GONE);
                mHDPreviewHelper.restore();
            }
            mTakePicBtn.setState(0);
            mCameraBottomController.popStackToRoot();
            // Only a successful single photo, and not a burst, leads to the save step. With
            // auto_save off, mTakenEnable becomes false and stays so until onResume, while the
            // save screen opens on the captured image.
            if (baseTaken.isSingleShot() && !baseTaken.isVideo() && baseTaken.isSuccess()) {
                boolean autoSave = CameraSettings.getInstance().getBoolean("auto_save", false);
                mTakenEnable = autoSave;
                if (!autoSave) {
                    mHDPreviewHelper.setPending(true);
                    FUSaveActivity.start(ActivityFuCamera.this, baseTaken.getImageEntity(), mCameraSurfaceView);
                }
            }
            // Released after every outcome, including failures and bursts.
            baseTaken.release();
        }
    };

    private MusicFilterBean musicFilterBean;

    public BottomOverlayManager getCameraBottomController() {
        return mCameraBottomController;
    }

    public CountDownView getCountDownView() {
        return mCountDownView;
    }

    public CameraRenderer getCameraRenderer() {
        return mCameraRenderer;
    }

    public CustomCamera getCustomCamera() {
        return mCustomCamera;
    }

    public CameraSensorHelper getCameraSensorHelper() {
        return mCameraSensorHelper;
    }

    public CameraSurfaceView getCameraSurfaceView() {
        return mCameraSurfaceView;
    }

    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    public HDPreviewHelper getHDPreviewHelper() {
        return mHDPreviewHelper;
    }

    /**
     * Runs before the layout is inflated, so the render engine and HD preview are ready and
     * mStartFor is known when bindView runs.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        RenderHelper.getInstance().initFuRender();
        HDPreviewUtil.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setup(this);
        mStartFor = getIntent().getIntExtra(KEY_START_FOR, START_FOR_NONE);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    //--------------------生命周期-----------------------------------------
    @Override
    protected void onResume() {
        // Resumes the renderer, sensors and HD preview, and registers with CameraManager.
        // mTakenEnable is set back to true here, which is what unblocks shooting after the save
        // screen returns.
        super.onResume();
        if (mCameraRenderer != null) {
            mCameraRenderer.onResume();
        }
        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.start();
        }
        // mHDPreviewHelper is created in bindView, which has to run before the first onResume for
        // this call to work.
        mHDPreviewHelper.setActive(true);
        CameraManager.getInstance().register(this, false);
        onGridLinePreferenceChanged();
        mFlashView.setVisibility(View.GONE);
        mTakenEnable = true;
        RenderHelper.getInstance().onResume(0);
    }

    /**
     * Pauses music, rendering and sensors, and cancels any pending or running capture through
     * stopTaken so no shot survives into the background.
     */
    @Override
    protected void onPause() {
        if (isMusicPlaying) {
            mediaPlayerHelper.pause();
        }

        super.onPause();
        if (mCameraRenderer != null) {
            mCameraRenderer.onPause();
        }
        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.stop();
        }
        mHDPreviewHelper.setActive(false);
        stopTaken();
        RenderHelper.getInstance().onPause(0);
    }

    @Override
    public void onBackPressed() {
        // An open bottom overlay consumes Back first; only when none is open does the screen leave
        // for MainActivity.
        if (mCameraBottomController.onBackPressed()) return;
        AndroidUtil.start(this, MainActivity.class);
        AndroidUtil.end(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    /**
     * Builds every helper before the views that use them. The renderer's camera factory hands back
     * mCustomCamera configured with the renderer's config. The camera is opened at once when the
     * needed permissions are present, or after the permission flow finishes.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // The startup permission request and update check run only when the enter_camera setting
        // is on, and the request only on a fresh start rather than after recreation.
        if (CameraSettings.getInstance().getBoolean("enter_camera", false)) {
            if (savedInstanceState == null) {
                CameraPermissions.request(this);
            }
            UpdateManager.getInstance().checkUpdate(this, savedInstanceState);
        }

        mCustomCamera = new CustomCamera();
        mCustomCamera.setCameraListener(this);
        mCameraSensorHelper = new CameraSensorHelper(this);
        mCameraSensorHelper.setOrientationListener(this);
        mCameraRecordHelper = new CameraRecordHelper();
        mBaseTaken = BaseTaken.create(true, mOnTakeStateListener);
        mHDPreviewHelper = new HDPreviewHelper(this);

        // Reserves 204 dp plus the status bar height above the content; at density 3 that is 612
        // px plus the status bar.
        View topMarginView = findViewById(R.id.space_view);
        ViewGroup.LayoutParams topMarginViewParams = topMarginView.getLayoutParams();
        topMarginViewParams.height = DensityUtils.dp2px(this, 204.0F) + StatusBarUtil.getStatusBarHeight(this);
        topMarginView.setLayoutParams(topMarginViewParams);

        mBlurImageView = findViewById(R.id.blur_image_view);
        mFlashView = findViewById(R.id.front_flash_view);

        mTopLayout = findViewById(R.id.camera_top_view);
        mTopLayout.bindView(findViewById(R.id.camera_top_margin_view));
        findViewById(R.id.camera_home).setOnClickListener(this);
        findViewById(R.id.camera_switch).setOnClickListener(this);
        findViewById(R.id.camera_more).setOnClickListener(this);
        mContinuousShootingCloseBtn = findViewById(R.id.continuous_shooting_close_btn);
        mContinuousShootingCloseBtn.setOnClickListener(this);
        // The close button's visibility depends on mBaseTaken, which is created just above.
        onContinuousShootingPreferenceChanged(false);

        mCameraSurfaceView = findViewById(R.id.fu_base_gl_surface);
        mCameraSurfaceView.setOnCameraGestureListener(this);
        // Keeps the watermark overlay the same size as the preview after every layout pass,
        // including the ratio changes made by setSurfaceViewSize.
        mCameraSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
                waterMarkLayout.setLayoutParams(mCameraSurfaceView.getWidth(), mCameraSurfaceView.getHeight());
            }
        });
        mCountDownView = findViewById(R.id.camera_count_down);
        mTorchButton = findViewById(R.id.camera_torch);
        mTorchButton.setOnImageIndexChangedListener(this);
        mGalleryView = findViewById(R.id.camera_gallery);
        loadGalleryImage();
        mGalleryView.setOnClickListener(this);
        mResizeButton = findViewById(R.id.camera_resize);
        int ratioMode = CameraSettings.getInstance().getInt("resize", 0);
        mResizeButton.setDrawableIndex(ratioMode, false);
        mResizeButton.setOnClickListener(this);
        // Applies the saved ratio without a capture transition, because nothing is rendered yet at
        // this point.
        onResizeSelected(ratioMode, false);
        mGridLineView = findViewById(R.id.fu_base_grid_line);
        mDescriptionView = findViewById(R.id.fu_base_description);
        mTakePicBtn = findViewById(R.id.fu_base_take_pic);
        mTakePicBtn.setOnClickListener(this);
        mFloatingTakenButton = findViewById(R.id.floating_shutter_button);
        mFloatingTakenButton.bindTakeButton(mTakePicBtn);
        mFlashAnimationView = findViewById(R.id.flash_anim_view);
        mCameraFocusView = findViewById(R.id.photograph_focus);
        mCompensationSeekView = findViewById(R.id.exposure_compensation_seek);
        mCompensationSeekView.setCameraFocusView(mCameraFocusView);
        waterMarkLayout = findViewById(R.id.water_mark_layout);
        FrameLayout bottomContainer = findViewById(R.id.fu_base_bottom);
        // The 0 argument and the shutter button are handed to the overlay manager, whose listener
        // then reports overlay changes to onBottomOverlayChanged.
        mCameraBottomController = new BottomOverlayManager(this, bottomContainer, 0, mTakePicBtn);
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.setListener(this);

        CameraConfigBuilder parametersBuilder = new CameraConfigBuilder();
        parametersBuilder.setFacing(CameraFacing.CAMERA_FRONT);
        parametersBuilder.setSource(CameraSource.CUSTOM);
        parametersBuilder.factory = config -> {
            mCustomCamera.configure(config);
            return mCustomCamera;
        };
        mCameraRenderer = new CameraRenderer(mCameraSurfaceView, parametersBuilder, mCameraRecordHelper);
        // Video mode needs both camera and audio, and uses REQUEST_PERMISSIONS so the results are
        // handled with the combined set.
        boolean isVideoMode = mStartFor == START_FOR_VIDEO;
        if (!PermissionHelper.hasPermissions(this, isVideoMode ? PERMISSIONS : PERMISSIONS_CAMERA)) {
            CommenMaterialDialog.Builder builder = DialogFactory.create(this);
            if (isVideoMode) {
                builder.message = getString(R.string.m_permissions_audio_ask) + "\n" + getString(R.string.m_permissions_camera_ask);
            } else {
                builder.message = getString(R.string.m_permissions_camera_ask);
            }
            PermissionHelper.request(new PermissionRequest.Builder(this, isVideoMode ? REQUEST_PERMISSIONS : REQUEST_PERMISSION_CAMERA, isVideoMode ? PERMISSIONS : PERMISSIONS_CAMERA).setDialog(builder).build());
        } else {
            onCameraPermissionReady();
        }
        mCameraBottomController.showModeOverlay(mStartFor);

        RenderHelper.getInstance().bindSurfaceView(0, mCameraSurfaceView);
        SoundPlayer.getInstance().init(getApplicationContext());


        //Music
        mediaPlayerHelper = new MusicPlayer(ActivityFuCamera.this, new MusicPlayer.Listener() {
            @Override
            public void onStart() {
                isMusicPlaying = true;
                mMainHandler.post(mMusicRunnable);
            }

            @Override
            public void onComplete() {
                isMusicPlaying = false;
            }

            @Override
            public void onPause() {
                isMusicPlaying = false;
            }

            @Override
            public void onStop() {
                isMusicPlaying = false;
            }
        });

    }

    /**
     * Reached from bindView, the permission callbacks and the return from settings, so openCamera
     * can be called more than once in one activity life.
     */
    private void onCameraPermissionReady() {
        mCustomCamera.openCamera(true);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns from the system settings screen opened by PermissionSettingsDialog. Without camera
        // permission the activity closes.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (PermissionHelper.hasPermissions(this, PERMISSIONS_CAMERA)) {
                onCameraPermissionReady();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_RECORD) {
            boolean result = PermissionHelper.hasPermissions(this, PERMISSIONS_RECORD);
            mCameraBottomController.getMainOverlay().setRecordModel(result);
        } else if (requestCode == REQUEST_SETTING) {
            if (data != null) {
                if (data.getBooleanExtra("is_floating_button_changed", false)) {
                    mFloatingTakenButton.onPreferenceChanged();
                }
                if (data.getBooleanExtra("is_vibration_feedback_changed", false)) {
                    mTakePicBtn.setVibrationFeedback(CameraSettings.getInstance().getBoolean("vibration_feedback", false));
                }
                if (data.getBooleanExtra("is_continuous_shooting_changed", false)) {
                    onContinuousShootingPreferenceChanged(true);
                }
                if (data.getBooleanExtra("is_path_changed", false)) {
                    // The event argument is not used by that handler; the call only reloads the
                    // gallery thumbnail for the new save path.
                    onDataChanged((FolderChangedEvent) null);
                }
                if (data.getBooleanExtra("isUseHdChanged", false)) {
                    mHDPreviewHelper.refresh();
                }
            }
        } else if (requestCode == REQUEST_PERMISSIONS) {
            if (PermissionHelper.hasPermissions(this, PERMISSIONS)) {
                onCameraPermissionReady();
                mCameraBottomController.getMainOverlay().setRecordModel(true);
            } else {
                finish();
            }
        } else if (requestCode == 49 && resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("select_path");
            if (!TextUtils.isEmpty(imagePath)) {
                RenderHelper.getInstance().selectSticker(0, imagePath);
            }
        }
    }

    /**
     * The render callback passed to CameraRenderer. It drives the face-tracking hint, hands each
     * output frame to the current BaseTaken and serves one-shot frame captures. It holds the
     * surface size and a cached transform matrix between frames.
     */
    private final class CameraRecordHelper implements SurfaceRenderListener {
        private final RenderHelper faceTracker;
        private int surfaceWidth;
        private int surfaceHeight;
        private int frameWidth;
        private int frameHeight;

        private float[] transformMatrix;
        private boolean captureRequested;
        private BitmapCallback captureCallback;
        /**
         * -1 means no state has been shown yet; 1 and 0 record whether the last frame had faces.
         */
        private int trackingState = -1;
        private String trackingText;

        CameraRecordHelper() {
            this.faceTracker = RenderHelper.getInstance();
            this.trackingText = getString(R.string.fu_base_is_tracking_text);
        }

        /**
         * If the renderer can capture without the surface, it handles the callback itself;
         * otherwise the request is stored and served by a later onRenderAfter.
         */
        public void setCaptureCallback(final BitmapCallback callback) {
            if (mCameraRenderer.captureWithoutSurface(callback)) {
                return;
            }
            this.captureRequested = true;
            this.captureCallback = callback;
        }

        @Override
        public void onDrawFrameAfter() {
            // A hint change is posted only when the face state flips. The first frame with no
            // faces while still at -1 shows nothing, and a face appearing dismisses the hint.
            // Because onSurfaceCreated sets the state to 1, losing faces after that shows the hint
            // for 2000 ms.
            int maxFaces = faceTracker.getMaxFaces();
            int currentState = maxFaces > 0 ? 1 : 0;
            if (trackingState != currentState && (trackingState != -1 || currentState != 0)) {
                trackingState = currentState;
                mMainHandler.post(() -> {
                    if (currentState == 1) {
                        mDescriptionView.dismissByText(trackingText);
                    } else {
                        mDescriptionView.setTextAndShow(trackingText, 2000);
                    }
                });
            }
        }

        @Override
        public void onRenderBefore(final FrameInput frame) {
            this.faceTracker.applyCameraConfig(frame);
        }

        @Override
        public void onRenderAfter(FrameOutput frame, FrameInfo info) {
            // A frame without output is skipped entirely, so neither the taken nor a pending
            // capture sees it.
            FrameOutput.Frame frameInfo = frame.getFrame();
            if (frameInfo == null) {
                return;
            }
            // Every rendered frame goes to the current BaseTaken first, whether or not faces are
            // present.
            mBaseTaken.drawFrame(frameInfo.getTextureId(), MatrixUtil.DEFAULT_MATRIX, MatrixUtil.DEFAULT_MATRIX, frameInfo.getWidth(), frameInfo.getHeight());
            // A pending capture is served only on a frame that reports at least one face once the
            // surface size is known; until then the request stays set.
            if (frameInfo.getFaceCount() > 0 && this.surfaceWidth != 0 && this.surfaceHeight != 0) {
                boolean numberChanged = this.frameWidth != frameInfo.getWidth() || this.frameHeight != frameInfo.getHeight();
                // The surface-to-frame transform is rebuilt only when the frame size changes or
                // after onSurfaceChanged has cleared it, and is reused on the other frames.
                if (this.transformMatrix == null || numberChanged) {
                    this.frameWidth = frameInfo.getWidth();
                    this.frameHeight = frameInfo.getHeight();
                    this.transformMatrix = MatrixUtil.createTransform(this.surfaceWidth, this.surfaceHeight, this.frameWidth, this.frameHeight);
                }
                if (this.captureRequested) {
                    // Cleared before starting, so each request produces at most one capture.
                    this.captureRequested = false;
                    FaceTracker.Builder builder = new FaceTracker.Builder().setFaceCount(frameInfo.getFaceCount()).setTransformMatrix(this.transformMatrix).setVertices(MatrixUtil.DEFAULT_MATRIX).setTracking(true).setWidth(this.surfaceWidth).setHeight(this.surfaceHeight).setCallback(this.captureCallback);
                    FaceTracker.start(builder);
                }
            }
        }

        @Override
        public void onSurfaceCreated() {
            // Starts at 1 so that a preview with no face right after creation brings up the
            // tracking hint.
            this.trackingState = 1;
            this.faceTracker.start(0);

            // Re-applies the last chosen music filter, so music and its effect come back after the
            // surface is recreated.
            onMusicFilterSelected(musicFilterBean);
        }

        @Override
        public void onSurfaceDestroy() {
            // A capture requested while the surface is gone is dropped rather than served later.
            this.captureRequested = false;
            this.faceTracker.stop(0);
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            // Cleared so the next frame with faces rebuilds the transform for the new size.
            this.transformMatrix = null;
        }
    }

    /**
     * Overlay types 4, 5, 6 and 9 hide the top bar and resize button. Type 5 also shows the torch
     * switch when the camera has one, placed at the top bar's top padding. Type 9 hides the burst
     * close button. Any other type restores the top controls and recomputes the close button from
     * settings.
     */
    @Override
    public void onBottomOverlayChanged(final int type) {
        boolean supportTorch = mCustomCamera.hasTorch();
        if (type == 6 || type == 5 || type == 4 || type == 9) {
            mTopLayout.setVisibility(View.INVISIBLE);
            mResizeButton.setVisibility(View.INVISIBLE);
            if (type == 5) {
                if (supportTorch) {
                    mTorchButton.setVisibility(View.VISIBLE);
                    mTorchButton.setDrawableIndex(flashIndex == 1 ? 1 : 0, false);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTorchButton.getLayoutParams();
                    params.topMargin = mTopLayout.getPaddingTop();
                    mTorchButton.setLayoutParams(params);
                } else {
                    mTorchButton.setVisibility(View.INVISIBLE);
                }
            } else if (type == 9) {
                mContinuousShootingCloseBtn.setVisibility(View.GONE);
            }
        } else {
            mTopLayout.setVisibility(View.VISIBLE);
            mResizeButton.setVisibility(View.VISIBLE);
            if (supportTorch) {
                mTorchButton.setVisibility(View.INVISIBLE);
            }
            onContinuousShootingPreferenceChanged(false);
        }
    }

    /**
     * The close button shows only when continuous shooting is enabled and the current session is a
     * photo one. With modeChanged in photo mode, a fresh photo BaseTaken replaces the current one.
     */
    private void onContinuousShootingPreferenceChanged(final boolean modeChanged) {
        // Null during the early part of bindView, where this method is already reached through the
        // theme and close-button setup.
        if (mBaseTaken != null) {
            boolean enableContinuousShooting = CameraSettings.getInstance().getBoolean("continuous_shooting", false);
            if (mContinuousShootingCloseBtn != null) {
                ViewUtil.setGone(mContinuousShootingCloseBtn, !enableContinuousShooting || !mBaseTaken.isPhoto());
            }
            if (modeChanged && mBaseTaken.isPhoto()) {
                mBaseTaken = BaseTaken.create(true, mOnTakeStateListener);
            }
        }
    }

    public boolean isRecordModel() {
        return mTakePicBtn.isRecordModel();
    }

    /**
     * Plays the focus sound on every focus result. In photo mode with focus_shoot on, a focus the
     * camera reports as not manual, while the more popup is closed, starts a shot 300 ms later.
     */
    @Override
    public void onCameraFocus(final boolean success, final boolean manual) {
        SoundPlayer.getInstance().playFocus();
        boolean focusShoot = mBaseTaken.isPhoto() && CameraSettings.getInstance().getBoolean("focus_shoot", false);
        if (focusShoot && PopupCameraMore.getShowingPopup() == null && !manual) {
            this.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTaken();
                }
            }, 300);
        }
    }

    @Override
    public void onCameraOpened() {
        setupFlash();
    }

    /**
     * The front camera reads the torch setting, default 0. The back camera reads flash, default 2
     * in photo mode, or default 0 in video mode only when a flash is available. In any other case
     * flashIndex keeps its previous value.
     */
    public void setupFlash() {
        if (!mCustomCamera.isBackCamera()) {
            flashIndex = CameraSettings.getInstance().getInt("torch", 0);
        } else if (mBaseTaken.isPhoto()) {
            flashIndex = CameraSettings.getInstance().getInt("flash", 2);
        } else if (mCustomCamera.isFlashAvailable()) {
            flashIndex = CameraSettings.getInstance().getInt("flash", 0);
        }
    }

    @Override
    public void onCameraChanged(final CameraFacing facing, final int cameraId) {
        // Posted to the UI thread because camera callbacks are not shown to arrive there; it
        // resets the exposure slider to 0.5 for the new camera.
        runOnUiThread(() -> mCompensationSeekView.setExposureCompensation(0.5f));
    }

    @Override
    public void requestCameraZoom(final float zoom) {
        if (mCustomCamera.isZoomSupported()) {
            mCustomCamera.setZoom(zoom);
        }
    }

    @Override
    public void requestCameraFocus(final float x, final float y) {
        // Taps are ignored under overlay type 6. Otherwise a tap first tries to close an open
        // bottom overlay, and focuses only when there was nothing to close.
        if (mCameraBottomController.currentOverlayType() != 6) {
            boolean hasBottomOverlayShowing = mCameraBottomController.onBackPressed();
            if (!hasBottomOverlayShowing) {
                int width = mCameraSurfaceView.getWidth();
                int height = mCameraSurfaceView.getHeight();
                int diameter = mCameraFocusView.getFocusWidth();
                mCustomCamera.focusAt(x, y, width, height, diameter, hasBottomOverlayShowing, this);
                mCameraFocusView.showCameraFocus(x, y);
                mCompensationSeekView.show();
                mCompensationSeekView.setExposureCompensation(0.5f);
            }
        }
    }

    @Override
    public void requestCameraSwitch() {
        // Switching happens only when the shutter is idle, in state 0.
        if (mTakePicBtn.getState() == 0) {
            // The captured frame is shown in the blur view while the preview is hidden, so the
            // camera change is not seen live. The preview fades back after a 1200 ms delay, and
            // while it is hidden isSurfaceViewPrepared reports false.
            mCameraRecordHelper.setCaptureCallback(bitmap -> {
                // Only the first capture of a transition replaces the blur image; repeats while
                // alpha is still 0 leave it alone.
                if (mCameraSurfaceView.getAlpha() > 0) {
                    mCameraSurfaceView.setAlpha(0);
                    mBlurImageView.setImageBitmap(bitmap);
                }
                mCameraRenderer.switchCamera();
                mCameraSurfaceView.setAlphaDelay(1, 1200);
            });
        }
    }

    /**
     * Index 0 is photo mode and any other index is video mode. The old session is cancelled and
     * detached before a new one is built, then the close button, flash index, floating shutter and
     * watermark are updated for the new mode.
     */
    public void onCenterIndexChanged(final int index, final boolean isFromSwipe) {
        if (DebugLog.enabled) {
            Log.e("FUCameraActivity", "onCenterIndexChanged: index:" + index);
        }
        if (mBaseTaken != null) {
            mBaseTaken.cancel();
            mBaseTaken.setProgressCallback(null);
        }
        boolean isPhotoModule = index == 0;
        mFloatingTakenButton.setVisibility(isPhotoModule ? View.VISIBLE : View.INVISIBLE);
        mBaseTaken = BaseTaken.create(isPhotoModule, mOnTakeStateListener);
        onContinuousShootingPreferenceChanged(false);
        setupFlash();
        waterMarkLayout.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDescription(final String description) {
        // Empty or null text hides the description; any other text shows with a duration of 0.
        if (TextUtils.isEmpty(description)) {
            mDescriptionView.dismiss();
        } else {
            mDescriptionView.setTextAndShow(description, 0);
        }
    }

    /**
     * Looks up the latest image of the current bucket on a background thread and loads it into the
     * thumbnail on the main thread. The load is skipped if the activity has been destroyed in the
     * meantime.
     */
    private void loadGalleryImage() {
        BackgroundExecutor.getInstance().execute(() -> {
            int userId = BucketIds.getCurrentId(StorageManager.getInstance());
            String path = MediaDatabase.getInstance().getImagePath(userId);
            MainHandler.getInstance().post(() -> {
                if (mGalleryView != null && !isDestroyed()) {
                    ImageLoader.load(mGalleryView, path);
                }
            });
        });
    }

    /**
     * Shows or hides the grid with alpha rather than visibility, so the view keeps its layout
     * either way.
     */
    public void onGridLinePreferenceChanged() {
        boolean showReferenceLine = CameraSettings.getInstance().getBoolean("reference_line", false);
        if (showReferenceLine) {
            mGridLineView.setAlpha(1);
        } else {
            mGridLineView.setAlpha(0);
        }
    }

    @Override
    public void onImageIndexChanged(final SwitchImageButton button, final int index, final boolean isFromSwipe) {
        // Only user swipes on the torch button save the torch setting and switch the torch; index
        // 1 means on.
        if (button == mTorchButton && isFromSwipe) {
            CameraSettings.getInstance().putInt("torch", index);
            mCustomCamera.setTorch(index == 1);
        }
    }

    /**
     * The close-button margin is set in a post to mTopLayout so the top bar's measured height is
     * available. It is 16 dp alone, or the top bar height plus 16 dp when icons are shown; at
     * density 3 with a 150 px bar that is 48 or 198 px. Tagged views are then restyled through
     * explainTag.
     */
    private void onThemeChanged(final ViewStyle viewStyle) {
        mTopLayout.post(() -> {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContinuousShootingCloseBtn.getLayoutParams();
            int margin = DensityUtils.dp2px(ActivityFuCamera.this, 16.0F);
            if (!viewStyle.isShowIcon()) {
                params.topMargin = margin;
            } else {
                params.topMargin = mTopLayout.getHeight() + margin;
            }
            mContinuousShootingCloseBtn.setLayoutParams(params);
        });
        ViewStyles.explainTags(mContentView, viewStyle, this);
        if (mCameraBottomController != null) {
            mCameraBottomController.applyTheme(viewStyle);
        }
        if (viewStyle.isShowBorder()) {
            mTopLayout.setBackgroundResource(R.drawable.camera_top_layout_bg);
        } else {
            mTopLayout.setBackgroundColor(0);
        }
        HDPreviewUtil.setFullPreview(this, viewStyle.isEnabled());
    }

    /**
     * Called by ViewStyles for each tagged view. topImage views switch between shadow and plain
     * icons, or use the selected state for resize and torch, or get a text-color tint for the
     * rest. The shutter and floating shutter use the white theme when text is hidden.
     */
    @Override
    public void explainTag(final ViewStyle viewStyle, final Object tag, final View view) {
        if ("topImage".equals(tag)) {
            int id = view.getId();
            if (R.id.camera_home == id) {
                ((ImageView) view).setImageResource(viewStyle.isShowIcon() ? R.drawable.vector_home_shadow : R.drawable.vector_home);
            } else if (R.id.camera_resize == id) {
                view.setSelected(viewStyle.isShowIcon());
            } else if (R.id.camera_switch == id) {
                ((ImageView) view).setImageResource(viewStyle.isShowIcon() ? R.drawable.vector_switch_front_shadow : R.drawable.vector_switch_front);
            } else if (R.id.camera_more == id) {
                ((ImageView) view).setImageResource(viewStyle.isShowIcon() ? R.drawable.vector_more_shadow : R.drawable.vector_more);
            } else if (R.id.camera_torch == id) {
                view.setSelected(viewStyle.isShowIcon());
            } else {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(viewStyle.getTextColor(!viewStyle.isShowIcon())));
            }
        } else if ("shutButton".equals(tag)) {
            ((TakenButton) view).setWhiteTheme(!viewStyle.isShowText());
        } else if ("floatShutButton".equals(tag)) {
            ((FloatingTakenButton) view).setWhiteTheme(!viewStyle.isShowText());
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.camera_home) {
            AndroidUtil.start(this, MainActivity.class);
            AndroidUtil.end(this);
        } else if (view.getId() == R.id.camera_switch) {
            requestCameraSwitch();
        } else if (view.getId() == R.id.camera_gallery) {
            // A disabled thumbnail ignores taps. The media list is read on a background thread,
            // and the preview screen is opened from there.
            if (view.isEnabled()) {
                BackgroundExecutor.getInstance().execute(() -> {
                    int userId = BucketIds.getCurrentId(StorageManager.getInstance());
                    PhotoPreviewActivity.openPreviewActivity(ActivityFuCamera.this, MediaDatabase.getInstance().getMediaList(userId), 0, null, true);
                });
            }
        } else if (view.getId() == R.id.camera_more) {
            PopupCameraMore.show(ActivityFuCamera.this, view);
        } else if (view.getId() == R.id.continuous_shooting_close_btn) {
            // Removes the continuous_shooting setting, so later reads fall back to their default
            // of false, then rebuilds the photo session.
            CameraSettings.getInstance().remove("continuous_shooting");
            onContinuousShootingPreferenceChanged(true);
        } else if (view.getId() == R.id.fu_base_take_pic) {
            // Taps within 500 ms of the last accepted one are dropped in both modes. For example,
            // with a tap accepted at 10000 ms, a tap at 10400 is ignored and one at 10600 goes
            // through. In record mode the torch icon is also synced to flashIndex before that
            // check.
            int state = mTakePicBtn.getState();
            long ms = SystemClock.elapsedRealtime();

            if (mTakePicBtn.isRecordModel()) {
                mTorchButton.setDrawableIndex(flashIndex == 1 ? 1 : 0, false);
                if (ms - recordVideoTime <= 500) {
                    return;
                }
            } else {
                if (ms - recordVideoTime <= 500) {
                    return;
                }
            }
            recordVideoTime = ms;
            // State 0 starts a capture; any other state stops the running capture or countdown.
            if (state == 0) {
                startTaken();
            } else {
                stopTaken();
            }
        } else if (R.id.camera_resize == view.getId()) {
            // The ratio popup opens only while the preview is fully visible, not during a
            // capture-and-switch transition.
            boolean surfaceViewPrepared = isSurfaceViewPrepared();
            if (surfaceViewPrepared) {
                PopupCameraResize.show(this, view);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        getResources().updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Alpha is set to 0 while the preview is swapped and brought back to 1 afterwards, so exactly
     * 1 marks a settled preview.
     */
    public boolean isSurfaceViewPrepared() {
        return mCameraSurfaceView != null && mCameraSurfaceView.getAlpha() == 1;
    }

    public void startTaken() {
        if (DebugLog.enabled) {
            Log.e("lebing", "startTaken mCountDownView.isRunning():" + mCountDownView.isRunning());
            Log.e("lebing", "startTaken mBaseTaken.isTaking():" + mBaseTaken.isTaking());
            Log.e("lebing", "startTaken !mCameraRenderer.isCameraPreviewFrame():" + !mCameraRenderer.isCameraPreviewFrame());
            Log.e("lebing", "startTaken !mTakenEnable:" + !mTakenEnable);
            Log.e("lebing", "startTaken isTakeCallbackHandler:" + isTakeCallbackHandler);
        }
        // A shot starts only when no countdown is running, no capture is in progress, the renderer
        // has a preview frame, shooting is enabled and no start is already pending.
        if (!mCountDownView.isRunning() && !mBaseTaken.isTaking() && mCameraRenderer.isCameraPreviewFrame() && mTakenEnable && !isTakeCallbackHandler) {
            if (DebugLog.enabled) {
                Log.e("lebing", "startTaken :222");
            }
            isTakeCallbackHandler = true;
            // A timer longer than 0 puts the shutter into state 1 and shows the countdown overlay;
            // with 0, countDown is still called with 0 before the shot.
            if (getCountDownTime() > 0) {
                mTakePicBtn.setState(1);
                mCameraBottomController.showCountDownOverlay(false);
            }
            mCountDownView.countDown(getCountDownTime(), () -> {
                // On the back camera a burst always starts at once. Flash index 1 without a real
                // flash, or index 0 in low light, takes the screen-flash path. The front camera
                // always starts at once.
                if (mCustomCamera.isBackCamera()) {
                    if (CameraSettings.getInstance().getBoolean("continuous_shooting", false)) {
                        startTakeCallback.run();
                    } else if (flashIndex == 1 && !mCustomCamera.isFlashAvailable() || flashIndex == 0 && mCameraSensorHelper.isLowLight()) {
                        // In video mode the screen flash is not shown, but the 500 ms delay still
                        // applies.
                        boolean video = mTakePicBtn.isRecordModel();
                        if (!video) {
                            mHDPreviewHelper.show();
                            mFlashView.setVisibility(View.VISIBLE);
                        }
                        mMainHandler.postDelayed(startTakeCallback, 500);
                    } else {
                        startTakeCallback.run();
                    }
                } else {
                    startTakeCallback.run();
                }
            });

        }
    }

    /**
     * 开始拍照
     */
    private final Runnable startTakeCallback = () -> {
        if (DebugLog.enabled) {
            Log.e("lebing", "startTaken :333");
        }
        mBaseTaken.setBackCamera(mCustomCamera.isBackCamera());
        int previewWidth = CameraManager.getInstance().getWidth();
        int previewHeight = CameraManager.getInstance().getHeight();
        mBaseTaken.setPreviewSize(previewWidth, previewHeight);
        mBaseTaken.setShownSize(mCameraSurfaceView.getWidth(), mCameraSurfaceView.getHeight());
        mBaseTaken.setOrientation(mCameraSensorHelper.getOrientation());
        mBaseTaken.setWatermark(waterMarkLayout.getBitmap());
        mBaseTaken.start();
        isTakeCallbackHandler = false;
    };
    /**
     * 结束拍照
     */
    public void stopTaken() {
        // A shot still waiting out the flash delay is dropped, and its flash put out.
        mMainHandler.removeCallbacks(startTakeCallback);
        if (mFlashView.getVisibility() == View.VISIBLE) {
            mFlashView.setVisibility(View.GONE);
            mHDPreviewHelper.restore();
        }
        // During a countdown, only the countdown is cancelled and the shutter reset; otherwise the
        // running session is cancelled.
        if (mCountDownView.isRunning()) {
            mCameraBottomController.popStackToRoot();
            mCountDownView.cancel();
            mTakePicBtn.setState(0);
        } else {
            mBaseTaken.cancel();
        }
        // Always cleared, so a start cancelled here does not block the next startTaken.
        isTakeCallbackHandler = false;
    }

    /**
     * Maps timer setting 1, 2 and 3 to 3000, 5000 and 10000 ms; any other value means no
     * countdown.
     */
    private int getCountDownTime() {
        int value = CameraSettings.getInstance().getInt("timer", 0);
        if (value == 3) {
            return 10 * 1000;
        } else if (value == 2) {
            return 5 * 1000;
        } else if (value == 1) {
            return 3 * 1000;
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // With volume_pick on, both volume keys act as a shutter tap, including its 500 ms
        // debounce, and the key is consumed so the volume does not change.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && CameraSettings.getInstance().getBoolean("volume_pick", false)) {
            mTakePicBtn.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOrientationSensorChanged(int orientation, final int activityOrientation) {
        // Unknown orientation, as reported when the device lies flat, leaves the last renderer
        // rotation in place.
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            mCameraRenderer.setRotation(orientation);
        }
    }

    @Override
    public void onPermissionsDenied(final int requestCode, final List<String> perms) {
        CommenMaterialDialog.Builder builder = DialogFactory.create(this);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            builder.message = getString(R.string.m_permissions_camera_ask_again);
        } else if (requestCode == REQUEST_PERMISSION_RECORD) {
            builder.message = getString(R.string.m_permissions_audio_ask_again);
        } else if (requestCode == REQUEST_PERMISSIONS) {
            builder.message = getString(R.string.m_permissions_camera_ask_again) + "\n" + getString(R.string.m_permissions_audio_ask_again);
        } else if (requestCode == REQUEST_PERMISSION_LOCATION) {
            builder.message = getString(R.string.m_permissions_location_ask_again);
        }

        new PermissionSettingsDialog.Builder(this).setDialog(builder).setRequestCode(requestCode).build().show();
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (PermissionHelper.hasPermissions(this, PERMISSIONS_CAMERA)) {
                onCameraPermissionReady();
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        } else if (requestCode == REQUEST_PERMISSION_RECORD) {
            if (PermissionHelper.hasPermissions(this, PERMISSIONS_RECORD)) {
                mCameraBottomController.getMainOverlay().setRecordModel(true);
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        } else if (requestCode == REQUEST_PERMISSIONS) {
            if (PermissionHelper.hasPermissions(this, PERMISSIONS)) {
                onCameraPermissionReady();
                mCameraBottomController.getMainOverlay().setRecordModel(true);
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        }
    }

    /**
     * With needFilter, a frame is captured first and shown while the preview is hidden. The ratio
     * is then saved and applied, the theme updated, the preview faded back after 1200 ms and the
     * filter told of the new ratio. Without needFilter the ratio and theme apply at once and
     * nothing is saved.
     */
    public void onResizeSelected(int ratioMode, final boolean needFilter) {
        // On screens no taller than 4:3, ratio mode 0 falls back to mode 1
        if (((float) App.screenHeight / App.screenWidth) <= (4f / 3.0f) && 0 == ratioMode) {
            // For example, a 1080 by 1440 screen gives exactly 4/3, so mode 0 becomes 1, while
            // 1080 by 2340 gives about 2.17 and keeps mode 0.
            ratioMode = 1;
            mResizeButton.setDrawable(ratioMode);
        }
        if (needFilter) {
            final int resizeMode = ratioMode;
            mCameraRecordHelper.setCaptureCallback(bitmap -> {
                if (mCameraSurfaceView.getAlpha() > 0) {
                    mCameraSurfaceView.setAlpha(0);
                    mBlurImageView.setImageBitmap(bitmap);
                }
                CameraSettings.getInstance().putInt("resize", resizeMode);
                mCustomCamera.setResizeMode(resizeMode);

                // setSurfaceViewSize returns the style for the new ratio, which then drives the
                // theme and top-bar layout.
                ViewStyle viewStyle = mCameraSurfaceView.setSurfaceViewSize(resizeMode);
                onThemeChanged(viewStyle);

                mCameraSurfaceView.setAlphaDelay(1, 1200);
                RenderHelper.getInstance().getFilterParams(0).applyResize(this, resizeMode);
            });
            mResizeButton.setDrawableIndex(ratioMode, false);

        } else {
            mCustomCamera.setResizeMode(ratioMode);
            ViewStyle viewStyle = mCameraSurfaceView.setSurfaceViewSize(ratioMode);
            this.onThemeChanged(viewStyle);
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayerHelper != null) {
            mediaPlayerHelper.release();
        }
        if (mCameraRenderer != null) {
            mCameraRenderer.release();
        }
        CameraManager.getInstance().unregister(this);
        SoundPlayer.getInstance().release();
        if (mCameraBottomController != null) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        DownloadManager.release();
        PopupDispatcher.releasePopupWindow();
        RenderHelper.getInstance().setupController(0);
        super.onDestroy();
        RotationManager.getInstance().release();
    }

    @Subscribe
    public void onFuStickerChanged(StickerItemChangedEvent event) {
        // A sticker screen value of -1, or one equal to the current ratio index, leaves the ratio
        // alone. Any other value is saved and applied now, or by mChangePreviewRatioTask if the
        // preview is mid-transition.
        StickerItem item = event.getItem();
        if (item.getScreen() != -1 && item.getScreen() != mResizeButton.getDrawableIndex()) {
            CameraSettings.getInstance().putInt("resize", item.getScreen());
            if (isSurfaceViewPrepared()) {
                onResizeSelected(item.getScreen(), true);
            } else {
                // Removing first keeps only one pending retry when several sticker changes arrive
                // close together.
                mMainHandler.removeCallbacks(mChangePreviewRatioTask);
                mMainHandler.postDelayed(mChangePreviewRatioTask, 300);
            }
        }
    }

    public void onMusicFilterSelected(MusicFilterBean musicFilterBean) {
        // Stored even when null, so onSurfaceCreated can reapply it later. A null bean changes
        // nothing else.
        this.musicFilterBean = musicFilterBean;
        if (musicFilterBean != null) {
            String music = musicFilterBean.getPath();
            // A missing path stops playback; a present one plays it with the second argument set
            // to true.
            if (music != null) {
                mediaPlayerHelper.play(music, true);
            } else {
                mediaPlayerHelper.stop();
            }

            // The music effect is installed only when both name and path are non-blank; otherwise
            // the render helper's config is cleared.
            if (musicFilterBean.getName() != null && musicFilterBean.getName().trim().length() > 0 && music != null && music.trim().length() > 0) {
                BundleRef bundle = new BundleRef(musicFilterBean.getKey());
                MusicEffect musicEffect = new MusicEffect(bundle);
                RenderHelper.getInstance().setAiConfig(musicEffect);
            } else {
                RenderHelper.getInstance().setAiConfig(null);
            }
        }
    }

    private MusicPlayer mediaPlayerHelper;

    /**
     * All three bus events simply reload the gallery thumbnail.
     */
    @Subscribe
    public void onDataChanged(StateEvent event) {
        loadGalleryImage();
    }

    @Subscribe
    public void onDataChanged(GalleryChangedEvent event) {
        loadGalleryImage();
    }

    @Subscribe
    public void onDataChanged(FolderChangedEvent event) {
        loadGalleryImage();
    }

    /**
     * ClickUtil drops repeated taps. The type goes in the intent under KEY_START_FOR, which
     * defaults to START_FOR_NONE when absent.
     */
    public static void open(Context context, int type) {
        if (ClickUtil.canClick()) {
            Intent starter = new Intent(context, ActivityFuCamera.class);
            starter.putExtra(KEY_START_FOR, type);
            ActivityStarter.start(context, starter);
        }
    }

    /**
     * Same as open(Context, int), but also puts data into DataHolder under KEY_START_FOR_EFFECT
     * for the started screen to pick up.
     */
    public static void open(Context context, int type, Object data) {
        if (ClickUtil.canClick()) {
            Intent starter = new Intent(context, ActivityFuCamera.class);
            starter.putExtra(KEY_START_FOR, type);
            DataHolder.put(KEY_START_FOR_EFFECT, data);
            ActivityStarter.start(context, starter);
        }
    }
}
