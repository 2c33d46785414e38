/*
 * Stand-in for the face/beauty render engine, which can't be had here: the render state of one
 * screen (0 camera, 1 save, 2 edit): its beauty, filter, makeup and sticker settings, the surface
 * it draws on and whether it is initialized, active and resumed. Frames pass through unchanged;
 * refresh asks the bound surface to draw again.
 */
package render;

import android.opengl.GLSurfaceView;

public class RenderController {

    public final BeautyDataStore beautyStore = new BeautyDataStore();
    public final FilterDataStore filterStore = new FilterDataStore();
    public final MakeupDataStore makeupStore = new MakeupDataStore();
    public final StickerSession stickerSession = new StickerSession();

    private final int id;
    private volatile GLSurfaceView surfaceView;
    private volatile boolean initialized;
    private volatile boolean active;
    private volatile boolean resumed;
    private volatile boolean faceEnabled = true;

    public RenderController(int id) {
        this.id = id;
    }

    public void bindSurfaceView(GLSurfaceView view) {
        surfaceView = view;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFaceEnabled(boolean enabled) {
        faceEnabled = enabled;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void refresh() {
        GLSurfaceView view = surfaceView;
        if (view != null) {
            view.requestRender();
        }
    }

    public void release() {
        surfaceView = null;
        initialized = false;
        active = false;
    }
}
