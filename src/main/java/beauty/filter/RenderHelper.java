/*
 * Coordinates rendering for three screens, ids 0, 1 and 2, through a lazily created singleton. The
 * singleton owns one RenderController per id plus a single StickerSettings. Each controller
 * bundles beauty, filter and makeup stores and a sticker session. The render and AI engine
 * singletons, the registration flag and the running flag are shared by every id. Callers are
 * expected to run prepare, which registers the engine and then loads the AI models, before surface
 * callbacks set image or video input and call start or stop.
 */
package beauty.filter;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.SparseArray;

import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.face.entity.StickerItem;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;

import java.util.List;

import callback.RegisterCallback;
import camera.CameraConfig;
import config.BundleConfig;
import device.DeviceInfo;
import device.DeviceUtils;
import bus.EventBus;
import effect.EffectState;
import engine.AiEngine;
import engine.FuEngine;
import engine.RenderEngine;
import enums.AiType;
import enums.CameraFacing;
import enums.ImageMode;
import enums.ImageRotation;
import enums.SegmentMode;
import enums.SourceType;
import app.state.FlagState;
import face.FaceConfig;
import log.LogConfig;
import events.SegmentStickersChangedEvent;
import render.BeautyDataStore;
import render.CameraFrame;
import render.FilterDataStore;
import render.MakeupDataStore;
import render.RenderController;
import render.StickerSession;
import render.StickerSettings;
import u2.FrameOutput;

public class RenderHelper {

    private final RenderEngine renderEngine;
    private final AiEngine aiEngine;
    private final SparseArray controllers;
    private final StickerSettings stickerManager;
    /**
     * Set only by the register success callback. A failed registration leaves it false, so
     * initFuRender tries again on the next call.
     */
    private boolean registered;
    /**
     * One flag for all ids: after start on any id, start on another id returns at once until stop
     * clears it.
     */
    private boolean running;
    /**
     * Volatile and true by default, so requestRender works until a caller sets it false.
     */
    private volatile boolean surfaceReady = true;

    /**
     * Controllers exist only for ids 0, 1 and 2. SparseArray.get returns null for any other id, so
     * methods given such an id end in a NullPointerException.
     */
    private RenderHelper() {
        renderEngine = RenderEngine.getInstance();
        aiEngine = AiEngine.getInstance();
        controllers = new SparseArray(3);
        controllers.put(0, new RenderController(0));
        controllers.put(1, new RenderController(1));
        controllers.put(2, new RenderController(2));
        stickerManager = new StickerSettings();
    }

    private volatile static RenderHelper instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the locked check stops two threads from both constructing one.
     */
    public static RenderHelper getInstance() {
        if (instance == null) {
            synchronized (RenderHelper.class) {
                if (instance == null) {
                    instance = new RenderHelper();
                }
            }
        }
        return instance;
    }

    private RenderController getController(int id) {
        RenderController controller = (RenderController) controllers.get(id);
        return controller;
    }

    public void bindSurfaceView(int id, GLSurfaceView surfaceView) {
        getController(id).bindSurfaceView(surfaceView);
    }

    public void attachSurfaceView(int id, GLSurfaceView surfaceView) {
        bindSurfaceView(id, surfaceView);
    }

    public void attach(int id, GLSurfaceView surfaceView) {
        bindSurfaceView(id, surfaceView);
    }

    /**
     * Makes sure the engine is registered and its AI models are loaded, before a screen renders.
     */
    public void prepare() {
        initFuRender();
        initAiModels();
    }

    public void init() {
        prepare();
    }

    /**
     * While the surface is not ready, requestRender asks nothing of it.
     */
    public void setSurfaceReady(boolean ready) {
        surfaceReady = ready;
    }

    /**
     * A photo screen's surface exists: frames are still images from now on, and the controller
     * runs.
     */
    public void onSurfaceCreated(int id) {
        // The engine is switched to image input before the controller is activated.
        setImageMode(true);
        start(id);
    }

    public void onSurfaceDestroyed(int id) {
        // Unlike surfaceDestroyed, this also switches the engine back to video input.
        setImageMode(false);
        stop(id);
    }

