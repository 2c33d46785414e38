/*
 * Displays cut-out bitmaps as stacked stickers over a solid color or a fitted background picture,
 * lets the user move, scale, rotate, flip, copy and delete them by touch, and renders the result
 * into a bitmap. Each item is a CutoutEditParams that holds a bitmap, a matrix and an opacity. The
 * list order is the drawing order, and the last entry is the selected one that touches, opacity
 * changes and the release animation act on. onTouchEvent hands events to downEvent, moveEvent and
 * upEvent, which turn finger deltas into the d* fields. setScale, setRotate and setTranslation
 * then clamp or snap those deltas before posting them onto the selected matrix.
 */
package com.prisario.photoeditor.view.cutout.edit;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.entity.ServerImage;
import com.lb.library.DensityUtils;
import com.lb.library.VersionUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import utils.FloatUtil;
import utils.GeometryUtil;
import com.lb.library.MatrixUtil;

public class CutoutEditView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Applied to every canvas this view draws on, so scaled and rotated bitmaps get anti-aliasing
     * and bitmap filtering even where a paint lacks those flags.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Bounds on the total scale that MatrixUtil.getScale reads from an item's matrix, enforced in
     * setScale.
     */
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 8.0f;
    private Paint bitmapPaint;
    private Paint bgPaint;
    private Matrix bgMatrix;
    /**
     * Holds either a boxed Integer color or a Bitmap; onDraw and createBitmap choose the
     * background by instanceof, and a null value draws no background.
     */
    private Object bgObject;
    private boolean isPickerColor;
    private ServerImage serverImage;
    private String imagePath;
    private boolean isCustomImage;
    private int viewWidth;
    private int viewHeight;
    /**
     * The view's bounds, rebuilt in onSizeChanged and passed to each item's getRegion during hit
     * testing.
     */
    private final Region viewRegion = new Region();
    /**
     * Drawing order runs bottom to top; the last element is the selected item that every editing
     * method reads with size() - 1.
     */
    private List<CutoutEditParams> cutoutEditParamsList = new ArrayList<>();

    private Paint selectBorderPaint;
    private Drawable iconDelete;
    private Drawable iconFlip;
    private Drawable iconCopy;
    private Drawable iconZoom;
    private Drawable lineV;
    private Drawable lineH;
    private Paint linePaint;
    private boolean showGuide;

    /**
     * Last seen finger positions; moveEvent computes each delta against these and then overwrites
     * them, so each move applies only its own increment.
     */
    private final PointF fingerOnePoint = new PointF();
    private final PointF fingerTwoPoint = new PointF();
    /**
     * drag means the selected item moves with one finger; dragIcon means the zoom handle is being
     * dragged to scale and rotate about the item's point.
     */
    private boolean drag;
    private boolean dragIcon;
    /**
     * Per-event deltas that the set* methods may rewrite by clamping or snapping before posting
     * them to the matrix.
     */
    private float dScale;
    private float dRotation;
    private float dTranslationX;
    private float dTranslationY;
    /**
     * Accumulators for sticky snapping: while an item sits exactly on a snap target, small deltas
     * add up here and are held back until the sum passes a threshold.
     */
    private float rotationTemp;
    private float translationTempX;
    private float translationTempY;
    /**
     * Previous animated value, so onAnimationUpdate can turn absolute animated values into
     * per-frame translation steps.
     */
    private float lastAnimationX;
    private float lastAnimationY;
    private ValueAnimator animator;

    private CutoutEditListener listener;


    public CutoutEditView(Context context) {
        this(context, null);
    }

    public CutoutEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When VersionUtils.isSdkAtLeast reports false for LOLLIPOP, the view renders in a
        // software layer instead of hardware acceleration.
        if (!VersionUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgMatrix = new Matrix();

        selectBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectBorderPaint.setColor(ContextCompat.getColor(context, ColorIds.selectBorder));
        selectBorderPaint.setStyle(Paint.Style.STROKE);
        selectBorderPaint.setStrokeWidth(DensityUtils.dp2px(context, 2));

        iconDelete = ContextCompat.getDrawable(context, DrawableValueIds.cutoutDelete);
        iconFlip = ContextCompat.getDrawable(context, DrawableValueIds.cutoutFlip);
        iconCopy = ContextCompat.getDrawable(context, DrawableValueIds.cutoutCopy);
        iconZoom = ContextCompat.getDrawable(context, DrawableValueIds.cutoutZoom);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorIds.selectBorder));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        // Dash pattern of 10 pixels drawn and 5 skipped, used for the alignment cross drawn in
        // onDraw.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        lineV = ContextCompat.getDrawable(context, DrawableValueIds.guideLineVertical);
        lineH = ContextCompat.getDrawable(context, DrawableValueIds.guideLineHorizontal);
        // A LightingColorFilter with an add value of 0 multiplies each channel by the border
        // color, tinting the guide drawables to match the selection border.
        lineV.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorIds.selectBorder), 0));
        lineH.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorIds.selectBorder), 0));

        // Created without values; startAnimation supplies the property holders for each run, and
        // every frame goes to onAnimationUpdate.
        animator = ValueAnimator.ofFloat();
        animator.setDuration(150);
        animator.addUpdateListener(this);
    }

    public void setListener(CutoutEditListener listener) {
        this.listener = listener;
    }

    public ServerImage getServerImage() {
        return serverImage;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isCustomImage() {
        return isCustomImage;
    }

    public Object getBgObject() {
        return bgObject;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    /**
     * Appends the bitmap as a new, fully opaque item on top of the list, which also makes it the
     * selected one. Its matrix first fits the bitmap inside the view, centered, and then halves it
     * about the view center. Example: on a 1080x1920 view an 800x600 bitmap (ratio 1.333 ≥ 0.5625)
     * gets scale 1.35 and dy = (1920 − 810) / 2 = 555. Halving about (540, 960) leaves it spanning
     * x 270–810 and y 757.5–1162.5. It needs viewWidth and viewHeight from onSizeChanged, so it
     * must run after layout.
     */
    public void addImage(Bitmap bitmap) {
        CutoutEditParams params = new CutoutEditParams(getContext(), bitmap, false);
        params.opacity = 100;
        Matrix matrix = new Matrix();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float bitmapWhRatio = bitmapWidth / (float) bitmapHeight;
        float viewWhRatio = viewWidth / (float) viewHeight;
        if (bitmapWhRatio >= viewWhRatio) {// 宽高比大于等于手机屏幕宽高比，使宽充满手机屏幕
            float scale = viewWidth / (float) bitmapWidth;
            matrix.setScale(scale, scale);
            float dy = (viewHeight - viewWidth / bitmapWhRatio) / 2;
            matrix.postTranslate(0, dy);
        } else {// 否则使高充满手机屏幕
            float scale = viewHeight / (float) bitmapHeight;
            matrix.setScale(scale, scale);
            float dx = (viewWidth - viewHeight * bitmapWhRatio) / 2;
            matrix.postTranslate(dx, 0);
        }
        matrix.postScale(0.5f, 0.5f, viewWidth / 2f, viewHeight / 2f);
        params.matrix = matrix;
        cutoutEditParamsList.add(params);
        invalidate();
    }

    /**
     * Opacity is a percentage from 0 to 100 and applies only to the selected (last) item.
     */
    public void setOpacity(int opacity) {
        cutoutEditParamsList.get(cutoutEditParamsList.size() - 1).opacity = opacity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background first, then the items in list order, so later items cover earlier ones and
        // the selected item is on top.
        canvas.setDrawFilter(mDrawFilter);
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Bitmap) {
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, bgPaint);
        }
        for (CutoutEditParams params : cutoutEditParamsList) {
            // The paint is shared, so its alpha is reset for each item. A percentage of 50 gives
            // (int) 127.5 = 127.
            bitmapPaint.setAlpha((int) (255 * params.opacity / 100f));
            canvas.drawBitmap(params.bitmap, params.matrix, bitmapPaint);
        }
        if (cutoutEditParamsList.size() > 0) {
            CutoutEditParams params = cutoutEditParamsList.get(cutoutEditParamsList.size() - 1);
            // The selection border and the four handle icons are placed on the vertex pairs (0,1),
            // (2,3), (4,5) and (6,7) returned by getBorderPoints.
            float[] vertex = params.getBorderPoints();
            canvas.drawPath(params.getBorderPath(vertex), selectBorderPaint);

            // The delete icon is drawn, and can be hit in downEvent, only while more than one item
            // exists, so the last remaining item cannot be deleted.
            if (cutoutEditParamsList.size() > 1) {
                setIconBounds(iconDelete, vertex[0], vertex[1]);
                iconDelete.draw(canvas);
            }

            setIconBounds(iconFlip, vertex[2], vertex[3]);
            iconFlip.draw(canvas);

            setIconBounds(iconCopy, vertex[4], vertex[5]);
            iconCopy.draw(canvas);

            setIconBounds(iconZoom, vertex[6], vertex[7]);
            iconZoom.draw(canvas);

            // Guides appear only during a gesture (showGuide is set on press and cleared in
            // upEvent).
            if (showGuide) {
                float[] points = params.getPoints();
                // When points[0] equals the view's horizontal center, 10-pixel-wide,
                // 100-pixel-long markers are drawn at the top and bottom edges. The next block
                // does the same at the left and right edges for the vertical center.
                if (FloatUtil.equals(points[0], getWidth() / 2f)) {
                    lineV.setBounds((int) points[0] - 5, 0, (int) points[0] + 5, 100);
                    lineV.draw(canvas);
                    lineV.setBounds((int) points[0] - 5, getHeight() - 100, (int) points[0] + 5, getHeight());
                    lineV.draw(canvas);
                }
                if (FloatUtil.equals(points[1], getHeight() / 2f)) {
                    lineH.setBounds(0, (int) points[1] - 5, 100, (int) points[1] + 5);
                    lineH.draw(canvas);
                    lineH.setBounds(getWidth() - 100, (int) points[1] - 5, getWidth(), (int) points[1] + 5);
                    lineH.draw(canvas);
                }

                // The dashed cross through the item's point is drawn only when its rotation,
                // rounded to three decimals, is a multiple of 90 degrees. Each arm is half of
                // getLineLength.
                if (FloatUtil.equals(FloatUtil.round(MatrixUtil.getRotation(params.matrix), 3) % 90, 0)) {
                    float lineHalfLength = params.getLineLength() / 2f;
                    canvas.drawLine(points[0], points[1], points[0] - lineHalfLength, points[1], linePaint);
                    canvas.drawLine(points[0], points[1], points[0] + lineHalfLength, points[1], linePaint);
                    canvas.drawLine(points[0], points[1], points[0], points[1] - lineHalfLength, linePaint);
                    canvas.drawLine(points[0], points[1], points[0], points[1] + lineHalfLength, linePaint);
                }
            }
        }
    }

    /**
     * Centers a 32dp square on (x, y). downEvent later hit-tests against these bounds, so the
     * handles are tappable only where the last onDraw put them.
     */
    private void setIconBounds(Drawable icon, float x, float y) {
        float half = DensityUtils.dp2px(getContext(), 16);
        icon.setBounds((int) (x - half), (int) (y - half), (int) (x + half), (int) (y + half));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        // Keeps viewRegion and the background fit in step with the new size. Backgrounds set
        // before layout were fitted to a zero-size view and get fitted properly here.
        viewRegion.set(new Rect(0, 0, viewWidth, viewHeight));
        setBackgroundBitmapFitView(getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears any previous drag mode. The value returned for ACTION_DOWN
                // decides whether this view receives the rest of the gesture.
                drag = false;
                dragIcon = false;
                return downEvent(event);
            // A second finger ends single-finger drag modes and records both fingers, so later
            // moves scale and rotate from these positions.
            case MotionEvent.ACTION_POINTER_DOWN:
                fingerOnePoint.x = event.getX(0);
                fingerOnePoint.y = event.getY(0);
                fingerTwoPoint.x = event.getX(1);
                fingerTwoPoint.y = event.getY(1);
                drag = false;
                dragIcon = false;
                showGuide = true;
                break;
            case MotionEvent.ACTION_MOVE:
                moveEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                upEvent(event);
                break;
        }
        // Every event except ACTION_DOWN is reported as consumed.
        return true;
    }

    /**
     * Hit tests run in a fixed priority: zoom handle, copy, flip, delete, then the items
     * themselves. Copy, flip and delete act immediately and return false, so the view ignores the
     * rest of that gesture and the tap cannot also drag.
     */
    private boolean downEvent(MotionEvent event) {
        if (animator.isRunning()) {
            animator.end();
        }
        fingerOnePoint.x = event.getX(0);
        fingerOnePoint.y = event.getY(0);
        if (iconZoom.getBounds().contains((int) fingerOnePoint.x, (int) fingerOnePoint.y)) {
            dragIcon = true;
            showGuide = true;
        } else if (iconCopy.getBounds().contains((int) fingerOnePoint.x, (int) fingerOnePoint.y)) {
            // The copy goes to the end of the list, so it is drawn on top and becomes the selected
            // item.
            cutoutEditParamsList.add(cutoutEditParamsList.get(cutoutEditParamsList.size() - 1).copy());
            invalidate();
            return false;
        } else if (iconFlip.getBounds().contains((int) fingerOnePoint.x, (int) fingerOnePoint.y)) {
            cutoutEditParamsList.get(cutoutEditParamsList.size() - 1).flip();
            invalidate();
            return false;
        } else if (cutoutEditParamsList.size() > 1 && iconDelete.getBounds().contains((int) fingerOnePoint.x, (int) fingerOnePoint.y)) {
            cutoutEditParamsList.remove(cutoutEditParamsList.size() - 1);
            invalidate();
            return false;
        } else {
            CutoutEditParams params = null;
            // The loop keeps the last match, so where items overlap the topmost one (drawn last)
            // is picked.
            for (CutoutEditParams item : cutoutEditParamsList) {
                if (item.getRegion(viewRegion).contains((int) fingerOnePoint.x, (int) fingerOnePoint.y)) {
                    params = item;
                }
            }
            if (params != null) {
                // Moving the picked item to the end raises it to the top and makes it the target
                // of every later edit, before the listener is told of the selection.
                cutoutEditParamsList.remove(params);
                cutoutEditParamsList.add(params);
                listener.onParamsChanged(params);
                drag = true;
                showGuide = true;
                invalidate();
            }
        }
        return true;
    }

    private void moveEvent(MotionEvent event) {
        // With one finger, drag moves the item by the raw finger delta. The zoom handle instead
        // scales and rotates about the item's point (points[0], points[1]) by how the finger's
        // distance and angle around that point changed.
        if (event.getPointerCount() == 1) {
            if (drag) {
                dTranslationX = event.getX(0) - fingerOnePoint.x;
                dTranslationY = event.getY(0) - fingerOnePoint.y;
                setTranslation();
            } else if (dragIcon) {
                CutoutEditParams params = cutoutEditParamsList.get(cutoutEditParamsList.size() - 1);
                float[] points = params.getPoints();
                dScale = GeometryUtil.getScale(points[0], points[1], fingerOnePoint.x, fingerOnePoint.y, event.getX(0), event.getY(0));
                setScale(points[0], points[1]);
                dRotation = GeometryUtil.getAngle(points[0], points[1], fingerOnePoint.x, fingerOnePoint.y, event.getX(0), event.getY(0));
                setRotate(points[0], points[1]);
            }
            fingerOnePoint.x = event.getX(0);
            fingerOnePoint.y = event.getY(0);
        } else if (event.getPointerCount() == 2) {
            // With two fingers, scale and rotation come from the change between the previous and
            // current finger pair. Both use the midpoint of the previous positions as the pivot.
            dScale = GeometryUtil.getScaleOfTwoPointers(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y,
                    event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            setScale((fingerOnePoint.x + fingerTwoPoint.x) / 2, (fingerOnePoint.y + fingerTwoPoint.y) / 2);
            dRotation = GeometryUtil.getAngleOfTwoPointers(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y,
                    event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            setRotate((fingerOnePoint.x + fingerTwoPoint.x) / 2, (fingerOnePoint.y + fingerTwoPoint.y) / 2);
            fingerOnePoint.x = event.getX(0);
            fingerOnePoint.y = event.getY(0);
            fingerTwoPoint.x = event.getX(1);
            fingerTwoPoint.y = event.getY(1);
        }
    }

    /**
     * Clamps the step so the resulting total scale stays within MIN_SCALE and MAX_SCALE. Example:
     * at scale 7.5 a step of 1.2 would give 9, so dScale becomes 8 / 7.5 ≈ 1.067 and the result is
     * exactly 8.
     */
    private void setScale(float pivotX, float pivotY) {
        CutoutEditParams params = cutoutEditParamsList.get(cutoutEditParamsList.size() - 1);
        float scale = MatrixUtil.getScale(params.matrix);
        if (scale * dScale > MAX_SCALE) {
            dScale = MAX_SCALE / scale;
        } else if (scale * dScale < MIN_SCALE) {
            dScale = MIN_SCALE / scale;
        }
        params.matrix.postScale(dScale, dScale, pivotX, pivotY);
        invalidate();
    }

    private void setTranslation() {
        CutoutEditParams params = cutoutEditParamsList.get(cutoutEditParamsList.size() - 1);
        float[] vertex = params.getPoints();
        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        // Magnetic snap: when the item's point is within 20 pixels of the view center and moving
        // toward it, the step is replaced by the exact remaining distance. Example: center 540,
        // point 530, step +3 becomes +10 and lands the point on 540.
        if (dTranslationX > 0) {
            if (vertex[0] < centerX && vertex[0] > centerX - 20) {
                dTranslationX = centerX - vertex[0];
            }
        } else {
            if (vertex[0] > centerX && vertex[0] < centerX + 20) {
                dTranslationX = centerX - vertex[0];
            }
        }
        if (dTranslationY > 0) {
            if (vertex[1] < centerY && vertex[1] > centerY - 20) {
                dTranslationY = centerY - vertex[1];
            }
        } else {
            if (vertex[1] > centerY && vertex[1] < centerY + 20) {
                dTranslationY = centerY - vertex[1];
            }
        }

        // Sticky hold: while the point sits exactly on a center line, steps add up in
        // translationTempX/Y and the movement is suppressed until the sum reaches 40 pixels. Once
        // the point leaves the line the accumulator resets.
        if (FloatUtil.equals(vertex[0], centerX)) {
            translationTempX += dTranslationX;
            if (Math.abs(translationTempX) < 40) {
                dTranslationX = 0;
            }
        } else {
            translationTempX = 0;
        }
        if (FloatUtil.equals(vertex[1], centerY)) {
            translationTempY += dTranslationY;
            if (Math.abs(translationTempY) < 40) {
                dTranslationY = 0;
            }
        } else {
            translationTempY = 0;
        }
        params.matrix.postTranslate(dTranslationX, dTranslationY);
        invalidate();
    }

    private void setRotate(float pivotX, float pivotY) {
        CutoutEditParams params = cutoutEditParamsList.get(cutoutEditParamsList.size() - 1);

        // The current rotation is rounded to three decimals so snapped angles compare equal to
        // exact multiples of 90.
        float angle = FloatUtil.round(MatrixUtil.getRotation(params.matrix), 3);
        // Within 5 degrees of 0, ±90 or 180, the step is replaced by the angle's distance to that
        // multiple, keeping the sign of the finger's turning direction.
        if (dRotation > 0) {
            if (angle > -5 && angle < 0) {
                dRotation = Math.abs(angle);
            } else if (angle > 0 && angle < 5) {
                dRotation = Math.abs(angle);
            } else if (angle > 85 && angle < 90) {
                dRotation = Math.abs(angle - 90);
            } else if (angle > 90 && angle < 95) {
                dRotation = Math.abs(angle - 90);
            } else if (angle > 175 && angle < 180) {
                dRotation = Math.abs(angle - 180);
            } else if (angle > -180 && angle < -175) {
                dRotation = Math.abs(180 + angle);
            } else if (angle > -90 && angle < -85) {
                dRotation = Math.abs(angle + 90);
            } else if (angle > -95 && angle < -90) {
                dRotation = Math.abs(angle + 90);
            }
        } else {
            if (angle > -5 && angle < 0) {
                dRotation = -Math.abs(angle);
            } else if (angle > 0 && angle < 5) {
                dRotation = -Math.abs(angle);
            } else if (angle > 85 && angle < 90) {
                dRotation = -Math.abs(angle - 90);
            } else if (angle > 90 && angle < 95) {
                dRotation = -Math.abs(angle - 90);
            } else if (angle > 175 && angle < 180) {
                dRotation = -Math.abs(angle - 180);
            } else if (angle > -180 && angle < -175) {
                dRotation = -Math.abs(180 + angle);
            } else if (angle > -90 && angle < -85) {
                dRotation = -Math.abs(angle + 90);
            } else if (angle > -95 && angle < -90) {
                dRotation = -Math.abs(angle + 90);
            }
        }
        // Sticky hold for rotation: on an exact multiple of 90, steps add up in rotationTemp and
        // are suppressed until their sum reaches 10 degrees. Example: steps of 3 and 4 degrees are
        // held (sum 7); a further 4 degrees makes 11 and is applied.
        if (FloatUtil.equals(angle % 90, 0)) {
            rotationTemp += dRotation;
            if (Math.abs(rotationTemp) < 10) {
                dRotation = 0;
            }
        } else {
            rotationTemp = 0;
        }
        params.matrix.postRotate(dRotation, pivotX, pivotY);
        invalidate();
    }

    /**
     * Any running animation is cancelled before new values are set. Null holders (axes needing no
     * correction) are dropped, and if none remain nothing starts.
     */
    private void startAnimation(PropertyValuesHolder... values) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        List<PropertyValuesHolder> holders = new ArrayList<>();
        for (PropertyValuesHolder propertyValuesHolder : values) {
            if (propertyValuesHolder != null) {
                holders.add(propertyValuesHolder);
            }
        }
        if (holders.isEmpty()) {
            return;
        }
        animator.setValues(holders.toArray(new PropertyValuesHolder[0]));
        animator.start();
    }

    /**
     * On release, guides and drag modes clear. If the selected item's point ended outside the
     * view, it is animated back onto the nearest edge on each axis. Example: points[0] = −60 gives
     * translationX = 60, and the animation then moves the item a total of 60 pixels right.
     */
    private void upEvent(MotionEvent event) {
        drag = false;
        dragIcon = false;
        showGuide = false;
        invalidate();

        CutoutEditParams params = cutoutEditParamsList.get(cutoutEditParamsList.size() - 1);
        float[] points = params.getPoints();

        float translationX = 0;
        float translationY = 0;
        if (points[0] < 0) {
            translationX = 0 - points[0];
        } else if (points[0] > this.getWidth()) {
            translationX = this.getWidth() - points[0];
        }
        if (points[1] < 0) {
            translationY = 0 - points[1];
        } else if (points[1] > this.getHeight()) {
            translationY = this.getHeight() - points[1];
        }

        // Each holder runs from the needed offset down to 0 under the names that onAnimationUpdate
        // reads back.
        PropertyValuesHolder holderX = (translationX != 0) ? PropertyValuesHolder.ofFloat("translateX", translationX, 0) : null;
        PropertyValuesHolder holderY = (translationY != 0) ? PropertyValuesHolder.ofFloat("translateY", translationY, 0) : null;
        // Seeding with the start values makes the first frame's step the drop from the starting
        // offset.
        lastAnimationX = translationX;
        lastAnimationY = translationY;
        startAnimation(holderX, holderY);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float dx = 0;
        Object objX = animation.getAnimatedValue("translateX");
        if (objX != null) {
            dx = lastAnimationX - (Float) objX;
            lastAnimationX = (float) objX;
        }
        float dy = 0;
        Object objY = animation.getAnimatedValue("translateY");
        if (objY != null) {
            dy = lastAnimationY - (Float) objY;
            lastAnimationY = (float) objY;
        }
        if (dx == 0 && dy == 0) {
            return;
        }
        cutoutEditParamsList.get(cutoutEditParamsList.size() - 1).matrix.postTranslate(dx, dy);
        invalidate();
    }


    /**
     * Renders background and items without the selection border, icons or guides. The crop depends
     * on the background. A color returns the full view. A bitmap background returns only the area
     * the fitted picture covers. With no background, the result is cut to the union of all items'
     * corners, limited to the view.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(mDrawFilter);
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Bitmap) {
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, bgPaint);
        }
        for (CutoutEditParams params : cutoutEditParamsList) {
            bitmapPaint.setAlpha((int) (255 * params.opacity / 100f));
            canvas.drawBitmap(params.bitmap, params.matrix, bitmapPaint);
        }
        if (bgObject instanceof Integer) {
            return bitmap;
        }
        if (bgObject instanceof Bitmap) {
            Bitmap bg = (Bitmap) bgObject;
            float bgSaveRatioPicture = bg.getWidth() / (float) bg.getHeight();
            int cutLeft;
            int cutTop;
            int cutWidth;
            int cutHeight;
            // Cuts the same letterbox that setBackgroundBitmapFitView produced; cutWidth and
            // cutHeight hold right and bottom edges, not sizes. Example: 1080x1920 view with a
            // square picture (ratio 1 > 0.5625): cutTop = (1920 − 1080) / 2 = 420, bottom = 1500,
            // giving a 1080x1080 crop.
            if (bgSaveRatioPicture > getWidth() / (float) getHeight()) {// 屏幕比例小于设计比例，代表图片比屏幕更宽
                cutLeft = 0;
                cutWidth = getWidth();
                cutTop = (int) ((getHeight() - getWidth() / bgSaveRatioPicture) / 2);
                cutHeight = (int) ((getHeight() + getWidth() / bgSaveRatioPicture) / 2);
            } else {// 否则图片比屏幕更细长
                cutLeft = (int) ((getWidth() - getHeight() * bgSaveRatioPicture) / 2);
                cutWidth = (int) ((getWidth() + getHeight() * bgSaveRatioPicture) / 2);
                cutTop = 0;
                cutHeight = getHeight();
            }
            return Bitmap.createBitmap(bitmap, cutLeft, cutTop, cutWidth - cutLeft, cutHeight - cutTop);
        }
        // Starts with an inverted box (left at the full width, right at 0) so the first item's
        // corners set it. Each later item can only widen the box.
        float left = this.getWidth();
        float top = this.getHeight();
        float right = 0;
        float bottom = 0;
        for (CutoutEditParams params : cutoutEditParamsList) {
            float[] points = params.getCorners();
            left = Math.min(left, FloatUtil.minOfFour(points[0], points[2], points[4], points[6]));
            top = Math.min(top, FloatUtil.minOfFour(points[1], points[3], points[5], points[7]));
            right = Math.max(right, FloatUtil.maxOfFour(points[0], points[2], points[4], points[6]));
            bottom = Math.max(bottom, FloatUtil.maxOfFour(points[1], points[3], points[5], points[7]));
        }
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(this.getWidth(), right);
        bottom = Math.min(this.getHeight(), bottom);
        return Bitmap.createBitmap(bitmap, (int) left, (int) top, (int) right - (int) left, (int) bottom - (int) top);
    }

    /**
     * Draws only the items, full view size, over transparent pixels, with no background, border or
     * icons.
     */
    public Bitmap createColorPickerBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(mDrawFilter);
        for (CutoutEditParams params : cutoutEditParamsList) {
            bitmapPaint.setAlpha((int) (255 * params.opacity / 100f));
            canvas.drawBitmap(params.bitmap, params.matrix, bitmapPaint);
        }
        return bitmap;
    }

    /**
     * The int is autoboxed into bgObject, which is what makes onDraw and createBitmap treat it as
     * a color. Any picture background metadata is cleared.
     */
    public void setColorBg(int colorValue, boolean isPickerColor) {
        bgObject = colorValue;
        this.isPickerColor = isPickerColor;
        serverImage = null;
        imagePath = null;
        isCustomImage = false;
        invalidate();
    }

    public void setServerImageBg(Bitmap bitmap, ServerImage serverImage) {
        bgObject = bitmap;
        isPickerColor = false;
        this.serverImage = serverImage;
        // The stored path is the server image's unzip path with "/picture" appended.
        imagePath = serverImage.getUnzipPath().concat("/picture");
        isCustomImage = false;
        setBackgroundBitmapFitView(this.getWidth(), this.getHeight());
        invalidate();
    }

    public void setCustomImageBg(Bitmap bitmap, String imagePath) {
        bgObject = bitmap;
        isPickerColor = false;
        this.serverImage = null;
        this.imagePath = imagePath;
        isCustomImage = true;
        setBackgroundBitmapFitView(this.getWidth(), this.getHeight());
        invalidate();
    }

    /**
     * Fits the background picture entirely inside the given size, keeping its aspect ratio and
     * centering it on the shorter axis. Example: a 2000x1000 picture in 1080x1920 gets scale 0.54
     * and dy = (1920 − 540) / 2 = 690. It does nothing when the background is a color or null.
     */
    public void setBackgroundBitmapFitView(int viewWidth, int viewHeight) {
        if (bgObject instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bgObject;
            bgMatrix.reset();
            float bitmapWhRatio = bitmap.getWidth() / (float) bitmap.getHeight();
            float viewWhRatio = viewWidth / (float) viewHeight;
            if (bitmapWhRatio > viewWhRatio) {// 宽高比大于屏幕宽高比，使宽充满屏幕
                float scale = viewWidth / (float) bitmap.getWidth();
                float dy = (viewHeight - scale * bitmap.getHeight()) / 2;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(0, dy);
            } else {// 否则使高充满屏幕
                float scale = viewHeight / (float) bitmap.getHeight();
                float dx = (viewWidth - scale * bitmap.getWidth()) / 2;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(dx, 0);
            }
        }
    }

}
