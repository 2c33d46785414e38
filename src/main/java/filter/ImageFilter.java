package filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Base of the editor's picture filters. A filter has a name and thumbnail (resource ids) and an
 * intensity 0..100. Its effect is a colour matrix: at intensity 100 the full matrix of
 * createColorMatrix, at lower intensities that matrix mixed with the identity. The plain
 * ImageFilter (no matrix) is the "original" entry that leaves pictures unchanged.
 */
public class ImageFilter {
    public static final int MAX_INTENSITY = 100;

    private final int name;
    private final int thumbResId;
    private int intensity;

    public ImageFilter() {
        this(0, 0);
    }

    public ImageFilter(int name, int thumbResId) {
        this.name = name;
        this.thumbResId = thumbResId;
        this.intensity = getDefaultIntensity();
    }

    /**
     * String resource of the filter's name, 0 when it has none.
     */
    public int getName() {
        return name;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getThumbnail() {
        return thumbResId;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = Math.max(0, Math.min(MAX_INTENSITY, intensity));
    }

    /**
     * The intensity at which the filter leaves a picture as the full effect (or, for filters that
     * go both ways from a neutral middle, as it is).
     */
    public int getDefaultIntensity() {
        return MAX_INTENSITY;
    }

    /**
     * True for filters whose intensity runs both ways from a neutral middle (50).
     */
    public boolean isDoubleDirection() {
        return false;
    }

    /**
     * The effect at full strength, or null when the filter changes nothing.
     */
    protected ColorMatrix createColorMatrix() {
        return null;
    }

    /**
     * The effect at the current intensity, or null when it changes nothing.
     */
    public ColorMatrix getColorMatrix() {
        ColorMatrix full = createColorMatrix();
        if (full == null || intensity >= MAX_INTENSITY) {
            return full;
        }
        if (intensity <= 0) {
            return null;
        }
        return mix(full, intensity / (float) MAX_INTENSITY);
    }

    /**
     * Draws src through the filter into a new bitmap; returns src itself when the filter changes
     * nothing.
     */
    public Bitmap apply(Bitmap src) {
        ColorMatrix matrix = getColorMatrix();
        if (src == null || matrix == null) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /**
     * identity * (1 - amount) + matrix * amount, element by element.
     */
    protected static ColorMatrix mix(ColorMatrix matrix, float amount) {
        float[] values = matrix.getArray().clone();
        float[] identity = new ColorMatrix().getArray();
        for (int i = 0; i < values.length; i++) {
            values[i] = identity[i] + (values[i] - identity[i]) * amount;
        }
        return new ColorMatrix(values);
    }
}