    /**
     * A video screen's surface exists: frames are video, and the controller runs.
     */
    public void surfaceCreated(int id) {
        setImageMode(false);
        start(id);
    }

    public void surfaceDestroyed(int id) {
        stop(id);
    }

    public void pause(int id) {
        onPause(id);
    }

    public void resume(int id) {
        onResume(id);
    }

    /**
     * Lets the controller go (safe to call twice).
     */
    public void release(int id) {
        getController(id).release();
    }

    public void destroy(int id) {
        release(id);
    }

    /**
     * Puts the screen's beauty, filter, makeup and sticker back to their presets, for a new
     * picture.
     */
    public void reset(int id) {
        RenderController controller = getController(id);
        // Slots 0 and 1 of both the beauty and filter stores are reset, then the default filter is
        // made current. Refresh comes last so the redraw uses every reset value.
        controller.beautyStore.reset(0);
        controller.beautyStore.reset(1);
        controller.filterStore.reset(0);
        controller.filterStore.reset(1);
        controller.filterStore.setCurrentFilter(controller.filterStore.getDefaultFilter());
        controller.stickerSession.clearSticker();
        BeautyDataManager.getInstance().getBeautyParams(id).resetAll();
        controller.refresh();
    }

    /**
     * The user chose a picture for a custom (segmentation) sticker: the screen puts on the
     * sticker the engine made from it, then the sticker lists learn of it.
     */
    public void onImageSelected(int id, String path) {
        // The path is looked up as a sticker name in StickerSettings. The sticker is applied
        // before the event is posted, so a listener reading this session already finds it.
        selectSticker(id, path);
        EventBus.getDefault().post(new SegmentStickersChangedEvent());
        getController(id).refresh();
    }

    public void setBackgroundPath(int id, String path) {
        onImageSelected(id, path);
    }

    public void onRenderBefore(CameraConfig config) {
        applyCameraConfig(config);
    }

    /**
     * Runs one frame through the engine.
     */
    public FrameOutput processFrame(CameraFrame frame) {
        return renderEngine.render(frame);
    }

    /**
     * How many faces the engine tracks at the moment.
     */
    public int getMaxFaces() {
        return aiEngine.getTrackedFaceCount();
    }

    /**
     * A sticker finished downloading: screens showing it draw again, now with its bundle.
     */
    public void onStickerDownloaded(String key) {
        for (int i = 0; i < controllers.size(); i++) {
            RenderController controller = (RenderController) controllers.valueAt(i);
            // Only controllers whose current sticker matches the key redraw.
            if (StickerDownloadManager.isKeyOfItem(key, controller.stickerSession.getCurrentSticker())) {
                controller.refresh();
            }
        }
    }

    /**
     * Downloaded stickers were deleted: screens showing one of them lose it, and the sticker
     * lists load again.
     */
    public void onStickersDeleted(List<StickerItem> deleted) {
        for (int i = 0; i < controllers.size(); i++) {
            RenderController controller = (RenderController) controllers.valueAt(i);
            // List.contains compares with equals. The event is posted once after the loop, even
            // when nothing was cleared.
            if (deleted.contains(controller.stickerSession.getCurrentSticker())) {
                controller.stickerSession.clearSticker();
            }
        }
        EventBus.getDefault().post(new FlagState(true));
    }

    public void setFaceEnabled(boolean enabled) {
        getController(0).setFaceEnabled(enabled);
    }

    public void applyCameraConfig(CameraConfig config) {
        // A null config skips the camera changes, but the face-mode step below still runs.
        if (config != null) {
            // The Nexus 6P front camera needs a different frame orientation.
            if (DeviceInfo.deviceModel.equals("Nexus 6P") && config.getCameraInfo().getFacing() == CameraFacing.CAMERA_FRONT) {
                config.getCameraInfo().setRotation(ImageRotation.CCROT90_FLIPVERTICAL);
                config.getCameraInfo().setOutputRotation(ImageRotation.CCROT90_FLIPVERTICAL);
            }
        }
        if (config != null) {
            config.setPreviewView(null);
            config.getCameraInfo().setMirrorEnabled(false);
        }
        // The mode changes only when it differs. With a face-0 score of 0.97 and mode 2, mode
        // becomes 3 with auto switch on. With a score of 0.5 and mode 3, it becomes 2 with auto
        // switch off. With 0.97 and mode 3, nothing changes.
        if (DeviceInfo.cameraCount > 1) {
            float faceScore = aiEngine.getFaceScore(0);
            FaceConfig faceConfig = renderEngine.getFaceConfig();
            if (faceConfig != null) {
                int compatibilityMode = faceConfig.getMode();
                if (faceScore >= 0.95) {
                    if (compatibilityMode != 3) {
                        faceConfig.setMode(3);
                        faceConfig.setAutoSwitch(true);
                        return;
                    }
                } else if (compatibilityMode != 2) {
                    faceConfig.setMode(2);
                    faceConfig.setAutoSwitch(false);
                }
            }
        }
    }

