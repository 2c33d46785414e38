package customcamera;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import engine.AiEngine;
import enums.CameraFacing;
import render.callback.SurfaceRenderListener;
import renderer.FrameTarget;
import renderer.PhotoRenderer;
import renderer.TextureDrawer;
import u2.FrameInput;
import u2.FrameOutput;

/**
 * Draws the camera preview on a GLSurfaceView. Each frame goes from the camera's texture into an
 * upright 2D texture (mirrored for the front camera), through the render engine, and onto the
 * surface, cut to fill it; the listener is told around each step on the GL thread. Lifecycle calls
 * (onResume, onPause, release, switchCamera) come from the main thread.
 */
public class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private final GLSurfaceView surfaceView;
    private final CustomCamera camera;
    private final SurfaceRenderListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final float[] surfaceMatrix = new float[16];
    private final float[] turnMatrix = new float[16];
    private final float[] texMatrix = new float[16];
    private volatile boolean previewFrame;
    /** The surface drew a frame once; until then (a surface that never draws) see captureWithoutSurface. */
    private volatile boolean drawn;
    private volatile boolean effectEnabled = true;

    // GL thread only
    private boolean glReady;
    private SurfaceTexture surfaceTexture;
    private int cameraTexture;
    private TextureDrawer oesDrawer;
    private TextureDrawer drawer;
    private final FrameTarget frame = new FrameTarget();
    private int surfaceWidth;
    private int surfaceHeight;

    public CameraRenderer(GLSurfaceView surfaceView, CameraConfigBuilder config, SurfaceRenderListener listener) {
        this.surfaceView = surfaceView;
        this.listener = listener;
        this.camera = config.factory.create(config);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void onResume() {
        surfaceView.onResume();
        camera.resume();
    }

    /**
     * Closes the camera and lets go of the GL side (the listener hears onSurfaceDestroy) before
     * the surface pauses.
     */
    public void onPause() {
        previewFrame = false;
        camera.setPreviewTexture(null);
        camera.pause();
        surfaceView.queueEvent(this::releaseGl);
        surfaceView.onPause();
    }

    public void release() {
        previewFrame = false;
        camera.release();
    }

    public void switchCamera() {
        previewFrame = false;
        mainHandler.post(camera::switchCamera);
    }

    /**
     * Device orientation in degrees, for the face detection.
     */
    public void setRotation(int orientation) {
        AiEngine.getInstance().setDeviceOrientation(orientation);
    }

    /**
     * Off shows the camera frames without the engine's effects (to compare).
     */
    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
        surfaceView.requestRender();
    }

    /**
     * True while the surface shows live frames of the open camera. Before the surface ever drew
     * (it never does without GL), the open camera counts as previewing.
     */
    public boolean isCameraPreviewFrame() {
        return drawn ? previewFrame && camera.isPreviewing() : camera.isOpen();
    }

    /**
     * Where the surface never drew, no frame can be read from it: the frame asked for is then the
     * camera's picture (a plain bitmap of the preview size when it gives none), handed over at
     * once. Returns false, doing nothing, once frames are drawn (they come through the listener).
     */
    public boolean captureWithoutSurface(BitmapCallback callback) {
        if (drawn || !camera.isOpen()) {
            return false;
        }
        camera.takePicture(callback);
        return true;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        surfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        // a new GL context: the frame is made again at the next draw
        frame.release();
        cameraTexture = TextureDrawer.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(cameraTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        oesDrawer = new TextureDrawer(true);
        drawer = new TextureDrawer(false);
        glReady = true;
        final SurfaceTexture texture = surfaceTexture;
        mainHandler.post(() -> camera.setPreviewTexture(texture));
        listener.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        listener.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        surfaceTexture.updateTexImage();
        int sensorWidth = camera.getPreviewWidth();
        int sensorHeight = camera.getPreviewHeight();
        if (!camera.isPreviewing() || sensorWidth == 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return;
        }
        int orientation = camera.getSensorOrientation();
        boolean front = !camera.isBackCamera();
        boolean turned = orientation % 180 != 0;

        // camera texture -> upright 2D frame
        surfaceTexture.getTransformMatrix(surfaceMatrix);
        Matrix.setIdentityM(turnMatrix, 0);
        Matrix.translateM(turnMatrix, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(turnMatrix, 0, orientation, 0f, 0f, 1f);
        if (front) {
            Matrix.scaleM(turnMatrix, 0, -1f, 1f, 1f);
        }
        Matrix.translateM(turnMatrix, 0, -0.5f, -0.5f, 0f);
        Matrix.multiplyMM(texMatrix, 0, surfaceMatrix, 0, turnMatrix, 0);
        frame.bind(turned ? sensorHeight : sensorWidth, turned ? sensorWidth : sensorHeight);
        oesDrawer.draw(cameraTexture, texMatrix);

        FrameInput input = new FrameInput(front ? CameraFacing.CAMERA_FRONT : CameraFacing.CAMERA_BACK,
                frame.getTexture(), frame.getWidth(), frame.getHeight(), surfaceTexture.getTimestamp());
        FrameOutput.Frame result = PhotoRenderer.render(listener, input);

        // frame -> surface, centre cut to fill it
        int texture = effectEnabled ? result.getTextureId() : frame.getTexture();
        float frameRatio = (float) result.getWidth() / result.getHeight();
        float surfaceRatio = (float) surfaceWidth / Math.max(surfaceHeight, 1);
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.translateM(texMatrix, 0, 0.5f, 0.5f, 0f);
        Matrix.scaleM(texMatrix, 0, Math.min(1f, surfaceRatio / frameRatio), Math.min(1f, frameRatio / surfaceRatio), 1f);
        Matrix.translateM(texMatrix, 0, -0.5f, -0.5f, 0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        drawer.draw(texture, texMatrix);
        previewFrame = true;
        drawn = true;
        listener.onDrawFrameAfter();
    }

    private void releaseGl() {
        if (!glReady) {
            return;
        }
        glReady = false;
        listener.onSurfaceDestroy();
        surfaceTexture.release();
        surfaceTexture = null;
        GLES20.glDeleteTextures(1, new int[]{cameraTexture}, 0);
        frame.release();
        oesDrawer.release();
        drawer.release();
    }
}
