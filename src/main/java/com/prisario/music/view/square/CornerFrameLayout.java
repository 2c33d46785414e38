/*
 * Clips a frame layout's content to rounded corners. setRadiusArray, called from the XML
 * constructor or by other code, sorts the radii into none, all equal or mixed. Equal radii clip
 * through a RoundRectOutlineProvider on a hardware layer. Mixed radii use a software layer and
 * clip each draw to mPath. None restores the background outline. onSizeChanged rebuilds mPath, so
 * the clip follows the view's bounds.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import utils.FloatUtil;
import com.lb.library.translucent.TranslucentBarFrameLayout;
import com.lb.library.view.ViewOutlineUtil;

import res.Styleable;

public class CornerFrameLayout extends TranslucentBarFrameLayout {

    // 默认无圆角
    private final static int RADIUS_TYPE_NONE = 0;
    // 四角半径相同
    private final static int RADIUS_TYPE_CONGRUENT = 1;
    // 非四角半径都相同
    private final static int RADIUS_TYPE_OTHER = 2;

    private final Path mPath;
    /**
     * Expanded radii kept so onSizeChanged can rebuild the path; null until setRadiusArray runs.
     */
    private float[] mRadiusArray;
    private int mRadiusType = 0;

    public CornerFrameLayout(android.content.Context context) {
        super(context);
        mPath = new Path();
    }

    public CornerFrameLayout(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        mPath = new Path();

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.CornerFrameLayout);
            // A single radius attribute wins over the four per-corner ones; missing corners
            // default to 0.
            if (array.hasValue(Styleable.CornerFrameLayout_radius)) {
                float radius = array.getDimension(Styleable.CornerFrameLayout_radius, 0);
                setRadiusArray(new float[]{radius});
            } else {
                float topLeft = array.getDimension(Styleable.CornerFrameLayout_radiusTopLeft, 0);
                float topRight = array.getDimension(Styleable.CornerFrameLayout_radiusTopRight, 0);
                float bottomLeft = array.getDimension(Styleable.CornerFrameLayout_radiusBottomLeft, 0);
                float bottomRight = array.getDimension(Styleable.CornerFrameLayout_radiusBottomRight, 0);
                setRadiusArray(new float[]{topLeft, topRight, bottomRight, bottomLeft});
            }
            array.recycle();
        }
    }


    /**
     * Reads the array as given, before expansion, and needs at least one entry. Any value above 0
     * makes it non-empty, and any value unequal to the first makes it mixed. For example, {8, 8,
     * 0, 0} gives RADIUS_TYPE_OTHER, {6} or {6, 6, 6, 6} gives RADIUS_TYPE_CONGRUENT, and {0}
     * gives RADIUS_TYPE_NONE.
     */
    private int calculateRadiusType(float[] radiusArray) {
        float firstRadius = radiusArray[0];
        boolean isEmpty = true;
        boolean isCongruent = true;
        for (float value : radiusArray) {
            if (isEmpty && value > 0) {
                isEmpty = false;
            }
            if (isCongruent && !FloatUtil.isEqual(value, firstRadius)) {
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
        // Reset comes first so an old shape never survives; with no positive size the path stays
        // empty and draw skips the clip.
        if (width <= 0 || height <= 0) return;
        RectF rectF = new RectF(0, 0, width, height);
        mPath.addRoundRect(rectF, radiusArray, Path.Direction.CW);
    }


    @Override
    public void draw(Canvas canvas) {
        // Only mixed radii clip here, since equal radii are clipped through the outline;
        // restoreToCount keeps the clip out of later drawing on the same canvas.
        if (mRadiusType == RADIUS_TYPE_OTHER && !mPath.isEmpty()) {
            int saveCount = canvas.save();
            canvas.clipPath(mPath);
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRadiusType == RADIUS_TYPE_OTHER && mRadiusArray != null)
            calculateRoundPath(mRadiusArray, w, h);
    }

    public void setRadiusArray(float[] radiusArray) {
        float[] all = ViewOutlineUtil.createRadiusArray(radiusArray);
        this.mRadiusArray = all;
        mRadiusType = calculateRadiusType(radiusArray);
        if (mRadiusType == RADIUS_TYPE_CONGRUENT) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineUtil.RoundRectOutlineProvider(all[0]));
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setClipToOutline(false);
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            if (mRadiusType == RADIUS_TYPE_OTHER) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // From the constructor the width and height are still 0, so this path stays empty
                // until onSizeChanged supplies the real size.
                calculateRoundPath(all, getWidth(), getHeight());
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
        postInvalidate();
    }
}
