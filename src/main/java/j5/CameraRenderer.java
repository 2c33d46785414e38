package j5;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import engine.AiEngine;
import engine.RenderEngine;
import enums.CameraFacing;
import render.callback.SurfaceRenderListener;
import u2.CameraConfigBuilder;
import u2.FrameInput;
import u2.FrameOutput;

/**
 * Draws the camera preview on a GLSurfaceView. Each frame goes from the camera's texture into an
 * upright 2D texture (mirrored for the front camera), through the render engine, and onto the
 * surface, cut to fill it; the listener is told around each step on the GL thread. Lifecycle calls
 * (onResume, onPause, release, switchCamera) come from the main thread.
 */
public class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    private static final String FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\n"
            + FRAGMENT_SHADER.replace("sampler2D", "samplerExternalOES");
    private static final FloatBuffer POSITIONS = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private static final FloatBuffer TEX_COORDS = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private final GLSurfaceView surfaceView;
    private final CustomCamera camera;
    private final SurfaceRenderListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final float[] surfaceMatrix = new float[16];
    private final float[] turnMatrix = new float[16];
    private final float[] texMatrix = new float[16];
    private volatile boolean previewFrame;
    private volatile boolean effectEnabled = true;

    // GL thread only
    private boolean glReady;
    private SurfaceTexture surfaceTexture;
    private int cameraTexture;
    private int oesProgram;
    private int program;
    private int frameBuffer;
    private int frameTexture;
    private int frameWidth;
    private int frameHeight;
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
     * True while the surface shows live frames of the open camera.
     */
    public boolean isCameraPreviewFrame() {
        return previewFrame && camera.isPreviewing();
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
        cameraTexture = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(cameraTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        oesProgram = createProgram(FRAGMENT_SHADER_OES);
        program = createProgram(FRAGMENT_SHADER);
        frameWidth = 0;
        frameHeight = 0;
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
        prepareFrameBuffer(turned ? sensorHeight : sensorWidth, turned ? sensorWidth : sensorHeight);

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
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture, texMatrix);

        FrameInput input = new FrameInput(front ? CameraFacing.CAMERA_FRONT : CameraFacing.CAMERA_BACK,
                frameTexture, frameWidth, frameHeight, surfaceTexture.getTimestamp());
        listener.onRenderBefore(input);
        FrameOutput output = RenderEngine.getInstance().render(input);
        listener.onRenderAfter(output, input);

        // frame -> surface, centre cut to fill it
        FrameOutput.Frame frame = output.getFrame();
        int texture = effectEnabled ? frame.getTextureId() : frameTexture;
        float frameRatio = (float) frame.getWidth() / frame.getHeight();
        float surfaceRatio = (float) surfaceWidth / Math.max(surfaceHeight, 1);
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.translateM(texMatrix, 0, 0.5f, 0.5f, 0f);
        Matrix.scaleM(texMatrix, 0, Math.min(1f, surfaceRatio / frameRatio), Math.min(1f, frameRatio / surfaceRatio), 1f);
        Matrix.translateM(texMatrix, 0, -0.5f, -0.5f, 0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        draw(program, GLES20.GL_TEXTURE_2D, texture, texMatrix);
        previewFrame = true;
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
        GLES20.glDeleteTextures(2, new int[]{cameraTexture, frameTexture}, 0);
        GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
        GLES20.glDeleteProgram(oesProgram);
        GLES20.glDeleteProgram(program);
        frameBuffer = 0;
        frameTexture = 0;
    }

    /**
     * A 2D texture of the frame size with a framebuffer drawing into it, made again when the size
     * changes.
     */
    private void prepareFrameBuffer(int width, int height) {
        if (width == frameWidth && height == frameHeight) {
            return;
        }
        if (frameBuffer != 0) {
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
        }
        frameTexture = createTexture(GLES20.GL_TEXTURE_2D);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        frameWidth = width;
        frameHeight = height;
    }

    private static void draw(int program, int target, int texture, float[] matrix) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, POSITIONS);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(target, 0);
    }

    private static int createTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    private static int createProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
