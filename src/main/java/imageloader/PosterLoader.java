package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;

import executor.BackgroundExecutor;
import photo.editor.support.ImageLoader;

/**
 * Images of the app wall gifts. Icons go straight into their views. Posters are loaded ahead
 * into a memory cache, because the gift screens decide from a poster being at hand (loadBitmap)
 * whether to use their poster layout.
 */
public final class PosterLoader {
    private static final LruCache<String, Bitmap> sBitmaps = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private PosterLoader() {
    }

    public static void load(ImageView view, String url) {
        ImageLoader.loadImage(view, url);
    }

    public static void display(ImageView view, String url) {
        load(view, url);
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url);
    }

    /**
     * The image if it was loaded before, else null; never waits for the network.
     */
    public static Bitmap loadBitmap(String url) {
        return TextUtils.isEmpty(url) ? null : sBitmaps.get(url);
    }

    public static Bitmap decodeBitmap(String url) {
        return loadBitmap(url);
    }

    /**
     * Loads the image into the cache in the background.
     */
    public static void preload(final String url) {
        if (!TextUtils.isEmpty(url) && sBitmaps.get(url) == null) {
            BackgroundExecutor.getInstance().execute(() -> fetchBitmap(url));
        }
    }

    /**
     * Loads the image into the cache and returns it, null on failure. Blocks: call it off the main
     * thread.
     */
    public static Bitmap fetchBitmap(String url) {
        Bitmap bitmap = loadBitmap(url);
        Context context = AppContext.getInstance().getContext();
        if (bitmap != null || TextUtils.isEmpty(url) || context == null) {
            return bitmap;
        }
        try {
            bitmap = Glide.with(context).asBitmap().load(url).submit().get();
            sBitmaps.put(url, bitmap);
        } catch (Exception e) {
            DebugLog.logException("PosterLoader", e);
        }
        return bitmap;
    }
}
