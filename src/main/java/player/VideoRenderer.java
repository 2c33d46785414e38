package player;

import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import render.callback.StatusListener;
import render.callback.SurfaceRenderListener;
import renderer.FrameTarget;
import renderer.PhotoRenderer;
import renderer.TextureDrawer;

/**
 * Plays a video file through the render engine on a GLSurfaceView: each decoded frame becomes an
 * upright frame, goes through the engine and is drawn whole in the middle of the surface. The
 * listener is told around each step on the GL thread. Playback calls come from the main thread.
 */
public class VideoRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private final GLSurfaceView surfaceView;
    private final String path;
    private final SurfaceRenderListener listener;
    private final boolean autoPlay;
    private final boolean playAudio;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int videoWidth;
    private final int videoHeight;
    private final long duration;
    private volatile boolean renderEnabled = true;

    // main thread only
    private MediaPlayer player;
    private boolean prepared;
    private StatusListener playListener;
    private StatusListener preparedListener;
    private boolean released;

    // GL thread only
    private boolean glReady;
    private SurfaceTexture surfaceTexture;
    private int videoTexture;
    private TextureDrawer oesDrawer;
    private TextureDrawer drawer;
    private final FrameTarget frame = new FrameTarget();
    private final float[] texMatrix = new float[16];
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * autoPlay starts the video as soon as it can be shown; playAudio plays its sound too.
     */
    public VideoRenderer(GLSurfaceView surfaceView, String path, SurfaceRenderListener listener, boolean autoPlay, boolean playAudio) {
        this.surfaceView = surfaceView;
        this.path = path;
        this.listener = listener;
        this.autoPlay = autoPlay;
        this.playAudio = playAudio;
        int width = 0;
        int height = 0;
        long length = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            length = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) % 180 != 0) {
                int swap = width;
                width = height;
                height = swap;
            }
        } catch (RuntimeException e) {
            // An unreadable file shows nothing; the player reports the error.
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        videoWidth = width;
        videoHeight = height;
        duration = length;
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    private static int parseInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * Length of the video in milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Off shows the frames without the engine's effects (to compare).
     */
    public void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
        surfaceView.requestRender();
    }

    /**
     * Plays from the start; the listener hears onReady when the end is reached.
     */
    public void startPlayback(StatusListener listener) {
        playListener = listener;
        preparePlayer();
        if (prepared) {
            player.seekTo(0);
            player.start();
        }
    }

    /**
     * Plays the whole video once more from the start; the listener hears onReady at its end.
     */
    public void setPreparedListener(StatusListener listener) {
        mainHandler.post(() -> {
            preparedListener = listener;
            preparePlayer();
            if (prepared) {
                player.seekTo(0);
                player.start();
            }
        });
    }

    public void pausePlayback() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumePlayback() {
        if (prepared) {
            player.start();
        }
    }

    /**
     * Stops and goes back to the first frame.
     */
    public void resetPlayback() {
        if (prepared) {
            player.pause();
            player.seekTo(0);
        }
    }

    public void onResume() {
        surfaceView.onResume();
    }

    /**
     * Pauses the video and lets go of the GL side (the listener hears onSurfaceDestroy).
     */
    public void onPause() {
        pausePlayback();
        surfaceView.queueEvent(this::releaseGl);
        surfaceView.onPause();
    }

    public void release() {
        released = true;
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /**
     * Where no GL surface came (yet), the player is made when playback is asked for: the video
     * plays without a picture and the surface joins it once it comes.
     */
    private void preparePlayer() {
        if (player == null && !released) {
            attachPlayer(null);
        }
    }

    /**
     * Runs on the main thread once the GL side has a surface for the decoder (null: none yet).
     */
    private void attachPlayer(Surface surface) {
        if (released) {
            if (surface != null) {
                surface.release();
            }
            return;
        }
        if (player != null) {
            player.setSurface(surface);
            surface.release();
            return;
        }
        player = new MediaPlayer();
        if (surface != null) {
            player.setSurface(surface);
            surface.release();
        }
        if (!playAudio) {
            player.setVolume(0f, 0f);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (autoPlay || playListener != null || preparedListener != null) {
                mp.start();
            } else {
                mp.seekTo(0);
            }
        });
        player.setOnCompletionListener(mp -> {
            notifyReady(playListener);
            playListener = null;
            notifyReady(preparedListener);
            preparedListener = null;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            notifyError(playListener, "play error " + what);
            notifyError(preparedListener, "play error " + what);
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            notifyError(playListener, e.getMessage());
        }
    }

    private static void notifyReady(StatusListener listener) {
        if (listener != null) {
            listener.onReady();
        }
    }

    private static void notifyError(StatusListener listener, String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        surfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        videoTexture = TextureDrawer.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(videoTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        oesDrawer = new TextureDrawer(true);
        drawer = new TextureDrawer(false);
        glReady = true;
        Surface surface = new Surface(surfaceTexture);
        mainHandler.post(() -> attachPlayer(surface));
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
        PhotoRenderer.clearSurface(surfaceWidth, surfaceHeight);
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // decoder texture -> upright frame
        surfaceTexture.getTransformMatrix(texMatrix);
        frame.bind(videoWidth, videoHeight);
        oesDrawer.draw(videoTexture, texMatrix);

        PhotoRenderer.drawThroughEngine(listener, frame, surfaceTexture.getTimestamp(), renderEnabled, drawer, surfaceWidth, surfaceHeight);
    }

    private void releaseGl() {
        if (!glReady) {
            return;
        }
        glReady = false;
        listener.onSurfaceDestroy();
        surfaceTexture.release();
        surfaceTexture = null;
        GLES20.glDeleteTextures(1, new int[]{videoTexture}, 0);
        frame.release();
        oesDrawer.release();
        drawer.release();
    }
}
