package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import photo.editor.support.StoragePaths;

/**
 * Cuts an image out by hand. The image is fitted into the view; a finger stroke erases it
 * (action 0) or paints the original back (action 1) with {@link #eraserPen}'s size and soft
 * border, the brush sitting {@link EraserPen#getOffset() offset} above the finger so the finger
 * does not hide it. Every stroke is saved to a cache file in the "Segment" folder and recorded on
 * {@link CutoutHistory}; undo and redo hand such a path back through {@link #setCacheFilePath}.
 * While a finger is down the listener is told to hide the controls over the image.
 */
public class CutoutView extends View {
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    public final EraserPen eraserPen = new EraserPen();

    private Bitmap originalBitmap;
    private Bitmap cutBitmap;
    private Canvas cutCanvas;
    private int action;
    private CutoutViewListener listener;

    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private Path path;
    private float lastX, lastY;
    private boolean touching;
    private float touchX, touchY;
    private int cacheIndex;
    private boolean moved;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(2 * density);
    }

    public void setOnCutoutViewListener(CutoutViewListener listener) {
        this.listener = listener;
    }

    /**
     * 0 erases, 1 restores the original.
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * The image to cut; the cut starts untouched.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        cutBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (cutBitmap != null) {
            // a photo decoded from a JPEG is marked opaque: erased pixels must stay transparent
            cutBitmap.setHasAlpha(true);
        }
        cutCanvas = cutBitmap == null ? null : new Canvas(cutBitmap);
        updateMatrix();
        invalidate();
    }

    /**
     * Shows the cut saved in the file; null shows the untouched image.
     */
    public void setCacheFilePath(String path) {
        if (cutBitmap == null) {
            return;
        }
        awaitWrites();
        Bitmap saved = path == null ? null : BitmapFactory.decodeFile(path);
        cutBitmap.eraseColor(Color.TRANSPARENT);
        cutCanvas.drawBitmap(saved != null ? saved : originalBitmap, 0, 0, null);
        invalidate();
    }

    /**
     * A copy of the cut image trimmed to its visible part (the whole image when nothing is left).
     */
    public Bitmap getCurrentBitmap() {
        if (cutBitmap == null) {
            return null;
        }
        int width = cutBitmap.getWidth();
        int height = cutBitmap.getHeight();
        int[] row = new int[width];
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            cutBitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if ((row[x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = y;
                }
            }
        }
        if (right < 0) {
            return cutBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return Bitmap.createBitmap(cutBitmap, left, top, right - left + 1, bottom - top + 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        if (originalBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / originalBitmap.getWidth(), (float) getHeight() / originalBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - originalBitmap.getWidth() * scale) / 2, (getHeight() - originalBitmap.getHeight() * scale) / 2);
        }
        matrix.invert(inverse);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cutBitmap == null) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY() - eraserPen.getOffset() * density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (listener != null) {
                    listener.onHide();
                }
                mapPoint(touchX, touchY);
                path = new Path();
                moved = false;
                path.moveTo(point[0], point[1]);
                lastX = point[0];
                lastY = point[1];
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    mapPoint(touchX, touchY);
                    Path segment = new Path();
                    segment.moveTo(lastX, lastY);
                    segment.lineTo(point[0], point[1]);
                    cutCanvas.drawPath(segment, prepareStrokePaint());
                    path.lineTo(point[0], point[1]);
                    moved = true;
                    lastX = point[0];
                    lastY = point[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (path != null) {
                    // a tap paints a dot
                    if (!moved) {
                        Path dot = new Path();
                        dot.moveTo(lastX, lastY);
                        dot.lineTo(lastX + 0.1f, lastY);
                        cutCanvas.drawPath(dot, prepareStrokePaint());
                    }
                    path = null;
                    saveToHistory();
                }
                if (listener != null) {
                    listener.onShow();
                }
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

    /**
     * The brush in image pixels: the pen size is in screen pixels, so it is divided by the zoom.
     */
    private Paint prepareStrokePaint() {
        float scale = matrix.mapRadius(1);
        float width = eraserPen.getStrokeWidth(density) / scale;
        float border = eraserPen.getBorderWidth(density) / scale;
        strokePaint.setStrokeWidth(width);
        strokePaint.setMaskFilter(border > 0 ? new BlurMaskFilter(border, BlurMaskFilter.Blur.NORMAL) : null);
        if (action == 0) {
            strokePaint.setShader(null);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        } else {
            strokePaint.setColor(Color.BLACK);
            strokePaint.setXfermode(null);
            strokePaint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        return strokePaint;
    }

    private void saveToHistory() {
        File dir = new File(StoragePaths.resolvePath("Segment"));
        final File file = new File(dir, "cutout_" + System.currentTimeMillis() + "_" + (cacheIndex++) + ".png");
        final Bitmap copy = cutBitmap.copy(Bitmap.Config.ARGB_8888, false);
        CutoutHistory.getInstance().push(file.getPath());
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    file.delete();
                }
                copy.recycle();
            }
        });
    }

    private static void awaitWrites() {
        try {
            WRITER.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception ignored) {
            // a failed write leaves no file, which shows the untouched image
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cutBitmap == null) {
            return;
        }
        canvas.drawBitmap(cutBitmap, matrix, bitmapPaint);
        if (touching) {
            brushPaint.setColor(eraserPen.isBlackStyle() ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(touchX, touchY, eraserPen.getStrokeWidth(density) / 2, brushPaint);
        }
    }

    /**
     * The cutout brush. Sizes are seek bar values 0..100: the pen size sets the stroke width
     * (about 1..61 dp), the border size how soft its edge is, the offset how far above the finger
     * the brush sits (dp). The black style draws the brush outline in black for a dark background.
     */
    public static class EraserPen {
        private int penSize = 30;
        private int borderSize = 20;
        private int offset = 0;
        private boolean blackStyle;

        public int getPenSize() {
            return penSize;
        }

        public void setPenSize(int penSize) {
            this.penSize = penSize;
        }

        public int getBorderSize() {
            return borderSize;
        }

        public void setBorderSize(int borderSize) {
            this.borderSize = borderSize;
        }

        public int getAlternatePenSize() {
            return getBorderSize();
        }

        public void setAlternatePenSize(int size) {
            setBorderSize(size);
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public boolean isBlackStyle() {
            return blackStyle;
        }

        public void setBlackStyle(boolean blackStyle) {
            this.blackStyle = blackStyle;
        }

        float getStrokeWidth(float density) {
            return (penSize * 0.6f + 1) * density;
        }

        /**
         * Up to half the stroke width at 100.
         */
        float getBorderWidth(float density) {
            return getStrokeWidth(density) / 2 * borderSize / 100f;
        }
    }

    /**
     * Told when a stroke starts (hide) and ends (show), for controls laid over the image.
     */
    public interface CutoutViewListener {
        void onShow();

        void onHide();
    }

    public interface OnCutoutViewListener extends CutoutViewListener {
        void onShowControls();

        void onHideControls();

        @Override
        default void onShow() {
            onShowControls();
        }

        @Override
        default void onHide() {
            onHideControls();
        }
    }
}
