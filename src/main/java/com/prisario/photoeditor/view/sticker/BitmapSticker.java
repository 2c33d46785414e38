package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.lfj.crop.CropConfig;
import com.prisario.photoeditor.base.BaseActivity;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import filter.AdjustFilter;
import filter.ImageFilter;
import sticker.Sticker;

/**
 * A picture placed on the editor's canvas: a photo laid over the image (type 0) or a decoration
 * (type 1). It remembers the file it came from and the cropped copy, if any, and the filter,
 * adjustments and glitch effect applied to it; {@link #getSource()} and {@link #getLoadOption()}
 * tell how to load its pixels with all of these applied. Parts can be cut away with a brush: the
 * strokes go to a mask (opaque where the picture shows) that is kept by applyCutout or thrown
 * away by discardCutout. Rotation from the rotate bar is measured from the state saved by
 * resetState.
 */
public class BitmapSticker extends Sticker {

    private final int type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix baseMatrix = new Matrix();
    private Bitmap bitmap;
    private String path;
    private String cropPath;
    private CropConfig cropConfig;
    private ImageFilter filter;
    private int filterPosition;
    private AdjustFilter adjustFilter;
    private ImageFilter glitchFilter;
    private boolean stretchEnabled;
    /**
     * Counts effect changes, so a reload after a change is never served from Glide's cache.
     */
    private int effectVersion;
    private Bitmap mask;
    private Bitmap pendingMask;
    private Canvas pendingCanvas;
    private Paint strokePaint;
    private final Path strokePath = new Path();
    private final float[] point = new float[2];