    public void onActivityResult(int id) {
        if (DebugLog.enabled) {
            Log.e("FUDataHelper", "onActivityResult :" + id);
        }
        getController(id).refresh();
    }

    /**
     * Asks every screen's surface to draw again, so a frame comes through the pipeline.
     */
    public void requestRender() {
        // Otherwise all three controllers refresh, whether active or not.
        if (!surfaceReady) {
            return;
        }
        for (int i = 0; i < controllers.size(); i++) {
            ((RenderController) controllers.valueAt(i)).refresh();
        }
    }

    /**
     * getRenderParams returns the beauty store, getCameraParams the filter store, getBeautyParams
     * the makeup store and getFilterParams the sticker session; the other getters forward to
     * these.
     */
    public BeautyDataStore getRenderParams(int id) {
        return getController(id).beautyStore;
    }

    public BeautyDataStore getBeautyDataStore(int id) {
        return getRenderParams(id);
    }

    public int getTrackedFaceCount() {
        return aiEngine.getTrackedFaceCount();
    }

    public FilterDataStore getCameraParams(int id) {
        return getController(id).filterStore;
    }

    public FilterDataStore getFilterDataStore(int id) {
        return getCameraParams(id);
    }

    public FilterDataStore getFilterStore(int id) {
        return getCameraParams(id);
    }

    public MakeupDataStore getBeautyParams(int id) {
        return getController(id).makeupStore;
    }

    /**
     * The effect in use, as the type the caller set it as (such as a music filter).
     */
    @SuppressWarnings("unchecked")
    public <T extends EffectState> T getEffectState() {
        // The cast is unchecked, so asking for a type the stored state is not fails with
        // ClassCastException at the caller's assignment.
        return (T) renderEngine.getEffectState();
    }

    public StickerSettings getStickerManager() {
        return stickerManager;
    }

    public StickerSettings getStickerSettings() {
        return stickerManager;
    }

    public StickerSession getFilterParams(int id) {
        return getController(id).stickerSession;
    }

    public StickerSession getStickerSession(int id) {
        return getFilterParams(id);
    }

    /**
     * Log and report levels follow DebugLog.enabled: trace and info when on, off when off. Nothing
     * here waits for the callback, so registered may still be false when this returns.
     */
    public void initFuRender() {
        if (registered) {
            return;
        }
        if (DebugLog.enabled) {
            FuEngine.setLogLevel(LogConfig.Level.TRACE);
            FuEngine.setReportLevel(LogConfig.Level.INFO);
        } else {
            FuEngine.setLogLevel(LogConfig.Level.OFF);
            FuEngine.setReportLevel(LogConfig.Level.OFF);
        }
        FuEngine.register(AppContext.getInstance().getContext(), BundleConfig.getDefault(), new RegisterCallback() {
            @Override
            public void onSuccess(int what, String msg) {
                if (DebugLog.enabled) {
                    Log.e("FUDataHelper", "registerFURender onSuccess code:" + what + " msg:" + msg);
                }
                registered = true;
            }

            @Override
            public void onFail(int what, String msg) {
                if (DebugLog.enabled) {
                    Log.e("FUDataHelper", "registerFURender onFail errCode:" + what + " errMsg:" + msg);
                }
            }
        });
    }

    public void start(int id) {
        if (running)
            return;
        initAiModels();
        getController(id).setActive(true);
        running = true;
    }

