package customcamera;

/**
 * Process-wide record of the camera in use: the open {@link CustomCamera} and its preview size,
 * and the screen that shows it. The size is given the way the registered screen holds it: upright
 * (narrow side first) unless the screen registered as landscape.
 */
public class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();

    private Object owner;
    private boolean landscape;
    private CustomCamera camera;
    private int previewWidth;
    private int previewHeight;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner, boolean landscape) {
        this.owner = owner;
        this.landscape = landscape;
    }

    /**
     * Only the screen registered last is removed; an older one unregistering changes nothing.
     */
    public synchronized void unregister(Object owner) {
        if (this.owner == owner) {
            this.owner = null;
            this.landscape = false;
        }
    }

    /**
     * Called by the camera when it starts with this preview size (as the sensor gives it).
     */
    public synchronized void setCamera(CustomCamera camera, int previewWidth, int previewHeight) {
        this.camera = camera;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    /**
     * Called by the camera when it closes; the size stays until another camera opens.
     */
    public synchronized void removeCamera(CustomCamera camera) {
        if (this.camera == camera) {
            this.camera = null;
        }
    }

    /**
     * The open camera, or null.
     */
    public synchronized CustomCamera getCamera() {
        return camera;
    }

    public synchronized int getWidth() {
        return landscape ? Math.max(previewWidth, previewHeight) : Math.min(previewWidth, previewHeight);
    }

    public synchronized int getHeight() {
        return landscape ? Math.min(previewWidth, previewHeight) : Math.max(previewWidth, previewHeight);
    }
}
