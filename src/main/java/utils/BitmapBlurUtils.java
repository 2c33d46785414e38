package utils;

import android.graphics.Bitmap;

/**
 * Box blur of a whole bitmap: one horizontal and one vertical pass of a moving average over
 * {@code 2 * radius + 1} pixels, run twice so the result is close to a Gaussian blur. Pixels past
 * the border repeat the edge pixel. Each pass costs the same whatever the radius.
 */
public class BitmapBlurUtils {

    /**
     * Returns a new blurred ARGB_8888 bitmap of the same size; the source is left as it is. A
     * radius of 0 or less returns an unblurred copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius <= 0) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            // Rows: pixels -> buffer, then columns: buffer -> pixels.
            for (int y = 0; y < height; y++) {
                blurLine(pixels, buffer, y * width, 1, width, radius);
            }
            for (int x = 0; x < width; x++) {
                blurLine(buffer, pixels, x, width, height, radius);
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static Bitmap b(Bitmap source, int radius) {
        return blur(source, radius);
    }

    /**
     * Averages {@code length} pixels that start at {@code start} and lie {@code step} apart, each
     * over the window [i - radius, i + radius] clamped to the line, per ARGB channel.
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int length, int radius) {
        int window = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int c = in[start + clamp(i, length) * step];
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        int half = window / 2;
        for (int i = 0; i < length; i++) {
            out[start + i * step] = ((a + half) / window << 24) | ((r + half) / window << 16)
                    | ((g + half) / window << 8) | (b + half) / window;
            int leaving = in[start + clamp(i - radius, length) * step];
            int entering = in[start + clamp(i + radius + 1, length) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