    public boolean isAiReady() {
        // True only when the face, hand gesture and human models are all loaded. initAiModels uses
        // it to skip reloading.
        return aiEngine.isModelLoaded(AiType.FUAITYPE_FACEPROCESSOR)
                && aiEngine.isModelLoaded(AiType.FUAITYPE_HANDGESTURE)
                && aiEngine.isModelLoaded(AiType.FUAITYPE_HUMAN_PROCESSOR);
    }

    public void initAiModels() {
        if (isAiReady()) {
            return;
        }
        // The detected level is stored in DeviceInfo.cameraCount, which the cases below and
        // applyCameraConfig read. The model string feeds the rotation check in applyCameraConfig.
        DeviceInfo.cameraCount = DeviceUtils.detectDeviceLevel(false);
        DeviceInfo.deviceModel = DeviceUtils.readDeviceModel();
        aiEngine.setLoadingEnabled(false);
        // Levels not listed here, such as 0 or 5, match no case and leave the mask unchanged.
        switch (DeviceInfo.cameraCount) {
            case -1:
            case 1:
                aiEngine.setDetectionMask(63);
                break;
            case 2:
                aiEngine.setDetectionMask(30);
                break;
            case 3:
                aiEngine.setDetectionMask(2);
                break;
            case 4:
                aiEngine.setDetectionMask(0);
                break;
        }
        aiEngine.loadModel(DeviceInfo.faceModel, AiType.FUAITYPE_FACEPROCESSOR);
        // Below level 2 one face is tracked, otherwise two: level 1 gives 1 and level 3 gives 2.
        // Render-engine face tracking is on only at level 1 or lower.
        aiEngine.setFaceCount(DeviceInfo.cameraCount < 2 ? 1 : 2);
        aiEngine.setFaceMode(0);
        renderEngine.setFaceTracking(DeviceInfo.cameraCount <= 1);
        aiEngine.setHumanCount(4);
        aiEngine.setGestureCount(4);
        aiEngine.loadModel(DeviceInfo.handModel, AiType.FUAITYPE_HANDGESTURE);
        aiEngine.setSegmentMode(SegmentMode.MODE_SEG_GPU_COMMON);
        aiEngine.loadModel(DeviceInfo.humanModel, AiType.FUAITYPE_HUMAN_PROCESSOR);
    }

    public void setupController(int id) {
        // Initializes each controller at most once. Controllers 1 and 2 also refresh right away;
        // controller 0 does not.
        RenderController controller = getController(id);
        if (controller.isInitialized()) {
            return;
        }
        controller.initialize();
        if (id != 0) {
            controller.refresh();
        }
    }

    public void onResume(int id) {
        getController(id).onResume();
    }

    public void onPause(int id) {
        getController(id).onPause();
    }

    public void release() {
        // The per-id release above leaves the shared sticker settings alone; only this overload
        // releases them.
        for (int i = 0; i < controllers.size(); i++) {
            ((RenderController) controllers.valueAt(i)).release();
        }
        stickerManager.release();
    }

    public void updateStickerList(List groups) {
        // The same groups list object is handed to all three sessions.
        for (int id = 0; id < 3; id++) {
            getFilterParams(id).setStickers(groups);
        }
        EventBus.getDefault().post(new FlagState(true));
    }

    public void setEffectName(String name) {
        for (int id = 0; id < 3; id++) {
            getFilterParams(id).applyEffectName(name);
            getBeautyParams(id).setCurrentName(name);
        }
    }

    public void selectSticker(int id, String name) {
        StickerItem item = stickerManager.findSticker(name);
        getFilterParams(id).applySticker(item, false);
    }

    public void stop(int id) {
        // Stops the shared engine for every screen, then deactivates only this id's controller and
        // clears the shared running flag.
        renderEngine.stopRendering();
        getController(id).setActive(false);
        running = false;
    }

    public void setImageMode(boolean asImage) {
        // Source type and image mode always change together, so they never disagree after this
        // call.
        aiEngine.setSourceType(asImage ? SourceType.IMAGE : SourceType.VIDEO);
        aiEngine.setImageMode(asImage ? ImageMode.IMAGE : ImageMode.VIDEO);
    }

    public void setAiConfig(EffectState state) {
        renderEngine.setEffectState(state);
    }
}
