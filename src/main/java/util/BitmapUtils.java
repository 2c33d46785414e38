package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving, scaling and frame compositing of bitmaps for the editors.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to path (parent folders are created) at quality 100 and returns whether
     * it was written. With recycle set the bitmap is recycled afterwards.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        if (recycle) {
            bitmap.recycle();
        }
        return saved;
    }

    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        return saveBitmap(bitmap, path, format, recycle);
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, so that it just covers width x height: one side
     * matches and the other is at least as long. E.g. 1200x900 for 300x300 gives 400x300. The
     * bitmap is returned as it is when no scaling is needed.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /**
     * Puts a photo into a frame of the frame's size: the photo is scaled to cover the frame and
     * centred, the opaque parts of {@code remove} are cut out of it, and {@code frame} is drawn on
     * top. Without a frame the photo's own size is used; either image may be null.
     */
    public static Bitmap createFrameBitmap(Bitmap photo, Bitmap frame, Bitmap remove) {
        int width = frame != null ? frame.getWidth() : photo.getWidth();
        int height = frame != null ? frame.getHeight() : photo.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - photo.getWidth() * scale) / 2f, (height - photo.getHeight() * scale) / 2f);
        canvas.drawBitmap(photo, matrix, paint);
        Rect bounds = new Rect(0, 0, width, height);
        if (remove != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(remove, null, bounds, paint);
            paint.setXfermode(null);
        }
        if (frame != null) {
            canvas.drawBitmap(frame, null, bounds, paint);
        }
        return result;
    }
}
