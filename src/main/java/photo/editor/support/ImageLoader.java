package photo.editor.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.prisario.face.entity.StickerItem;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Static facade over Glide for the editors. A path is a local file path, an url, or a
 * "file:///android_asset/" path. Loads of local files are keyed by the file's modification time
 * too, so a file written again under the same name (a draft thumbnail, say) is not served from
 * the cache. Corner radii are in dp. Several names exist for the same load, as the screens call
 * them.
 */
public class ImageLoader {
    /**
     * Longest side of a bitmap loaded for a background or a blur.
     */
    private static final int BITMAP_SIZE = 1280;
    /**
     * Longest side of a zoomable full-screen preview.
     */
    private static final int FULL_IMAGE_SIZE = 2048;
    /**
     * Longest side of a collage photo when there is only one; more photos share the same area.
     */
    private static final int PHOTO_SIZE = 2048;
    private static final int MIN_PHOTO_SIZE = 640;

    // ---- into an ImageView ----

    public static void loadImage(Context context, String path, ImageView view) {
        request(Glide.with(context).asDrawable(), path).into(view);
    }

    public static void loadImage(ImageView view, String path) {
        request(Glide.with(view).asDrawable(), path).into(view);
    }

    /**
     * Shows {@code placeholder} (a drawable id, 0 for none) while loading or when it fails.
     */
    public static void loadImage(Context context, String path, int placeholder, ImageView view) {
        request(Glide.with(context).asDrawable(), path).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadImage(Context context, String path, ImageView view, int radius) {
        loadRounded(context, path, view, radius);
    }

    public static void load(Context context, String path, ImageView view) {
        loadImage(context, path, view);
    }

    public static void load(ImageView view, String path) {
        loadImage(view, path);
    }

    public static void load(Context context, String path, ImageView view, int radius) {
        loadRounded(context, path, view, radius);
    }

    public static void load(Context context, String path, ImageView view, int placeholder, int error) {
        request(Glide.with(context).asDrawable(), path).placeholder(placeholder).error(error).into(view);
    }

    public static void loadPath(Context context, String path, ImageView view) {
        loadImage(context, path, view);
    }

    public static void loadLocalImage(Context context, String path, ImageView view) {
        loadImage(context, path, view);
    }

    public static void loadRemoteImage(Context context, String path, ImageView view) {
        loadImage(context, path, view);
    }

    public static void loadPreview(Context context, String path, ImageView view) {
        loadImage(context, path, view);
    }

    public static void loadWatermarkImage(Context context, String path, ImageView view) {
        loadImage(context, path, view);
    }

    public static void loadFile(Context context, String path, int placeholder, ImageView view) {
        loadImage(context, path, placeholder, view);
    }

    public static void loadShape(Context context, String path, int placeholder, ImageView view) {
        loadImage(context, path, placeholder, view);
    }

    /**
     * Square-cell thumbnail: cropped to fill the view.
     */
    public static void loadThumb(Context context, String path, ImageView view) {
        request(Glide.with(context).asDrawable(), path).transform(new CenterCrop()).into(view);
    }

    public static void loadThumbnail(Context context, String path, ImageView view) {
        loadThumb(context, path, view);
    }

    public static void loadPhoto(Context context, String path, ImageView view) {
        loadThumb(context, path, view);
    }

    /**
     * Loads the image larger than the view (up to FULL_IMAGE_SIZE) so it stays sharp when zoomed.
     */
    public static void loadFullImage(Context context, String path, ImageView view) {
        request(Glide.with(context).asDrawable(), path).override(FULL_IMAGE_SIZE)
                .downsample(DownsampleStrategy.AT_MOST).dontTransform().into(view);
    }

    /**
     * Cropped to fill the view, with corners of {@code radius} dp (square corners for 0).
     */
    public static void loadRounded(Context context, String path, ImageView view, int radius) {
        request(Glide.with(context).asDrawable(), path).transform(rounded(context, radius)).into(view);
    }

    public static void loadRoundedLocal(Context context, String path, ImageView view, int radius) {
        loadRounded(context, path, view, radius);
    }

    public static void loadUrl(Context context, String url, ImageView view, int radius) {
        loadRounded(context, url, view, radius);
    }

    public static void loadUrlRounded(Context context, String url, ImageView view, int radius) {
        loadRounded(context, url, view, radius);
    }

    public static void loadFile(Context context, String path, ImageView view, int radius) {
        loadRounded(context, path, view, radius);
    }

    public static void loadLocalFile(Context context, String path, ImageView view, int radius) {
        loadRounded(context, path, view, radius);
    }

    public static void loadFileRounded(Context context, String path, ImageView view, int radius) {
        loadRounded(context, path, view, radius);
    }

    public static void displayIcon(Context context, String path, ImageView view, int radius) {
        loadRounded(context, path, view, radius);
    }

    public static void displayUrl(Context context, String url, ImageView view, int radius) {
        loadRounded(context, url, view, radius);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadResourceRounded(Context context, int resId, ImageView view, int radius) {
        Glide.with(context).load(resId).transform(rounded(context, radius)).into(view);
    }

    /**
     * A camera sticker's cover image, with corners of {@code radius} dp.
     */
    public static void loadStickerImage(ImageView view, StickerItem item, int radius) {
        request(Glide.with(view).asDrawable(), item.getImageUrl()).transform(rounded(view.getContext(), radius)).into(view);
    }

    /**
     * Cancels the view's load and empties it, so a recycled cell can show a fixed icon instead
     * without a late result overwriting it.
     */
    public static void clear(Context context, ImageView view) {
        Glide.with(context).clear(view);
    }

    public static void clearImage(Context context, ImageView view) {
        clear(context, view);
    }

    public static void resetImage(Context context, ImageView view) {
        clear(context, view);
    }

    public static void loadPlaceholder(Context context, ImageView view) {
        clear(context, view);
    }

    public static void showPlaceholder(Context context, ImageView view) {
        clear(context, view);
    }

    public static void loadDefault(Context context, ImageView view) {
        clear(context, view);
    }

    // ---- into a Bitmap ----

    /**
     * Delivers the image, at most BITMAP_SIZE on its longer side, to the target on the main
     * thread.
     */
    public static void loadBitmap(Context context, String path, Target<Bitmap> target) {
        request(Glide.with(context).asBitmap(), path).override(BITMAP_SIZE)
                .downsample(DownsampleStrategy.AT_MOST).dontTransform().into(target);
    }

    /**
     * The unblurred source of a blurred background; the caller blurs it to the strength chosen.
     */
    public static void loadBlurBitmap(Context context, String path, Target<Bitmap> target) {
        loadBitmap(context, path, target);
    }

    public static void loadBackground(Context context, String path, Target<Bitmap> target) {
        loadBitmap(context, path, target);
    }

    public static void loadImage(Context context, String path, Target<Bitmap> target) {
        loadBitmap(context, path, target);
    }

    /**
     * Blocking load of one of {@code count} photos that share a layout: the more photos, the
     * smaller each one (2048 px for one, 1024 for four, never under 640). The transformation
     * (null for none) is applied after decoding. Must not be called on the main thread.
     */
    public static Bitmap loadBitmap(Context context, int count, String path, Transformation<Bitmap> transformation)
            throws ExecutionException, InterruptedException {
        int size = Math.max(MIN_PHOTO_SIZE, (int) (PHOTO_SIZE / Math.sqrt(Math.max(count, 1))));
        RequestBuilder<Bitmap> builder = request(Glide.with(context).asBitmap(), path).override(size)
                .downsample(DownsampleStrategy.AT_MOST);
        builder = transformation != null ? builder.transform(transformation) : builder.dontTransform();
        return builder.submit().get();
    }

    private static <T> RequestBuilder<T> request(RequestBuilder<T> builder, String path) {
        RequestBuilder<T> request = builder.load(path);
        if (path != null && path.startsWith("/")) {
            request = request.signature(new ObjectKey(new File(path).lastModified()));
        }
        return request;
    }

    private static Transformation<Bitmap> rounded(Context context, int radius) {
        int px = Math.round(radius * context.getResources().getDisplayMetrics().density);
        if (px <= 0) {
            return new CenterCrop();
        }
        return new MultiTransformation<>(new CenterCrop(), new RoundedCorners(px));
    }
}
