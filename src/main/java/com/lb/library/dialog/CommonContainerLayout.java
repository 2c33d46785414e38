/*
 * Frame layout that rounds its corners from a radius array. setRadiusArray classifies the radii
 * and picks how to clip. Equal corners use an outline clip on a hardware layer, unequal corners
 * use a path clip in draw on a software layer, and all-zero radii turn clipping off. The path
 * depends on the view's size, so it is built both in setRadiusArray from the current size and
 * again in onSizeChanged, which means sizing and setting the radii may happen in either order.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import com.lb.library.configuration.ConfigurationFrameLayout;
import utils.FloatUtil;
import com.lb.library.view.ViewOutlineUtil;

public class CommonContainerLayout extends ConfigurationFrameLayout {
    {
        // The final path is created in an initializer, so every constructor gets it.
        mPath = new Path();
    }

    private static final int RADIUS_TYPE_NONE = 0;
    private static final int RADIUS_TYPE_CONGRUENT = 1;
    private static final int RADIUS_TYPE_OTHER = 2;

    private float[] mRadiusArray;
    private int mRadiusType = RADIUS_TYPE_NONE;
    private final Path mPath;

    public CommonContainerLayout(Context context) {
        super(context);
    }

    public CommonContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty means no radius is positive, and congruent means every value nearly equals the first.
     * Empty is checked first, so all zeros count as NONE; {8,8,8,8,8,8,8,8} is CONGRUENT and
     * {8,8,8,8,0,0,0,0} is OTHER.
     */
    private int calculateRadiusType(float[] radiusArray) {
        float firstRadius = radiusArray[0];

        boolean isEmpty = true;
        boolean isCongruent = true;

        for (float radius : radiusArray) {
            if (isEmpty && radius > 0) {
                isEmpty = false;
            }

            if (isCongruent && ! FloatUtil.nearlyEquals(radius, firstRadius)) {
                isCongruent = false;
            }
        }

        if (isEmpty) {
            return RADIUS_TYPE_NONE;
        }
        if (isCongruent) {
            return RADIUS_TYPE_CONGRUENT;
        }
        return RADIUS_TYPE_OTHER;
    }

    private void calculateRoundPath(float[] radiusArray, int width, int height) {
        mPath.reset();
        // At zero size the path stays empty, and draw skips clipping while it is empty.
        if (width > 0 && height > 0) {
            RectF rect = new RectF(0, 0, width, height);
            mPath.addRoundRect(rect, radiusArray, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Only unequal corners are clipped here; the equal case relies on the outline clip.
        int saveCount = canvas.getSaveCount();
        if (mRadiusType == RADIUS_TYPE_OTHER && ! mPath.isEmpty()) {
            canvas.save();
            canvas.clipPath(mPath);
        }

        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        // The path is tied to the old size, so it is rebuilt whenever the size changes.
        if (mRadiusType == RADIUS_TYPE_OTHER && mRadiusArray != null) {
            calculateRoundPath(mRadiusArray, newWidth, newHeight);
        }
    }

    public void setRadiusArray(float[] radiusArray) {
        mRadiusArray = ViewOutlineUtil.copyRadii(radiusArray);

        mRadiusType = calculateRadiusType(radiusArray);

        if (mRadiusType == RADIUS_TYPE_CONGRUENT) {
            setClipToOutline(true);
            // Every corner is equal, so the first radius stands for all of them.
            setOutlineProvider(new ViewOutlineUtil.RoundRectOutlineProvider(mRadiusArray[0]));

            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            setClipToOutline(false);
            // Clipping is off, and the outline follows the background.
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);

            if (mRadiusType == RADIUS_TYPE_OTHER) {
                // Unequal corners are clipped with a path in draw(), which needs software rendering
                setLayerType(LAYER_TYPE_SOFTWARE, null);

                calculateRoundPath(mRadiusArray, getWidth(), getHeight());
            } else {
                setLayerType(LAYER_TYPE_HARDWARE, null);
            }
        }

        // Schedules a redraw so the new clipping takes effect.
        postInvalidate();
    }
}
