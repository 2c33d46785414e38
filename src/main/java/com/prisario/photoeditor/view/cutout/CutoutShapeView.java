/*
 * Fits the image into the view with one scale-and-centre matrix and keeps the outline in view
 * coordinates, either as the square shapeRect or as the closed freePath. getOutline is the single
 * source of the current outline for both onDraw, which dims around it, and cutoutBitmap, which
 * maps it back into image pixels through the inverse matrix. onTouchEvent sends each event to the
 * lasso or the shape handler by action. A new bitmap or a new view size empties shapeRect so that
 * updateMatrix recentres a default square.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;

import utils.GeometryUtil;

/**
 * Cuts an image out along an outline. With action 2 the outline is a {@link ShapeEntity} that one
 * finger moves and two fingers resize over the image; with action 1 the finger draws the outline
 * freely (a lasso). Outside the outline the image is dimmed. {@link #cutoutBitmap()} returns the
 * part of the image inside the outline, cropped to it. The listener hears every finished change.
 */
public class CutoutShapeView extends View {
    public static final int ACTION_FREE = 1;
    public static final int ACTION_SHAPE = 2;

    private Bitmap originalBitmap;
    private int action = ACTION_SHAPE;
    /**
     * May be null; in shape mode there is then no outline, so nothing is dimmed and cutoutBitmap
     * returns a copy of the whole image.
     */
    private ShapeEntity shapeEntity;
    private ShapeChangeListener listener;

    /**
     * Maps bitmap pixels to view pixels; imageRect is the bitmap's bounds after that mapping.
     */
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    /**
     * Kept in view coordinates and always square; empty means not yet placed, and updateMatrix
     * fills it once the view has a size and a bitmap.
     */
    private final RectF shapeRect = new RectF();
    private Path freePath;
    /**
     * The lasso counts as an outline only once a finger-up has closed it.
     */
    private boolean freeClosed;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Gesture state carried between touch events by moveShape.
     */
    private float lastX, lastY;
    private float lastDistance;
    private boolean twoFingers;
    private boolean changed;

    public CutoutShapeView(Context context) {
        this(context, null);
    }

    public CutoutShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        shadePaint.setColor(0x99000000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(2 * density);
        // Stroke width and dash lengths are given in dp so they look the same on every screen
        // density.
        outlinePaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
    }

    public void setOnCutoutShapeChangeListener(ShapeChangeListener listener) {
        this.listener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        // Emptied before updateMatrix so the new image gets a freshly centred square.
        shapeRect.setEmpty();
        updateMatrix();
        invalidate();
    }

    /**
     * 1 draws the outline by hand, 2 uses the shape.
     */
    public void setAction(int action) {
        this.action = action;
        // Entering free mode discards any earlier lasso; entering shape mode keeps the previous
        // shapeRect.
        if (action == ACTION_FREE) {
            freePath = null;
            freeClosed = false;
        }
        invalidate();
    }

    public int getAction() {
        return action;
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        invalidate();
    }

    public ShapeEntity getShapeEntity() {
        return shapeEntity;
    }

