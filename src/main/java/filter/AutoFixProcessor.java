package filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * One-tap auto fix: stretches each colour channel so its darkest and brightest values reach 0 and
 * 255 (auto levels, measured on a small copy of the image), then raises the saturation a little.
 * The result is a new bitmap of the source's size.
 */
public class AutoFixProcessor {
    private static final int SAMPLE_SIZE = 256;

    private Bitmap source;
    private AutoFixParams params = new AutoFixParams();

    public AutoFixProcessor(Context context) {
    }

    public void setSource(Bitmap source) {
        this.source = source;
    }

    public void setParams(AutoFixParams params) {
        this.params = params;
    }

    public Bitmap process() {
        if (source == null) {
            return null;
        }
        ColorMatrix matrix = createLevelsMatrix(histograms(source), params.getClipFraction(), params.getMaxStretch());
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(params.getSaturation());
        matrix.postConcat(saturation);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * Counts of the red, green and blue values of a copy at most {@link #SAMPLE_SIZE} pixels long.
     */
    static int[][] histograms(Bitmap bitmap) {
        float scale = Math.min(1f, SAMPLE_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap sample = scale < 1f ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
        int[] pixels = new int[width * height];
        sample.getPixels(pixels, 0, width, 0, 0, width, height);
        int[][] histograms = new int[3][256];
        for (int pixel : pixels) {
            histograms[0][(pixel >> 16) & 0xFF]++;
            histograms[1][(pixel >> 8) & 0xFF]++;
            histograms[2][pixel & 0xFF]++;
        }
        return histograms;
    }

    /**
     * Per channel: the values below which and above which clipFraction of the pixels lie are
     * mapped to 0 and 255, the stretch being at most maxStretch.
     */
    static ColorMatrix createLevelsMatrix(int[][] histograms, float clipFraction, float maxStretch) {
        float[] m = new float[20];
        for (int c = 0; c < 3; c++) {
            int total = 0;
            for (int count : histograms[c]) {
                total += count;
            }
            int clip = (int) (total * clipFraction);
            int low = 0;
            for (int sum = 0; low < 255 && sum + histograms[c][low] <= clip; low++) {
                sum += histograms[c][low];
            }
            int high = 255;
            for (int sum = 0; high > 0 && sum + histograms[c][high] <= clip; high--) {
                sum += histograms[c][high];
            }
            float scale = high > low ? Math.min(maxStretch, 255f / (high - low)) : 1f;
            m[c * 5 + c] = scale;
            m[c * 5 + 4] = -low * scale;
        }
        m[18] = 1;
        return new ColorMatrix(m);
    }
}
