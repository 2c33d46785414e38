package customcamera;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import enums.CameraFacing;

/**
 * The device camera (android.hardware.Camera): opens the front or back camera, previews into the
 * renderer's texture at a size fitting the chosen ratio, and offers focus, exposure, zoom, torch and
 * still pictures. Call it on the main thread; the camera calls back on that thread too.
 */
@SuppressWarnings("deprecation")
public class CustomCamera {

    private static final String TAG = "CustomCamera";
    private static final int MAX_PREVIEW_SIDE = 1920;

    private CameraEventListener listener;
    private Camera camera;
    private volatile int cameraId = -1;
    private volatile boolean front = true;
    private volatile int sensorOrientation;
    private volatile int previewWidth;
    private volatile int previewHeight;
    private volatile boolean previewing;
    /** openCamera was called and the camera was not released since; pause/resume keep it. */
    private boolean wanted;
    private int resizeMode;
    private boolean torchOn;
    private SurfaceTexture previewTexture;

    public void setCameraListener(CameraEventListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the facing to start with from the renderer's config.
     */
    public void configure(CameraConfigBuilder config) {
        front = config.getFacing() != CameraFacing.CAMERA_BACK;
    }

    /**
     * Opens the front or the back camera (the other one when the device lacks it) and starts the
     * preview once the renderer's texture is there.
     */
    public void openCamera(boolean front) {
        close();
        this.front = front;
        wanted = true;
        open();
    }

    /**
     * Closes the camera and opens the one facing the other way.
     */
    public void switchCamera() {
        boolean wasOpen = camera != null;
        close();
        front = !front;
        if (wasOpen && open() && listener != null) {
            listener.onCameraChanged(front ? CameraFacing.CAMERA_FRONT : CameraFacing.CAMERA_BACK, cameraId);
        }
    }

    /**
     * Closes the camera for good, until openCamera is called again.
     */
    public void release() {
        wanted = false;
        close();
    }

    /**
     * Closes the camera while the screen is away; resume opens it again.
     */
    void pause() {
        close();
    }

    void resume() {
        if (wanted && camera == null) {
            open();
        }
    }

    /**
     * The texture the preview goes to, or null to stop previewing into the old one.
     */
    void setPreviewTexture(SurfaceTexture texture) {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
        previewTexture = texture;
        startPreview();
    }

    boolean isPreviewing() {
        return previewing;
    }

    boolean isOpen() {
        return camera != null;
    }

    /**
     * Clockwise angle that turns the sensor's picture upright.
     */
    int getSensorOrientation() {
        return sensorOrientation;
    }

    /**
     * Preview size as the sensor gives it (wide side first on a phone).
     */
    int getPreviewWidth() {
        return previewWidth;
    }

    int getPreviewHeight() {
        return previewHeight;
    }

    public boolean isBackCamera() {
        return !front;
    }

    /**
     * 0 full screen, 1 4:3, 2 1:1 (cut from 4:3), 3 16:9. The preview restarts at a fitting size
     * when the camera is open.
     */
    public void setResizeMode(int resizeMode) {
        if (this.resizeMode == resizeMode) {
            return;
        }
        this.resizeMode = resizeMode;
        if (camera != null) {
            boolean restart = previewing;
            if (restart) {
                camera.stopPreview();
                previewing = false;
            }
            applyParameters();
            if (restart) {
                startPreview();
            }
        }
    }

    public boolean hasFlash() {
        return supportsFlashMode(Camera.Parameters.FLASH_MODE_ON);
    }

    public boolean isFlashAvailable() {
        return hasFlash();
    }

    public boolean hasTorch() {
        return supportsFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public boolean isTorchAvailable() {
        return hasTorch();
    }

    /**
     * Turns the torch on or off; the choice also holds for cameras opened later that have one.
     */
    public void setTorch(boolean on) {
        torchOn = on;
        if (hasTorch()) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            setParameters(parameters);
        }
    }

    public void setTorchEnabled(boolean on) {
        setTorch(on);
    }

    public boolean isZoomSupported() {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    /**
     * zoom from 0 (none) to 1 (the camera's largest).
     */
    public void setZoom(float zoom) {
        if (isZoomSupported()) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setZoom(Math.round(clamp(zoom) * parameters.getMaxZoom()));
            setParameters(parameters);
        }
    }

    /**
     * value from 0 (darkest) over 0.5 (as metered) to 1 (brightest).
     */
    public void setExposureCompensation(float value) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            int min = parameters.getMinExposureCompensation();
            int max = parameters.getMaxExposureCompensation();
            if (min < max) {
                parameters.setExposureCompensation(Math.round(min + clamp(value) * (max - min)));
                setParameters(parameters);
            }
        }
    }

    /**
     * Focuses and meters on a circle of the given diameter around (x, y) of a view of the given
     * size showing the preview, then tells the listener with the manual flag.
     */
    public void focusAt(float x, float y, int viewWidth, int viewHeight, int diameter, boolean manual, final CameraEventListener focusListener) {
        if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(toCameraArea(x, y, viewWidth, viewHeight, diameter), 1000));
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        boolean canFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (canFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        setParameters(parameters);
        if (!canFocus) {
            if (focusListener != null) {
                focusListener.onCameraFocus(false, manual);
            }
            return;
        }
        try {
            camera.cancelAutoFocus();
            camera.autoFocus((success, c) -> {
                if (focusListener != null) {
                    focusListener.onCameraFocus(success, manual);
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "autoFocus failed", e);
            if (focusListener != null) {
                focusListener.onCameraFocus(false, manual);
            }
        }
    }

    /**
     * Takes a still picture and delivers it upright, mirrored for the front camera like the
     * preview. When the camera gives no picture data (or fails to take one), a blank bitmap of the
     * upright preview size is delivered. The preview starts again afterwards.
     */
    public void takePicture(final BitmapCallback callback) {
        if (camera == null) {
            return;
        }
        final int rotation = sensorOrientation;
        final boolean mirror = front;
        final boolean turned = rotation % 180 != 0;
        final int width = turned ? previewHeight : previewWidth;
        final int height = turned ? previewWidth : previewHeight;
        previewing = false;
        try {
            camera.takePicture(null, null, (data, c) -> {
                Bitmap bitmap = decodePicture(data, rotation, mirror);
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                startPreview();
                callback.onBitmapObtain(bitmap);
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "takePicture failed", e);
            startPreview();
            callback.onBitmapObtain(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
    }

    private boolean open() {
        int id = findCamera(front);
        if (id < 0) {
            id = findCamera(!front);
        }
        if (id < 0) {
            return false;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.w(TAG, "open camera " + id + " failed", e);
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        cameraId = id;
        front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        sensorOrientation = info.orientation;
        applyParameters();
        startPreview();
        if (listener != null) {
            listener.onCameraOpened();
        }
        return true;
    }

    private void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
            CameraManager.getInstance().removeCamera(this);
        }
    }

    private void startPreview() {
        if (camera == null || previewTexture == null || previewing) {
            return;
        }
        try {
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "startPreview failed", e);
        }
    }

    /**
     * Preview and picture sizes for the ratio, continuous focus, and the torch choice.
     */
    private void applyParameters() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size preview = chooseSize(parameters.getSupportedPreviewSizes(), targetRatio(), MAX_PREVIEW_SIDE);
        parameters.setPreviewSize(preview.width, preview.height);
        Camera.Size picture = chooseSize(parameters.getSupportedPictureSizes(), ratioOf(preview), Integer.MAX_VALUE);
        parameters.setPictureSize(picture.width, picture.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (torchOn && flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        setParameters(parameters);
        previewWidth = preview.width;
        previewHeight = preview.height;
        CameraManager.getInstance().setCamera(this, preview.width, preview.height);
    }

    private void setParameters(Camera.Parameters parameters) {
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "setParameters failed", e);
        }
    }

    private boolean supportsFlashMode(String mode) {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(mode);
    }

    /**
     * Wide side over narrow side wanted for the resize mode.
     */
    private float targetRatio() {
        if (resizeMode == 3) {
            return 16f / 9f;
        }
        if (resizeMode == 0) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            return (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels);
        }
        return 4f / 3f;
    }

    private static float ratioOf(Camera.Size size) {
        return (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
    }

    /**
     * The size whose ratio is nearest (to 0.01), the largest of those, with no side above maxSide
     * when any size allows it.
     */
    private static Camera.Size chooseSize(List<Camera.Size> sizes, float ratio, int maxSide) {
        Camera.Size best = null;
        int bestDiff = 0;
        for (Camera.Size size : sizes) {
            if (Math.max(size.width, size.height) > maxSide) {
                continue;
            }
            int diff = Math.round(Math.abs(ratioOf(size) - ratio) * 100);
            if (best == null || diff < bestDiff || diff == bestDiff && size.width * size.height > best.width * best.height) {
                best = size;
                bestDiff = diff;
            }
        }
        return best != null ? best : sizes.get(0);
    }

    /**
     * Maps a square around a view point to the camera's area space (-1000..1000 over the sensor,
     * before the preview is turned upright and mirrored).
     */
    private Rect toCameraArea(float x, float y, int viewWidth, int viewHeight, int diameter) {
        Matrix matrix = new Matrix();
        matrix.setScale(front ? -1 : 1, 1);
        matrix.postRotate(front ? (360 - sensorOrientation) % 360 : sensorOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float half = Math.max(diameter, 1) / 2f;
        RectF rect = new RectF(x - half, y - half, x + half, y + half);
        inverse.mapRect(rect);
        return new Rect(clampArea((int) Math.floor(rect.left)), clampArea((int) Math.floor(rect.top)),
                clampArea((int) Math.ceil(rect.right)), clampArea((int) Math.ceil(rect.bottom)));
    }

    private static Bitmap decodePicture(byte[] data, int rotation, boolean mirror) {
        if (data == null || data.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null || rotation == 0 && !mirror) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (upright != bitmap) {
            bitmap.recycle();
        }
        return upright;
    }

    private static int findCamera(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private static int clampArea(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
