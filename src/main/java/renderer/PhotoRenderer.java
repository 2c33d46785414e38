package renderer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import engine.RenderEngine;
import enums.CameraFacing;
import render.callback.SurfaceRenderListener;
import u2.FrameInput;
import u2.FrameOutput;

/**
 * Shows a still picture through the render engine on a GLSurfaceView: the bitmap becomes an
 * upright frame, goes through the engine and is drawn whole in the middle of the surface. The
 * listener is told around each step on the GL thread, as by the camera renderer.
 */
public class PhotoRenderer implements GLSurfaceView.Renderer {
    private static final float[] IDENTITY = new float[16];
    /**
     * A bitmap's first row is its top; flipping makes the frame upright in GL terms.
     */
    private static final float[] FLIP = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
        Matrix.setIdentityM(FLIP, 0);
        Matrix.translateM(FLIP, 0, 0f, 1f, 0f);
        Matrix.scaleM(FLIP, 0, 1f, -1f, 1f);
    }

    private final GLSurfaceView surfaceView;
    private final SurfaceRenderListener listener;
    private volatile Bitmap bitmap;
    private volatile boolean bitmapChanged;
    private volatile boolean effectEnabled = true;

    // GL thread only
    private boolean glReady;
    private TextureDrawer drawer;
    private final FrameTarget frame = new FrameTarget();
    private int bitmapTexture;
    private int surfaceWidth;
    private int surfaceHeight;

    public PhotoRenderer(GLSurfaceView surfaceView, SurfaceRenderListener listener) {
        this.surfaceView = surfaceView;
        this.listener = listener;
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The picture to show; may be set from any thread.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapChanged = true;
        surfaceView.requestRender();
    }

    /**
     * Off shows the picture without the engine's effects (to compare).
     */
    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
        surfaceView.requestRender();
    }

    public void setCompareMode(boolean effectShown) {
        setEffectEnabled(effectShown);
    }

    public void onResume() {
        surfaceView.onResume();
    }

    /**
     * Lets go of the GL side (the listener hears onSurfaceDestroy) before the surface pauses.
     */
    public void onPause() {
        surfaceView.queueEvent(this::releaseGl);
        surfaceView.onPause();
    }

    public void release() {
        bitmap = null;
        bitmapChanged = true;
    }

    public void onDestroy() {
        release();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        drawer = new TextureDrawer(false);
        bitmapTexture = 0;
        bitmapChanged = true;
        glReady = true;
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
        clearSurface(surfaceWidth, surfaceHeight);
        boolean changed = bitmapChanged;
        bitmapChanged = false;
        Bitmap picture = bitmap;
        if (picture == null || picture.isRecycled()) {
            return;
        }
        if (changed || bitmapTexture == 0) {
            if (bitmapTexture == 0) {
                bitmapTexture = TextureDrawer.createTexture(GLES20.GL_TEXTURE_2D);
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, picture, 0);
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        frame.bind(width, height);
        drawer.draw(bitmapTexture, FLIP);

        drawThroughEngine(listener, frame, System.nanoTime(), effectEnabled, drawer, surfaceWidth, surfaceHeight);
    }

    /**
     * Binds the surface, covers it with its whole viewport and clears it to black.
     */
    public static void clearSurface(int surfaceWidth, int surfaceHeight) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Puts the upright frame through the engine, the listener told around it, and returns the result.
     */
    public static FrameOutput.Frame render(SurfaceRenderListener listener, FrameInput input) {
        listener.onRenderBefore(input);
        FrameOutput output = RenderEngine.getInstance().render(input);
        listener.onRenderAfter(output, input);
        return output.getFrame();
    }

    /**
     * Puts the upright frame (a back camera's) through the engine and draws the result, or the frame
     * itself with the effects off, whole in the middle of the surface.
     */
    public static void drawThroughEngine(SurfaceRenderListener listener, FrameTarget frame, long timestamp, boolean effectEnabled,
                                         TextureDrawer drawer, int surfaceWidth, int surfaceHeight) {
        FrameInput input = new FrameInput(CameraFacing.CAMERA_BACK, frame.getTexture(), frame.getWidth(), frame.getHeight(), timestamp);
        FrameOutput.Frame result = render(listener, input);
        int texture = effectEnabled ? result.getTextureId() : frame.getTexture();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        TextureDrawer.fitViewport(result.getWidth(), result.getHeight(), surfaceWidth, surfaceHeight);
        drawer.draw(texture, IDENTITY);
        listener.onDrawFrameAfter();
    }

    private void releaseGl() {
        if (!glReady) {
            return;
        }
        glReady = false;
        listener.onSurfaceDestroy();
        if (bitmapTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
            bitmapTexture = 0;
        }
        frame.release();
        drawer.release();
    }
}
