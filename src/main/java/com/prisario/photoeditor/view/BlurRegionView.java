/*
 * Draws a white outline around a blur focus region, either a circle or a horizontal band, and
 * fades it in and out. Callers set the type, then call setParams with a center and a ratio of the
 * view height. setParams rebuilds both paths: a solid one at two thirds of the radius and a dashed
 * one at the full radius. Both paints share one alpha that starts at 0, so nothing is visible
 * until show() animates it up through the PAINT_ALPHA property.
 */
package com.prisario.photoeditor.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class BlurRegionView extends View {

    public static final int ROUND = 0;
    public static final int LINE = 1;
    private int type = ROUND;

    private float centerX;
    private float centerY;
    private float ratio;
    private float radius;
    private Path path;
    private Path dashPathPath;
    private Paint paint;
    private Paint dashPathPaint;

    private ObjectAnimator animator;
    private int alpha = 0;

    /**
     * Gives ObjectAnimator a direct getter and setter for the private int alpha field. It is
     * separate from View's own float alpha.
     */
    private static final Property<BlurRegionView, Integer> PAINT_ALPHA =
            new Property<BlurRegionView, Integer>(Integer.class, "alpha") {
                @Override
                public Integer get(BlurRegionView view) {
                    return view.alpha;
                }

                @Override
                public void set(BlurRegionView view, Integer value) {
                    view.setAlpha(value.intValue());
                }
            };

    public BlurRegionView(Context context) {
        this(context, null);
    }

    public BlurRegionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setAlpha(alpha);

        dashPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPathPaint.setStyle(Paint.Style.STROKE);
        dashPathPaint.setColor(Color.WHITE);
        dashPathPaint.setStrokeWidth(2);
        // Dashes are 10 px long with 10 px gaps.
        dashPathPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        dashPathPaint.setAlpha(alpha);
        path = new Path();
        dashPathPath = new Path();
    }

    public void setParams(float x, float y, float ratio) {
        centerX = x;
        centerY = y;
        this.ratio = ratio;
        // The radius is half the view height times ratio. For example, height 1000 and ratio 0.4
        // give 200, so the solid outline sits at 133.3 and the dashed one at 200. Before layout
        // getHeight is 0, so the radius is 0.
        radius = ratio * getHeight() / 2;
        setPath();
    }

    /**
     * Only stored; the paths keep their old shape until the next setParams rebuilds them.
     */
    public void setType(int type) {
        this.type = type;
    }

    @SuppressLint("AnimatorKeep")
    private void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        dashPathPaint.setAlpha(alpha);
        invalidate();
    }

    private void setPath() {
        path.reset();
        dashPathPath.reset();
        if (type == ROUND) {
            path.addCircle(centerX, centerY, radius * 2 / 3, Path.Direction.CW);
            dashPathPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        } else {
            // LINE draws full-width horizontal lines above and below centerY; centerX is not used
            // in this branch.
            path.moveTo(0, centerY - radius * 2 / 3);
            path.lineTo(getWidth(), centerY - radius * 2 / 3);
            path.moveTo(0, centerY + radius * 2 / 3);
            path.lineTo(getWidth(), centerY + radius * 2 / 3);
            dashPathPath.moveTo(0, centerY - radius);
            dashPathPath.lineTo(getWidth(), centerY - radius);
            dashPathPath.moveTo(0, centerY + radius);
            dashPathPath.lineTo(getWidth(), centerY + radius);
        }
        invalidate();
    }

    public void show() {
        // show always runs from 0 to 255 and hide from 255 to 0, each over 200 ms, whatever the
        // current alpha is.
        animator = ObjectAnimator.ofInt(this, PAINT_ALPHA, 0, 255);
        animator.setDuration(200);
        animator.start();
    }

    public void hide() {
        animator = ObjectAnimator.ofInt(this, PAINT_ALPHA, 255, 0);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
        canvas.drawPath(dashPathPath, dashPathPaint);
    }
}
