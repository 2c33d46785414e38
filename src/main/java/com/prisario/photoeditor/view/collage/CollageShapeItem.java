/*
 * Collage element that fills a template shape with its configured color and can outline it in
 * white. updatePath rebuilds the path from the live bounds rectangle, so a caller that edits
 * getBounds must call updatePath before drawing.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.view.collage.template.ShapeInfo;
import shape.ShapeUtils;

public class CollageShapeItem implements CollageItem {
    private RectF bounds;
    private ShapeInfo shapeInfo;
    private Path path;
    private Paint fillPaint;
    private Paint strokePaint;
    private CollageActivity activity;
    private float strokeWidth;

    public CollageShapeItem(CollageActivity activity, ShapeInfo shapeInfo) {
        this.activity = activity;
        this.shapeInfo = shapeInfo;
        bounds = new RectF();
        path = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        fillPaint.setColor(Color.parseColor(shapeInfo.getColor()));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(Color.WHITE);
        // strokeWidth is still 0 here, so the outline stays off until setStrokeWidth is called.
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is drawn first so the stroke sits on top of the shape's edge.
        canvas.drawPath(path, fillPaint);
        if (strokeWidth > 0) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void updatePath() {
        path.reset();
        path.addPath(ShapeUtils.getShapePath(activity,
                shapeInfo.getType(), bounds, 0f));
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public void setStrokeWidth(float width) {
        // Stores a third of the requested width, so 9 becomes 3; a width of 0 turns the outline
        // off in draw.
        this.strokeWidth = width / 3f;
        strokePaint.setStrokeWidth(strokeWidth);
    }
}
