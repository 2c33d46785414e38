/*
 * Stand-in for the face/beauty render engine, which can't be had here: the renderer that would
 * apply beauty, filters, makeup and stickers to each frame. The stand-in keeps its settings and
 * passes every frame through unchanged: the output is the input texture, with the face count the
 * AI stand-in reports.
 */
package engine;

import effect.EffectState;
import face.FaceConfig;
import render.CameraFrame;
import u2.FrameOutput;

public class RenderEngine {

    private static final RenderEngine INSTANCE = new RenderEngine();

    private final FaceConfig faceConfig = new FaceConfig();
    private volatile EffectState effectState;
    private volatile boolean faceTracking;
    private volatile boolean rendering;

    private RenderEngine() {
    }

    public static RenderEngine getInstance() {
        return INSTANCE;
    }

    public FrameOutput render(CameraFrame frame) {
        rendering = true;
        int faces = AiEngine.getInstance().getTrackedFaceCount();
        return new FrameOutput(new FrameOutput.Frame(frame.getTextureId(), frame.getWidth(), frame.getHeight(), faces));
    }

    public void stopRendering() {
        rendering = false;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceTracking(boolean enabled) {
        faceTracking = enabled;
    }

    public EffectState getEffectState() {
        return effectState;
    }

    public void setEffectState(EffectState state) {
        effectState = state;
    }
}
