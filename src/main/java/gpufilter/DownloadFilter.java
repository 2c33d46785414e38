package gpufilter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.photoeditor.model.download.DownloadUtils;

import filter.ImageFilter;

/**
 * A filter whose look is a colour lookup table downloaded from the server: a 512x512 image of
 * 8x8 tiles, each tile a 64x64 red/green square for one of 64 blue levels. Until the table is
 * downloaded the filter leaves pictures unchanged.
 */
public class DownloadFilter extends ImageFilter {
    private final String downloadUrl;

    public DownloadFilter(int thumbResId, String downloadUrl) {
        super(0, thumbResId);
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * The downloaded table's file.
     */
    public String getLocalPath() {
        return DownloadUtils.resolvePath(downloadUrl);
    }

    @Override
    public Bitmap apply(Bitmap src) {
        if (src == null || getIntensity() == 0) {
            return src;
        }
        Bitmap lut = BitmapFactory.decodeFile(getLocalPath());
        if (lut == null || lut.getWidth() != 512 || lut.getHeight() != 512) {
            return src;
        }
        int[] table = new int[512 * 512];
        lut.getPixels(table, 0, 512, 0, 0, 512, 512);
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        float amount = getIntensity() / (float) MAX_INTENSITY;
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            // 64 levels per channel: blue picks the tile, red and green the cell inside it.
            int blue = b >> 2;
            int x = (blue % 8) * 64 + (r >> 2);
            int y = (blue / 8) * 64 + (g >> 2);
            int mapped = table[y * 512 + x];
            int nr = (int) (r + (((mapped >> 16) & 0xFF) - r) * amount);
            int ng = (int) (g + (((mapped >> 8) & 0xFF) - g) * amount);
            int nb = (int) (b + ((mapped & 0xFF) - b) * amount);
            pixels[i] = (color & 0xFF000000) | (nr << 16) | (ng << 8) | nb;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
