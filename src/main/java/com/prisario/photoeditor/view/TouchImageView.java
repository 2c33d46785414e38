/*
 * Shows a drawable through three matrices. baseMatrix fits the drawable into the view, zoomMatrix
 * holds the user's zoom and pan on top of it, and drawMatrix is their product as set on the image.
 * Pinch, double tap and scroll all edit zoomMatrix and then call applyMatrix. applyMatrix moves
 * the result so no edge gap is left, and it writes that correction back into zoomMatrix. A new
 * drawable clears the zoom, while a size change only refits the base.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can zoom (pinch or double tap) and pan. At zoom 1 the image fits the
 * view; it can be zoomed up to the max zoom ratio and never panned past its edges. A single tap
 * is a click.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float maxZoomRatio = 3;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: when zoomed past a hair above 1, it returns to the fitted
                // view. Otherwise it zooms 2x around the tap, or to maxZoomRatio if that is
                // smaller.
                if (getZoom() > 1.01f) {
                    resetZoom();
                } else {
                    zoomBy(Math.min(2, maxZoomRatio), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are the previous finger position minus the current one, so
                // negating them moves the image along with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setMaxZoomRatio(int maxZoomRatio) {
        // A ratio below 1 is raised to 1, which leaves no room to zoom in.
        this.maxZoomRatio = Math.max(1, maxZoomRatio);
    }

    /**
     * Back to the whole image fitted in the view.
     */
    public void resetZoom() {
        zoomMatrix.reset();
        applyMatrix();
    }

    public float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // The X scale entry stands for the zoom, because zoomMatrix only ever gets uniform scales
        // and translations.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoomMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getZoom() > 1.01f && getParent() != null) {
            // While zoomed in, a pager around the view must not take the pan.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        // The target is clamped to 1..maxZoomRatio, and the matrix is scaled by target/zoom around
        // the focus. For example, at zoom 2.5 with max 3, a factor of 1.5 gives target 3 and a
        // post scale of 1.2.
        float target = Math.max(1, Math.min(maxZoomRatio, zoom * factor));
        zoomMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
        applyMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // With no drawable, a zero view size, or a drawable without an intrinsic size, baseMatrix
        // stays the identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER scales the whole image to fit inside the view, keeping its aspect ratio, and
            // centres it.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the image covering the view where it is larger than the view, and centred where it
     * is smaller.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        if (drawable != null) {
            RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float dx = fix(bounds.left, bounds.right, getWidth());
            float dy = fix(bounds.top, bounds.bottom, getHeight());
            // The correction also goes into zoomMatrix, so the next gesture starts from the
            // corrected position instead of snapping back.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shift along one axis. An image smaller than the view is centred; a larger one
     * closing a gap at either edge. Example: a 300 px image starting at 50 in a 200 px view gives
     * -50. A 100 px image starting at 20 gives 30, which centres it at 50..150.
     */
    private static float fix(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
