/*
 * Interactive tone-curve editor holding four CurveChannel objects (RGB, R, G, B), of which one is
 * current. Touches select, add, drag or delete AdjustDots in the current channel's point list,
 * converting between view coordinates and the 0..255 curve space through bgRect. After every touch
 * event, the current channel's lookup table is updated, its Bezier path is rebuilt, and the
 * listener receives all four tables. bgRect is empty until onSizeChanged, so paths built in init
 * are rebuilt there once the size is known.
 */
package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.lb.library.DensityUtils;

import java.util.List;

public class CurveView extends View {
    /**
     * Fraction of the chord between neighbouring dots used to offset each Bezier control point.
     */
    private static final float SMOOTHNESS = 0.2f;

    private Paint bgPaint;
    private Paint pathPaint;
    private Paint pointPaint;
    /**
     * Plot area inset by the paddings; every coordinate conversion depends on it.
     */
    private RectF bgRect = new RectF();

    private int viewWidth, viewHeight;
    private float paddingHorizontal;
    private float paddingVertical;

    /**
     * Aliases the current channel's own list, so adding, moving or removing here edits the channel
     * directly.
     */
    private List<AdjustDot> currentAdjustDotList;
    /**
     * Dot under the finger; it is drawn with a black centre. It is null when nothing is selected.
     */
    private AdjustDot currentAdjustDot;
    private CurveChannel currentColorAdjustHelper;

    private CurveChannel wColorAdjustHelper;
    private CurveChannel rColorAdjustHelper;
    private CurveChannel gColorAdjustHelper;
    private CurveChannel bColorAdjustHelper;
    private OnCurveChangeListener onCurveChangeListener;

    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paddingVertical = DensityUtils.dp2px(getContext(), 40);
        paddingHorizontal = DensityUtils.dp2px(getContext(), 20);

        wColorAdjustHelper = new CurveChannel(ColorChannel.RGB);
        rColorAdjustHelper = new CurveChannel(ColorChannel.R);
        gColorAdjustHelper = new CurveChannel(ColorChannel.G);
        bColorAdjustHelper = new CurveChannel(ColorChannel.B);

