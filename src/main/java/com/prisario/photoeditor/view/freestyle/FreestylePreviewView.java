/*
 * View that draws a miniature of a Template, turning each LayoutInfo into a white, outlined shape
 * placed by its relative centre, size and rotation on a square canvas. initPath turns the layout
 * list into Paths and must rerun whenever the template or the view size changes, since every
 * coordinate comes from getWidth and getHeight; setTemplate and onSizeChanged both call it. The
 * paths are built at scale times view coordinates and drawn with the canvas shrunk by 1/scale.
 * Geometry therefore lands at view size, while the stroke appears at a quarter of its set width.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import shape.CropPathFactory;
import shape.CropRatio;
import app.resources.ColorIds;

public class FreestylePreviewView extends View {
    private Template template;
    private List<Path> paths = new ArrayList<>();
    /**
     * Build-time multiplier for path coordinates, undone in onDraw by scaling the canvas by its
     * inverse.
     */
    private float scale = 4.0f;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;
    private int defaultColor = 0xFF919291;

    public FreestylePreviewView(Context context) {
        this(context, null);
    }

    public FreestylePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreestylePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedColor = ContextCompat.getColor(context, ColorIds.e);
    }

    private void initPath() {
        paths.clear();
        // Before layout, getWidth and getHeight are 0, so every shape collapses to a point until
        // onSizeChanged rebuilds the paths.
        if (template != null)
            for (LayoutInfo item : template.getLayoutInfo()) {
                float width, height;
                // Type 0 uses the item's own preview ratio; other types use width/height of the
                // CropRatio looked up for that type. Example: width 200 and size 0.5 give a shape
                // 100 px wide, and a ratio of 2 makes it 50 px tall.
                if (item.getType() == 0) {
                    width = getWidth() * item.getSize();
                    height = width / item.getPreviewRatio();
                } else {
                    CropRatio cropRatio = CropPathFactory.getCropRatio(getContext(), item.getType());
                    float previewRatio = cropRatio.getWidth() / cropRatio.getHeight();
                    width = getWidth() * item.getSize();
                    height = width / previewRatio;
                }
                RectF rectF = new RectF();
                float x = item.getCenterX() * getWidth();
                float y = item.getCenterY() * getHeight();
                // Continuing the example with centre (0.5, 0.5) on a 200x200 view: x = y = 100, so
                // the rect spans 50..150 by 75..125, stored as 200..600 by 300..500 after scaling.
                rectF.set((x - width / 2) * scale, (y - height / 2) * scale, (x + width / 2) * scale,
                        (y + height / 2) * scale);

                Matrix matrix = new Matrix();
                // The rotation pivots on the rect centre so each shape turns in place; it is
                // applied while the crop path is copied into the new Path.
                matrix.setRotate(item.getRotate(), rectF.centerX(), rectF.centerY());

                Path path = new Path();
                path.addPath(CropPathFactory.createPath(getContext(), item.getType(), rectF, item.getRadius()), matrix);
                paths.add(path);
            }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no template, nothing is drawn, not even the background color.
        if (template != null) {
            canvas.drawColor(isSelected() ? selectedColor : defaultColor);
            canvas.save();
            float drawScale = 1.0f / scale;
            canvas.scale(drawScale, drawScale);
            for (Path path : paths) {
                // Each shape is filled white and then outlined in the same color as the
                // background, which switches with the selected state.
                paint.setColor(0xFFFFFFFF);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
                paint.setColor(isSelected() ? selectedColor : defaultColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DensityUtils.a(getContext(), 6.0f));
                canvas.drawPath(path, paint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers, then forces both sides to the smaller one so the
        // preview is always square; for example, 300x200 becomes 200x200.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        int minSize = Math.min(childWidthSize, childHeightSize);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initPath();
    }

    public void setTemplate(Template template) {
        this.template = template;
        initPath();
        invalidate();
    }

}