    public BitmapSticker(Context context, Bitmap bitmap, String path, int type) {
        this.bitmap = bitmap;
        this.path = path;
        this.type = type;
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * 0 for a photo laid over the image, 1 for a decoration.
     */
    public int getType() {
        return type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replaces the pixels, e.g. after a filter or crop was applied. A cut-out mask of another size
     * no longer fits and is dropped.
     */
    public void setBitmap(Bitmap bitmap) {
        if (mask != null && (mask.getWidth() != bitmap.getWidth() || mask.getHeight() != bitmap.getHeight())) {
            mask = null;
            pendingMask = null;
            pendingCanvas = null;
        }
        if (pendingMask != null && (pendingMask.getWidth() != bitmap.getWidth() || pendingMask.getHeight() != bitmap.getHeight())) {
            pendingMask = null;
            pendingCanvas = null;
        }
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The file the sticker was made from.
     */
    public String getSourcePath() {
        return path;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    /**
     * The file to load the pixels from: the cropped copy when there is one.
     */
    public String getSource() {
        return cropPath != null ? cropPath : path;
    }

    public ImageFilter getFilter() {
        return filter;
    }

    public int getFilterPosition() {
        return filterPosition;
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    /**
     * position is the filter set the filter was picked in.
     */
    public void setFilter(BaseActivity activity, ImageFilter filter, int position) {
        this.filter = filter;
        this.filterPosition = position;
        effectVersion++;
    }

    public void setAdjustFilter(BaseActivity activity, AdjustFilter adjustFilter) {
        this.adjustFilter = adjustFilter;
        effectVersion++;
    }

    public void setGlitchFilter(BaseActivity activity, ImageFilter glitchFilter) {
        this.glitchFilter = glitchFilter;
        effectVersion++;
    }

    /**
     * Glide options that apply the sticker's filter, adjustments and glitch effect to the loaded
     * pixels.
     */
    public RequestOptions getLoadOption() {
        return new RequestOptions().transform(new EffectTransformation(filter, adjustFilter, glitchFilter, effectVersion));
    }

    public boolean isStretchEnabled() {
        return stretchEnabled;
    }

    /**
     * When on, the sticker's sides and corners can be dragged apart, changing its proportions.
     */
    public void setStretchEnabled(boolean stretchEnabled) {
        this.stretchEnabled = stretchEnabled;
    }

    /**
     * Remembers the current placement as the one setRotation turns from.
     */
    public void resetState() {
        baseMatrix.set(getMatrix());
    }

    /**
     * Turns the sticker by degrees around its centre, starting from the placement saved by
     * resetState.
     */
    public void setRotation(float degrees) {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        baseMatrix.mapPoints(center);
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postRotate(degrees, center[0], center[1]);
        setMatrix(matrix);
    }

    public void flipHorizontally() {
        getMatrix().preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        setFlippedHorizontally(!isFlippedHorizontally());
        resetState();
    }

    public void flipVertically() {
        getMatrix().preScale(1, -1, getWidth() / 2f, getHeight() / 2f);
        setFlippedVertically(!isFlippedVertically());
        resetState();
    }

    /**
     * Starts a cut-out stroke at a point of the view. The paint erases from the mask (a clearing
     * paint) or paints it back (an opaque paint); its width is in view pixels.
     */
    public void startPaint(float x, float y, Paint paint) {
        if (bitmap == null) {
            return;
        }
        if (pendingMask == null) {
            pendingMask = mask != null ? mask.copy(Bitmap.Config.ARGB_8888, true)
                    : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (mask == null) {
                pendingMask.eraseColor(Color.WHITE);
            }
            pendingCanvas = new Canvas(pendingMask);
        }
        strokePaint = new Paint(paint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        float scale = getCurrentScale();
        if (scale > 0) {
            strokePaint.setStrokeWidth(paint.getStrokeWidth() / scale);
        }
        toLocal(x, y);
        strokePath.reset();
        strokePath.moveTo(point[0], point[1]);
        // A tap without a move still marks a dot.
        strokePath.lineTo(point[0] + 0.1f, point[1]);
        pendingCanvas.drawPath(strokePath, strokePaint);
    }

    public void movePaint(float x, float y) {
        if (pendingCanvas == null || strokePaint == null) {
            return;
        }
        toLocal(x, y);
        strokePath.lineTo(point[0], point[1]);
        pendingCanvas.drawPath(strokePath, strokePaint);
    }

    public void endPaint() {
        strokePaint = null;
        strokePath.reset();
    }

    /**
     * Keeps the cut-out strokes made since the last apply or discard.
     */
    public void applyCutout() {
        if (pendingMask != null) {
            mask = pendingMask;
        }
        pendingMask = null;
        pendingCanvas = null;
    }

    /**
     * Forgets the cut-out strokes made since the last apply or discard.
     */
    public void discardCutout() {
        pendingMask = null;
        pendingCanvas = null;
    }

    private void toLocal(float x, float y) {
        Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
    }

    @Override
    public void draw(Canvas canvas, int viewWidth, int viewHeight) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.concat(getMatrix());
        paint.setAlpha(getAlpha());
        Bitmap currentMask = pendingMask != null ? pendingMask : mask;
        if (currentMask == null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            int layer = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.drawBitmap(currentMask, 0, 0, maskPaint);
            canvas.restoreToCount(layer);
        }
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /**
     * Applies the adjustments, then the filter, then the glitch effect.
     */
    private static final class EffectTransformation extends BitmapTransformation {
        private static final String ID = "BitmapSticker.EffectTransformation";
        private final ImageFilter filter;
        private final AdjustFilter adjustFilter;
        private final ImageFilter glitchFilter;
        private final int version;

        EffectTransformation(ImageFilter filter, AdjustFilter adjustFilter, ImageFilter glitchFilter, int version) {
            this.filter = filter;
            this.adjustFilter = adjustFilter;
            this.glitchFilter = glitchFilter;
            this.version = version;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = toTransform;
            if (adjustFilter != null) {
                result = adjustFilter.apply(result);
            }
            if (filter != null) {
                result = filter.apply(result);
            }
            if (glitchFilter != null) {
                result = glitchFilter.apply(result);
            }
            return result;
        }

        private int key() {
            int key = 17 + version;
            for (ImageFilter item : new ImageFilter[]{filter, adjustFilter, glitchFilter}) {
                key = key * 31 + (item == null ? 0 : System.identityHashCode(item) * 31 + item.getIntensity());
            }
            return key;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof EffectTransformation && ((EffectTransformation) o).key() == key();
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 + key();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(CHARSET));
            messageDigest.update(ByteBuffer.allocate(4).putInt(key()).array());
        }
    }
}
