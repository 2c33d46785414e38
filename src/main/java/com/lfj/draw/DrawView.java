package com.lfj.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finger drawing on a transparent layer. With an image set (setImageBitmap) the layer has the
 * image's size and both are fitted into the view, and two fingers may zoom and move them as the
 * {@link DrawConfigure} allows; without one (a doodle layer over other views) the layer has the
 * view's size. Strokes are drawn with the current {@link Pen} at the configured width on screen.
 * Every finished stroke saves the layer to a cache file and pushes its path on {@link DrawStack};
 * undo and redo hand such a path back through {@link #setCacheFilePath}.
 */
public class DrawView extends View {

    private static final int NONE = 0;
    private static final int DRAW = 1;
    private static final int GESTURE = 2;

    private Bitmap imageBitmap;
    private Bitmap layer;
    private Canvas layerCanvas;
    /** the layer before the first stroke, from setSaveCacheBitmap */
    private Bitmap baseBitmap;
    private boolean hasContent;
    private boolean drawEnable;
    private DrawConfigure drawConfigure;
    private Pen pen = new Pen();

    /** user zoom and move, in view coordinates */
    private final Matrix userMatrix = new Matrix();
    /** layer -> view */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint();

    private int mode = NONE;
    private Path path;
    private float lastX, lastY;
    private boolean moved;
    private float lastDistance;
    private float lastMidX, lastMidY;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        drawConfigure = new DrawConfigure().setMinPenSize(2 * density).setMaxPenSize(30 * density);
    }

    public void setDrawEnable(boolean drawEnable) {
        this.drawEnable = drawEnable;
    }

    public void setDrawConfigure(DrawConfigure drawConfigure) {
        this.drawConfigure = drawConfigure;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    /**
     * The picture drawn on; the layer is recreated empty at its size and the zoom is reset.
     */
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        layer = null;
        userMatrix.reset();
        setupLayer();
        invalidate();
    }

    /**
     * Restores a saved layer (scaled to the layer size); undoing every later stroke comes back to
     * it.
     */
    public void setSaveCacheBitmap(Bitmap bitmap) {
        baseBitmap = bitmap;
        if (layer != null) {
            resetLayer();
        }
        invalidate();
    }

    /**
     * The layer itself, or null while nothing is drawn on it.
     */
    public Bitmap getSaveCacheBitmap() {
        return hasContent ? layer : null;
    }

    /**
     * Shows the layer state saved in the file; null shows the layer as it was before the first
     * stroke.
     */
    public void setCacheFilePath(String path) {
        if (layer == null) {
            return;
        }
        Bitmap bitmap = null;
        if (path != null) {
            DrawCacheManager.getInstance().awaitWrites();
            try (InputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
                // a missing file shows the first state
            }
        }
        if (bitmap == null) {
            resetLayer();
        } else {
            layer.eraseColor(Color.TRANSPARENT);
            layerCanvas.drawBitmap(bitmap, null, new RectF(0, 0, layer.getWidth(), layer.getHeight()), bitmapPaint);
            bitmap.recycle();
            hasContent = true;
        }
        invalidate();
    }

    /**
     * A new bitmap of the image with the layer drawn over it, at the image's size (the layer alone
     * without an image).
     */
    public Bitmap createSaveBitmap() {
        if (imageBitmap == null) {
            return layer == null ? null : layer.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap result = imageBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (layer != null) {
            new Canvas(result).drawBitmap(layer, 0, 0, null);
        }
        return result;
    }

    private void setupLayer() {
        int width = imageBitmap != null ? imageBitmap.getWidth() : getWidth();
        int height = imageBitmap != null ? imageBitmap.getHeight() : getHeight();
        if (width > 0 && height > 0 && (layer == null || layer.getWidth() != width || layer.getHeight() != height)) {
            Bitmap old = layer;
            layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            if (old != null) {
                layerCanvas.drawBitmap(old, null, new RectF(0, 0, width, height), bitmapPaint);
            } else {
                resetLayer();
            }
        }
        updateMatrix();
    }

    private void resetLayer() {
        layer.eraseColor(Color.TRANSPARENT);
        if (baseBitmap != null) {
            layerCanvas.drawBitmap(baseBitmap, null, new RectF(0, 0, layer.getWidth(), layer.getHeight()), bitmapPaint);
        }
        hasContent = baseBitmap != null;
    }

    private void updateMatrix() {
        matrix.reset();
        if (imageBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / imageBitmap.getWidth(), (float) getHeight() / imageBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - imageBitmap.getWidth() * scale) / 2, (getHeight() - imageBitmap.getHeight() * scale) / 2);
        }
        matrix.postConcat(userMatrix);
        matrix.invert(inverse);
    }

    private float getScale() {
        return matrix.mapRadius(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupLayer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnable || layer == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapPoint(event.getX(), event.getY());
                path = new Path();
                path.moveTo(point[0], point[1]);
                lastX = point[0];
                lastY = point[1];
                moved = false;
                mode = DRAW;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // a second finger turns the stroke into a zoom / move, and the stroke is dropped
                path = null;
                if (event.getPointerCount() == 2 && (drawConfigure.isScaleEnabled() || drawConfigure.isMoveEnabled())) {
                    mode = GESTURE;
                    lastDistance = distance(event);
                    lastMidX = (event.getX(0) + event.getX(1)) / 2;
                    lastMidY = (event.getY(0) + event.getY(1)) / 2;
                } else {
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAW) {
                    mapPoint(event.getX(), event.getY());
                    path.quadTo(lastX, lastY, (lastX + point[0]) / 2, (lastY + point[1]) / 2);
                    lastX = point[0];
                    lastY = point[1];
                    moved = true;
                } else if (mode == GESTURE && event.getPointerCount() >= 2) {
                    zoomAndMove(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // after a gesture nothing is drawn until every finger is up
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAW) {
                    mapPoint(event.getX(), event.getY());
                    // a tap draws a dot
                    path.lineTo(moved ? point[0] : point[0] + 0.1f, point[1]);
                    commitStroke();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                path = null;
                mode = NONE;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void mapPoint(float x, float y) {
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * The zoom stays between min and max scale of the fitted picture.
     */
    private void zoomAndMove(MotionEvent event) {
        float distance = distance(event);
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        if (drawConfigure.isScaleEnabled() && lastDistance > 0) {
            float userScale = userMatrix.mapRadius(1);
            float target = Math.max(drawConfigure.getMinScale(), Math.min(drawConfigure.getMaxScale(), userScale * distance / lastDistance));
            float factor = target / userScale;
            userMatrix.postScale(factor, factor, midX, midY);
        }
        if (drawConfigure.isMoveEnabled()) {
            userMatrix.postTranslate(midX - lastMidX, midY - lastMidY);
        }
        lastDistance = distance;
        lastMidX = midX;
        lastMidY = midY;
        updateMatrix();
    }

    private Paint preparePaint() {
        strokePaint.reset();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(drawConfigure.getPenSize() / getScale());
        pen.setupPaint(strokePaint, layer.getWidth(), layer.getHeight());
        return strokePaint;
    }

    /**
     * Draws the stroke into the layer, saves the layer and records it on the undo stack.
     */
    private void commitStroke() {
        layerCanvas.drawPath(path, preparePaint());
        path = null;
        hasContent = true;
        File file = DrawCacheManager.getInstance().newCacheFile(getContext());
        DrawCacheManager.getInstance().save(layer.copy(Bitmap.Config.ARGB_8888, false), file);
        DrawStack.getInstance().push(file.getPath());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(matrix);
        if (imageBitmap != null) {
            canvas.drawBitmap(imageBitmap, 0, 0, bitmapPaint);
        }
        if (layer != null) {
            if (path != null) {
                // the stroke in progress is drawn into an offscreen copy so erasers work on the layer only
                int count = canvas.saveLayer(0, 0, layer.getWidth(), layer.getHeight(), null);
                canvas.drawBitmap(layer, 0, 0, bitmapPaint);
                canvas.drawPath(path, preparePaint());
                canvas.restoreToCount(count);
            } else {
                canvas.drawBitmap(layer, 0, 0, bitmapPaint);
            }
        }
        canvas.restore();
    }

    /**
     * A brush: a solid colour by default. Subclasses change the paint, e.g. an eraser sets a
     * PorterDuff CLEAR xfermode, a mosaic brush a BitmapShader sized to the layer.
     */
    public static class Pen {
        private int color = Color.RED;
        private int alpha = 255;

        public void setColor(int color) {
            this.color = color;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        /**
         * Called before a stroke is drawn. The paint comes reset to a round stroke of the
         * configured width, in the coordinates of a layer of the given size.
         */
        protected void setupPaint(Paint paint, int layerWidth, int layerHeight) {
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color) * alpha / 255);
        }
    }
}
