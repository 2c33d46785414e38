/*
 * Stand-in for the face/beauty render engine, which can't be had here: the AI models (face, hand
 * gesture, human body). Loading a model only marks it ready; settings are kept. There is no
 * detection: while the face model is ready the stand-in reports one tracked face with full
 * confidence, so flows that wait for a face go on.
 */
package engine;

import java.util.EnumSet;
import java.util.Set;

import enums.AiType;
import enums.ImageMode;
import enums.SegmentMode;
import enums.SourceType;

public class AiEngine {

    private static final AiEngine INSTANCE = new AiEngine();

    private final Set<AiType> loadedModels = EnumSet.noneOf(AiType.class);
    private int detectionMask;
    private boolean loadingEnabled = true;
    private int faceCount = 1;
    private int faceMode;
    private int humanCount;
    private int gestureCount;
    private SegmentMode segmentMode;
    private SourceType sourceType = SourceType.VIDEO;
    private ImageMode imageMode = ImageMode.VIDEO;
    private int deviceOrientation;

    private AiEngine() {
    }

    public static AiEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void loadModel(String modelPath, AiType type) {
        loadedModels.add(type);
    }

    public synchronized boolean isModelLoaded(AiType type) {
        return loadedModels.contains(type);
    }

    /**
     * Confidence (0..1) of the face at the index.
     */
    public float getFaceScore(int index) {
        return index < getTrackedFaceCount() ? 1f : 0f;
    }

    public int getTrackedFaceCount() {
        return isModelLoaded(AiType.FUAITYPE_FACEPROCESSOR) ? 1 : 0;
    }

    public void setDetectionMask(int mask) {
        detectionMask = mask;
    }

    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    public void setFaceCount(int count) {
        faceCount = count;
    }

    public void setFaceMode(int mode) {
        faceMode = mode;
    }

    public void setHumanCount(int count) {
        humanCount = count;
    }

    public void setGestureCount(int count) {
        gestureCount = count;
    }

    public void setSegmentMode(SegmentMode mode) {
        segmentMode = mode;
    }

    public void setSourceType(SourceType type) {
        sourceType = type;
    }

    public void setImageMode(ImageMode mode) {
        imageMode = mode;
    }

    /**
     * How the device is turned (degrees), which the face detection would take into account.
     */
    public void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }
}
