package taken;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import customcamera.BitmapCallback;

/**
 * Takes a picture of a rendered frame in which faces were tracked, as the preview shows it (cut by
 * the surface transform), and hands it to a callback on the main thread.
 */
public final class FaceTracker {

    private FaceTracker() {
    }

    /**
     * What to capture: the tracked faces, the transform from frame to surface, the surface size
     * and who gets the picture.
     */
    public static class Builder {
        private int faceCount;
        private float[] transformMatrix;
        private float[] vertices;
        private boolean tracking;
        private int width;
        private int height;
        private BitmapCallback callback;

        public Builder setFaceCount(int faceCount) {
            this.faceCount = faceCount;
            return this;
        }

        public Builder setTransformMatrix(float[] transformMatrix) {
            this.transformMatrix = transformMatrix;
            return this;
        }

        public Builder setVertices(float[] vertices) {
            this.vertices = vertices;
            return this;
        }

        public Builder setTracking(boolean tracking) {
            this.tracking = tracking;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCallback(BitmapCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /**
     * Call on the GL thread while the frame's framebuffer is bound (its viewport set): reads the
     * part of the frame the surface shows.
     */
    public static void start(Builder builder) {
        if (builder.callback == null) {
            return;
        }
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        float scaleX = builder.transformMatrix != null ? builder.transformMatrix[0] : 1f;
        float scaleY = builder.transformMatrix != null ? builder.transformMatrix[5] : 1f;
        int width = Math.max(1, Math.round(viewport[2] * scaleX));
        int height = Math.max(1, Math.round(viewport[3] * scaleY));
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(viewport[0] + (viewport[2] - width) / 2, viewport[1] + (viewport[3] - height) / 2,
                width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(pixels);
        // GL rows start at the bottom.
        Matrix flip = new Matrix();
        flip.postScale(1f, -1f);
        Bitmap picture = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false);
        BitmapCallback callback = builder.callback;
        new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapObtain(picture));
    }
}