    /**
     * The image inside the outline, cropped to it; the whole image while there is no outline.
     */
    public Bitmap cutoutBitmap() {
        if (originalBitmap == null) {
            return null;
        }
        Path outline = getOutline();
        if (outline == null) {
            return originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // When updateMatrix bailed out the matrix is the identity, and the outline is then used
        // unchanged.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        Path imagePath = new Path(outline);
        imagePath.transform(inverse);
        RectF bounds = new RectF();
        imagePath.computeBounds(bounds, true);
        Rect crop = new Rect();
        bounds.roundOut(crop);
        // intersect returns false when the outline lies wholly outside the image, and the whole
        // image is returned instead.
        if (!crop.intersect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight())) {
            return originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // For a 1000x500 image in a 500x500 view (scale 0.5, shift 0,125), the default square
        // 166.7..333.3 maps back to 333.3..666.7 by 83.3..416.7, and roundOut gives a 334x334
        // crop.
        Bitmap result = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts the crop's top-left corner onto the result's origin, and the clip must be set
        // before drawing so only pixels inside the outline are copied.
        canvas.translate(-crop.left, -crop.top);
        canvas.clipPath(imagePath);
        canvas.drawBitmap(originalBitmap, 0, 0, bitmapPaint);
        return result;
    }

    /**
     * The outline in view coordinates, or null when there is none.
     */
    private Path getOutline() {
        if (action == ACTION_SHAPE) {
            if (shapeEntity == null || shapeRect.isEmpty()) {
                return null;
            }
            return shapeEntity.createPath(shapeRect);
        }
        return freeClosed ? freePath : null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resized view would leave the old rectangle misplaced, so the shape returns to its
        // default square.
        shapeRect.setEmpty();
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        imageRect.setEmpty();
        // Without a bitmap or a laid-out size, the matrix stays the identity and imageRect stays
        // empty.
        if (originalBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Takes the smaller ratio so the whole image fits: 1000x500 in 500x500 gives min(0.5, 1.0)
        // = 0.5.
        float scale = Math.min((float) getWidth() / originalBitmap.getWidth(), (float) getHeight() / originalBitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centres the leftover space; in the example that is 0 horizontally and (500 - 250) / 2 =
        // 125 vertically.
        matrix.postTranslate((getWidth() - originalBitmap.getWidth() * scale) / 2, (getHeight() - originalBitmap.getHeight() * scale) / 2);
        imageRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        matrix.mapRect(imageRect);
        if (shapeRect.isEmpty()) {
            // the shape starts as a centred square, two thirds of the image's shorter side
            float size = Math.min(imageRect.width(), imageRect.height()) * 2 / 3;
            shapeRect.set(imageRect.centerX() - size / 2, imageRect.centerY() - size / 2,
                    imageRect.centerX() + size / 2, imageRect.centerY() + size / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (originalBitmap == null) {
            return false;
        }
        if (action == ACTION_FREE) {
            drawFreeOutline(event);
        } else {
            moveShape(event);
        }
        invalidate();
        return true;
    }

    private void drawFreeOutline(MotionEvent event) {
        // Clamps each lasso point to the image so the outline never leaves it.
        float x = Math.max(imageRect.left, Math.min(imageRect.right, event.getX()));
        float y = Math.max(imageRect.top, Math.min(imageRect.bottom, event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new finger-down starts a fresh lasso, and shading stays off until it is
                // closed.
                freePath = new Path();
                freePath.moveTo(x, y);
                freeClosed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (freePath != null) {
                    freePath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (freePath != null) {
                    // Closing joins the last point back to the first.
                    freePath.close();
                    freeClosed = true;
                    notifyChanged();
                }
                break;
            default:
                break;
        }
    }

    private void moveShape(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                twoFingers = false;
                changed = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    // The baseline for the next move; later scale factors are ratios of finger
                    // distances.
                    lastDistance = GeometryUtil.calculatePointerDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The pinch keeps working while three or more fingers are down.
                if (twoFingers && event.getPointerCount() >= 2) {
                    float distance = GeometryUtil.calculatePointerDistance(event);
                    // A zero baseline, from two fingers at the same spot, would divide by zero and
                    // is skipped.
                    if (lastDistance > 0) {
                        scaleShape(distance / lastDistance);
                    }
                    lastDistance = distance;
                } else if (!twoFingers) {
                    shapeRect.offset(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    changed = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                twoFingers = false;
                // Resumes dragging from a finger that stays down: index 1 if the finger at index 0
                // lifted, otherwise index 0, so the shape does not jump.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
                // A tap that neither moved nor resized the shape does not notify.
                if (changed) {
                    notifyChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resizes around the centre, between a tenth and twice the image's shorter side.
     */
    private void scaleShape(float factor) {
        float min = Math.min(imageRect.width(), imageRect.height());
        // The size is clamped to a range of a tenth to twice the image's shorter side: with
        // imageRect 500x250 that is 25..500, so a 166.7 square scaled by 1.5 becomes 250.
        float size = Math.max(min / 10, Math.min(min * 2, shapeRect.width() * factor));
        float cx = shapeRect.centerX();
        float cy = shapeRect.centerY();
        shapeRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        changed = true;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onCutoutShapeChange();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (originalBitmap == null) {
            return;
        }
        canvas.drawBitmap(originalBitmap, matrix, bitmapPaint);
        Path outline = getOutline();
        if (outline != null) {
            // With even-odd filling, the area inside both the image rectangle and the outline
            // cancels out, so only the image outside the outline is dimmed.
            Path shade = new Path();
            shade.addRect(imageRect, Path.Direction.CW);
            shade.addPath(outline);
            shade.setFillType(Path.FillType.EVEN_ODD);
            canvas.drawPath(shade, shadePaint);
            canvas.drawPath(outline, outlinePaint);
        } else if (action == ACTION_FREE && freePath != null) {
            canvas.drawPath(freePath, outlinePaint);
        }
    }

    public interface ShapeChangeListener {
        void onCutoutShapeChange();
    }
}
