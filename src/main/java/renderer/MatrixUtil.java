package renderer;

import android.opengl.Matrix;

/**
 * OpenGL 4x4 matrices (column major, as android.opengl.Matrix keeps them).
 */
public final class MatrixUtil {

    /**
     * The identity: leaves coordinates as they are. Do not change its entries.
     */
    public static final float[] DEFAULT_MATRIX = new float[]{
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    private MatrixUtil() {
    }

    /**
     * The texture transform that shows a frame on a surface of another shape, cut around its
     * centre to fill the surface (as the preview is drawn). A 720x1280 frame on a 1080x1440
     * surface keeps its full width and 3/4 of its height.
     */
    public static float[] createTransform(int surfaceWidth, int surfaceHeight, int frameWidth, int frameHeight) {
        float frameRatio = (float) frameWidth / Math.max(frameHeight, 1);
        float surfaceRatio = (float) surfaceWidth / Math.max(surfaceHeight, 1);
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f);
        Matrix.scaleM(matrix, 0, Math.min(1f, surfaceRatio / frameRatio), Math.min(1f, frameRatio / surfaceRatio), 1f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f);
        return matrix;
    }
}
