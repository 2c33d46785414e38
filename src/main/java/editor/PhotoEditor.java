package editor;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import filter.AdjustFilter;
import filter.ImageFilter;
import glitch.AdjustableFilter;

/**
 * The filters set on one photo (a colour filter with the index of its filter set, a glitch effect
 * and the adjust values), as the Glide transformation that draws them onto the loaded bitmap in
 * that order. It is immutable, as Glide caches by it: each apply method returns a new editor,
 * which the photo keeps.
 */
public class PhotoEditor extends BitmapTransformation {
    private static final String ID = "editor.PhotoEditor";

    private final ImageFilter filter;
    private final int filterSetPosition;
    private final ImageFilter glitch;
    private final AdjustFilter adjust;

    public PhotoEditor(Context context) {
        this(null, 0, null, null);
    }

    private PhotoEditor(ImageFilter filter, int filterSetPosition, ImageFilter glitch, AdjustFilter adjust) {
        this.filter = filter;
        this.filterSetPosition = filterSetPosition;
        this.glitch = glitch;
        this.adjust = adjust;
    }

    /**
     * The adjust filter, or null.
     */
    public ImageFilter getCurrentItem() {
        return adjust;
    }

    /**
     * The colour filter, or null.
     */
    public ImageFilter getFilterItem() {
        return filter;
    }

    /**
     * The glitch effect, or null.
     */
    public ImageFilter getCropItem() {
        return glitch;
    }

    /**
     * Index of the filter set the colour filter was picked from.
     */
    public int getRotation() {
        return filterSetPosition;
    }

    public PhotoEditor applyAdjustment(Context context, AdjustFilter adjust) {
        return new PhotoEditor(filter, filterSetPosition, glitch, adjust);
    }

    public PhotoEditor applyItem(Context context, ImageFilter item, int position) {
        return new PhotoEditor(item, position, glitch, adjust);
    }

    /**
     * Sets the glitch effect.
     */
    public PhotoEditor applyItemOnly(Context context, ImageFilter item) {
        return new PhotoEditor(filter, filterSetPosition, item, adjust);
    }

    /**
     * Draws the filters onto src; returns src when none changes it.
     */
    public Bitmap apply(Bitmap src) {
        Bitmap result = src;
        if (filter != null) {
            result = filter.apply(result);
        }
        if (glitch != null) {
            result = glitch.apply(result);
        }
        if (adjust != null) {
            result = adjust.apply(result);
        }
        return result;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return apply(toTransform);
    }

    /**
     * The filters and their current strengths, which make up the cache key.
     */
    private String key() {
        StringBuilder builder = new StringBuilder(ID);
        appendKey(builder, filter);
        builder.append('#').append(filterSetPosition);
        appendKey(builder, glitch);
        appendKey(builder, adjust);
        if (adjust != null) {
            for (Object item : adjust.getFilters()) {
                appendKey(builder, (ImageFilter) item);
            }
        }
        return builder.toString();
    }

    private static void appendKey(StringBuilder builder, ImageFilter item) {
        builder.append('|');
        if (item != null) {
            builder.append(item.getClass().getName()).append(':').append(item.getName()).append(':')
                    .append(item.getThumbResId()).append(':').append(item.getIntensity());
            if (item instanceof AdjustableFilter) {
                builder.append(':').append(((AdjustableFilter) item).getProgress());
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoEditor && key().equals(((PhotoEditor) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }
}