        init();
    }

    /**
     * Counts the leading dots whose x is smaller, which gives the insertion index that keeps the
     * list sorted by x. With dots at 0, 128 and 255, a new x of 64 gives 1, and a new x of 128
     * also gives 1, so the new dot is placed before the equal one.
     */
    private int calculateCreateIndex(AdjustDot adjustDot) {
        int index = 0;
        for (AdjustDot dot : currentAdjustDotList) {
            if (adjustDot.getPixelX() > dot.getPixelX()) {
                index++;
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * Hit-tests a 48 px square (±24 px) around each dot's screen position and returns the first
     * match in list order.
     */
    private AdjustDot calculateDownInAdjustDot(float x, float y) {
        RectF rectF = new RectF();
        for (AdjustDot dot : currentAdjustDotList) {
            rectF.set(pixelXToPointX(dot.getPixelX()) - 24, pixelYToPointY(dot.getPixelY()) - 24, pixelXToPointX(dot.getPixelX()) + 24, pixelYToPointY(dot.getPixelY()) + 24);
            if (rectF.contains(x, y)) {
                return dot;
            }
        }
        return null;
    }

    /**
     * A tap inside the plot creates a dot unless it falls in a full-height band within 12 curve
     * units of an existing dot; a dot at x 100 blocks taps that map to 88..112.
     */
    private boolean canBeCreatedAdjustDot(float x, float y) {
        if (!bgRect.contains(x, y)) {
            return false;
        }
        RectF rectF = new RectF();
        for (AdjustDot dot : currentAdjustDotList) {
            rectF.set(pixelXToPointX(dot.getPixelX() - 12), bgRect.top, pixelXToPointX(dot.getPixelX() + 12), bgRect.bottom);
            if (rectF.contains(x, y)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Sets up the paints, selects the RGB channel and builds all four paths. At this point the
     * listener is still null and the argument is null, so setColorLevels does nothing.
     */
    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeJoin(Paint.Join.ROUND);
        bgPaint.setColor(0x4debe9e5);
        bgPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));


        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setDither(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(0xff000000);
        pointPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));

        currentColorAdjustHelper = wColorAdjustHelper;
        currentAdjustDotList = currentColorAdjustHelper.getPoints();
        currentAdjustDot = null;

        setPath(wColorAdjustHelper);
        setPath(rColorAdjustHelper);
        setPath(gColorAdjustHelper);
        setPath(bColorAdjustHelper);

        setColorLevels(null);
    }

    /**
     * Maps 0..255 onto bgRect.left..right; paddingHorizontal equals bgRect.left once onSizeChanged
     * has run.
     */
    private float pixelXToPointX(int pixelX) {
        return (((float) pixelX) / 255f) * bgRect.width() + paddingHorizontal;
    }

    /**
     * Y is inverted: 0 lies on bgRect.bottom and 255 on bgRect.top.
     */
    private float pixelYToPointY(int pixelY) {
        return bgRect.bottom - (((float) pixelY) / 255f) * bgRect.height();
    }

    /**
     * Inverse of pixelXToPointX, truncated by the int cast; positions outside bgRect give values
     * outside 0..255, so callers restrict or clamp first.
     */
    private int pointXToPixelX(float pointX) {
        return (int) (((pointX - paddingHorizontal) / bgRect.width()) * 255);
    }

    /**
     * Inverse of pixelYToPointY: pointY = bgRect.bottom gives 0 and pointY = bgRect.top
     * (paddingVertical) gives 255.
     */
    private int pointYToPixelY(float pointY) {
        return (int) ((bgRect.height() - pointY + paddingVertical) / bgRect.height() * 255);
    }

    private float checkMovePointX(RectF rectF, float x) {
        if (x < rectF.left) {
            x = rectF.left;
        }
        if (x > rectF.right) {
            x = rectF.right;
        }
        return x;
    }

    private float checkMovePointY(RectF rectF, float y) {
        if (y < rectF.top) {
            y = rectF.top;
        }
        if (y > rectF.bottom) {
            y = rectF.bottom;
        }
        return y;
    }

    /**
     * True once the finger has left the whole view above or below, not just the plot area.
     */
    private boolean checkMoveToDelete(float y) {
        return y <= 0 || y >= getHeight();
    }

    /**
     * Skips the current channel, which onDraw paints last on top. Identity curves are drawn opaque
     * and changed curves at alpha 125.
     */
    private void drawAdjustPath(Canvas canvas, CurveChannel helper) {
        if (helper != currentColorAdjustHelper) {
            if (helper.isIdentity()) {
                pathPaint.setColor(helper.getColor());
            } else {
                pathPaint.setColor(ColorUtils.setAlphaComponent(helper.getColor(), 125));
            }
            canvas.drawPath(helper.getPath(), pathPaint);
        }
    }

    /**
     * With null, only re-sends the four existing tables without recomputing any of them.
     */
    private void setColorLevels(CurveChannel CurveChannel) {
        if (CurveChannel != null) {
            CurveChannel.updateLookupTable();
        }
        if (onCurveChangeListener != null) {
            onCurveChangeListener.onCurveChanged(wColorAdjustHelper.getLookupTable(),
                    rColorAdjustHelper.getLookupTable(),
                    gColorAdjustHelper.getLookupTable(),
                    bColorAdjustHelper.getLookupTable());
        }

    }

    // Builds a smooth curve through the adjust dots from cubic Bezier segments, keeping control points inside bgRect.
    private void setPath(CurveChannel CurveChannel) {
        // Builds the Bezier path from a sliding window of four screen points: doublePre, pre,
        // point and next. Each segment from pre to point uses pre + (point − doublePre)·0.2 and
        // point − (next − pre)·0.2 as its control points. With doublePre (50,250), pre (100,200)
        // and point (150,100), the first control point is (120,170).
        Path path = CurveChannel.getPath();
        List<AdjustDot> adjustDotList = CurveChannel.getPoints();
        path.reset();
        float pointX = Float.NaN;
        float pointY = Float.NaN;
        float preX = Float.NaN;
        float preY = Float.NaN;
        float doublePreX = Float.NaN;
        float doublePreY = Float.NaN;
        float nextX = Float.NaN;
        float nextY = Float.NaN;
        int count = adjustDotList.size();
        // The NaN checks load from the list only when index is 0; after that, the window is filled
        // by the shift at the end of each pass.
        for (int index = 0; index < count; index++) {
            if (Float.isNaN(pointX)) {
                AdjustDot adjustDot = adjustDotList.get(index);
                pointX = pixelXToPointX(adjustDot.getPixelX());
                pointY = pixelYToPointY(adjustDot.getPixelY());
            }

            if (Float.isNaN(preX)) {
                if (index > 0) {
                    AdjustDot adjustDot = adjustDotList.get(index - 1);
                    preX = pixelXToPointX(adjustDot.getPixelX());
                    preY = pixelYToPointY(adjustDot.getPixelY());
                } else {
                    // At the ends, missing neighbours repeat the nearest dot, which flattens the
                    // tangent there.
                    preX = pointX;
                    preY = pointY;
                }
            }

            if (Float.isNaN(doublePreX)) {
                if (index > 1) {
                    AdjustDot adjustDot = adjustDotList.get(index - 2);
                    doublePreX = pixelXToPointX(adjustDot.getPixelX());
                    doublePreY = pixelYToPointY(adjustDot.getPixelY());
                } else {
                    doublePreX = preX;
                    doublePreY = preY;
                }
            }

            if (index < count - 1) {
                AdjustDot adjustDot = adjustDotList.get(index + 1);
                nextX = pixelXToPointX(adjustDot.getPixelX());
                nextY = pixelYToPointY(adjustDot.getPixelY());
            } else {
                nextX = pointX;
                nextY = pointY;
            }


            if (index == 0) {
                path.moveTo(pointX, pointY);
            } else {
                float controlPreX = preX + (pointX - doublePreX) * SMOOTHNESS;
                float controlPreY = preY + (pointY - doublePreY) * SMOOTHNESS;
                float controlNextX = pointX - (nextX - preX) * SMOOTHNESS;
                float controlNextY = pointY - (nextY - preY) * SMOOTHNESS;

                // Control points are clamped to bgRect so that the drawn curve cannot bulge
                // outside the plot.
                if (controlPreX < bgRect.left) {
                    controlPreX = bgRect.left;
                }
                if (controlPreX > bgRect.right) {
                    controlPreX = bgRect.right;
                }
                if (controlPreY < bgRect.top) {
                    controlPreY = bgRect.top;
                }
                if (controlPreY > bgRect.bottom) {
                    controlPreY = bgRect.bottom;
                }

                if (controlNextX < bgRect.left) {
                    controlNextX = bgRect.left;
                }
                if (controlNextX > bgRect.right) {
                    controlNextX = bgRect.right;
                }
                if (controlNextY < bgRect.top) {
                    controlNextY = bgRect.top;
                }
                if (controlNextY > bgRect.bottom) {
                    controlNextY = bgRect.bottom;
                }

                path.cubicTo(controlPreX, controlPreY, controlNextX, controlNextY, pointX, pointY);
            }

            // Shifts the window one dot forward; pointX takes nextX, so the next pass needs no
            // list lookup.
            doublePreX = preX;
            doublePreY = preY;
            preX = pointX;
            preY = pointY;
            pointX = nextX;
            pointY = nextY;
        }
    }

    /**
     * Selects the dot under the finger. Otherwise it creates one at the touch point, inserted in x
     * order, but only where canBeCreatedAdjustDot allows and while fewer than 12 dots exist. At
     * the limit, no dot is created and the selection stays null, so the whole gesture moves
     * nothing.
     */
    private void touchDown(MotionEvent event) {
        currentAdjustDot = calculateDownInAdjustDot(event.getX(), event.getY());
        if (currentAdjustDot == null) {
            if (canBeCreatedAdjustDot(event.getX(), event.getY())) {
                if (currentAdjustDotList.size() >= 12) {
                    return;
                }
                currentAdjustDot = new AdjustDot(pointXToPixelX(event.getX()), pointYToPixelY(event.getY()));
                int index = calculateCreateIndex(currentAdjustDot);
                currentAdjustDotList.add(index, currentAdjustDot);
            }
        }
    }

    private void touchUp(MotionEvent event) {
    }

    /**
     * True only for a selected dot that is neither the first nor the last in the list.
     */
    public boolean canMoveCurrentAdjustDot() {
        if (currentAdjustDot == null) {
            return false;
        } else {
            int index = currentAdjustDotList.indexOf(currentAdjustDot);
            return index != 0 && index != currentAdjustDotList.size() - 1;
        }
    }

    /**
     * Limits where the selected dot may go. The first and last dots are pinned to the left and
     * right edges and move only vertically. Interior dots stay 12 curve units inside their
     * neighbours, so neighbours at 50 and 150 allow x from 62 to 138, which keeps the list sorted.
     */
    private void touchMove(MotionEvent event) {
        if (currentAdjustDot == null) {
            return;
        }
        RectF rectF = new RectF();
        int index = currentAdjustDotList.indexOf(currentAdjustDot);

        if (index == 0) {
            rectF.set(bgRect.left, bgRect.top, bgRect.left, bgRect.bottom);
        } else if (index == currentAdjustDotList.size() - 1) {
            rectF.set(bgRect.right, bgRect.top, bgRect.right, bgRect.bottom);
        } else {
            rectF.set(pixelXToPointX(currentAdjustDotList.get(index - 1).getPixelX() + 12), bgRect.top,
                    pixelXToPointX(currentAdjustDotList.get(index + 1).getPixelX() - 12), bgRect.bottom);
        }

        // Dragging an interior dot past the view's top or bottom edge removes it; the endpoints
        // cannot be deleted this way.
        if (index != 0 && index != currentAdjustDotList.size() - 1) {
            if (checkMoveToDelete(event.getY())) {
                currentAdjustDotList.remove(currentAdjustDot);
                currentAdjustDot = null;
                return;
            }
        }

        // Clamps into the allowed strip, then converts back to curve space.
        float pointX = checkMovePointX(rectF, event.getX());
        float pointY = checkMovePointY(rectF, event.getY());

        currentAdjustDot.setPixelX(pointXToPixelX(pointX));
        currentAdjustDot.setPixelY(pointYToPixelY(pointY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Screen positions of every dot depend on bgRect, so all four paths are rebuilt here.
        this.bgRect.set(paddingHorizontal, paddingVertical, viewWidth - paddingHorizontal, viewHeight - paddingVertical);

        setPath(wColorAdjustHelper);
        setPath(rColorAdjustHelper);
        setPath(gColorAdjustHelper);
        setPath(bColorAdjustHelper);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The plot shows a border, a diagonal from bottom-left to top-right, and three vertical
        // and three horizontal lines at the quarters.
        canvas.drawRect(bgRect, bgPaint);
        canvas.drawLine(bgRect.left, bgRect.bottom, bgRect.right, bgRect.top, bgPaint);
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(bgRect.left + bgRect.width() / 4f * (i + 1), bgRect.top, bgRect.left + bgRect.width() / 4f * (i + 1), bgRect.bottom, bgPaint);
            canvas.drawLine(bgRect.left, bgRect.top + bgRect.height() / 4f * (i + 1), bgRect.right, bgRect.top + bgRect.height() / 4f * (i + 1), bgPaint);
        }

        drawAdjustPath(canvas, wColorAdjustHelper);
        drawAdjustPath(canvas, rColorAdjustHelper);
        drawAdjustPath(canvas, gColorAdjustHelper);
        drawAdjustPath(canvas, bColorAdjustHelper);

        pathPaint.setColor(currentColorAdjustHelper.getColor());
        canvas.drawPath(currentColorAdjustHelper.getPath(), pathPaint);

        // Each dot is drawn as a 6 dp circle in the channel's colour; the selected dot also gets a
        // 4 dp black centre.
        for (AdjustDot dot : currentAdjustDotList) {
            pointPaint.setColor(currentColorAdjustHelper.getColor());
            canvas.drawCircle(pixelXToPointX(dot.getPixelX()), pixelYToPointY(dot.getPixelY()), DensityUtils.dp2px(getContext(), 6), pointPaint);
            if (dot == currentAdjustDot) {
                pointPaint.setColor(0xff000000);
                canvas.drawCircle(pixelXToPointX(dot.getPixelX()), pixelYToPointY(dot.getPixelY()), DensityUtils.dp2px(getContext(), 4), pointPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                touchUp(event);
                break;
        }
        // Runs after every event, including unhandled ones, recomputing the current table,
        // rebuilding its path and notifying the listener. Returning true keeps the rest of the
        // gesture coming to this view.
        setColorLevels(currentColorAdjustHelper);
        setPath(currentColorAdjustHelper);
        invalidate();
        return true;
    }

    /**
     * Switches the channel being edited, re-points currentAdjustDotList at its points, drops the
     * selection and re-sends all four tables unchanged.
     */
    public void setColorAdjustType(ColorChannel channel) {
        switch (channel) {
            case RGB:
                currentColorAdjustHelper = wColorAdjustHelper;
                break;
            case R:
                currentColorAdjustHelper = rColorAdjustHelper;
                break;
            case G:
                currentColorAdjustHelper = gColorAdjustHelper;
                break;
            case B:
                currentColorAdjustHelper = bColorAdjustHelper;
                break;
        }
        currentAdjustDotList = currentColorAdjustHelper.getPoints();
        currentAdjustDot = null;
        setColorLevels(null);
        invalidate();
    }

    /**
     * Removes the selected dot from the current channel, clears the selection, then recomputes the
     * table and path as after a touch.
     */
    public void removeCurrentAdjustDot() {
        currentAdjustDotList.remove(currentAdjustDot);
        currentAdjustDot = null;
        setColorLevels(currentColorAdjustHelper);
        setPath(currentColorAdjustHelper);
        invalidate();
    }

    public boolean getCurrentAdjustIsDefault() {
        return currentColorAdjustHelper.isIdentity();
    }

    /**
     * Resets the current channel only; the other three channels keep their curves.
     */
    public void reset() {
        currentColorAdjustHelper.reset();
        currentAdjustDot = null;
        setColorLevels(currentColorAdjustHelper);
        setPath(currentColorAdjustHelper);
        invalidate();
    }


    public void setOnCurveChangeListener(OnCurveChangeListener onCurveChangeListener) {
        this.onCurveChangeListener = onCurveChangeListener;
    }

    /**
     * Receives the lookup tables of all four channels in RGB, R, G, B order after each change.
     */
    public interface OnCurveChangeListener {
        void onCurveChanged(float[] wValues, float[] rValues, float[] gValues, float[] bValues);
    }
}
