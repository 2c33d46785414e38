/*
 * Shows its image clipped to a circle and outlines that circle with a thin translucent dark
 * stroke. onSizeChanged builds a path made of the inscribed circle plus the full bounds. Under the
 * even-odd fill rule, that path covers only the corners outside the circle. draw renders the image
 * into an offscreen layer, erases those corners, and then strokes the outline.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageview extends AppCompatImageView {
    private Paint paint;
    private Path path;
    private Paint circlePaint;

    public CircleImageview(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever this paint draws, so filling the path cuts
        // away the image outside the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0x33000000);
        circlePaint.setStrokeWidth(1);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        // The separate layer confines the erasing to this view's own pixels; without it DST_OUT
        // would also clear whatever was drawn beneath the view.
        int saved = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(saved);

        int left = getPaddingLeft();
        int right = getPaddingRight();
        int radius = (getWidth() - left - right) / 2;
        // The outline uses radius minus one so the 1 px stroke stays inside the clipped circle;
        // with width 100 and 10 px padding on each side the stroke is drawn at radius 39.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - 1, circlePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingStart();
        int right = getPaddingEnd();
        path.reset();
        // The circle fits the padded width, for example (100 - 10 - 10) / 2 = 40 for a 100 px
        // view; with the rectangle added, even-odd fill leaves only the area outside the circle
        // filled.
        path.addCircle(w / 2f, h / 2f, (w - left - right) / 2f, Path.Direction.CCW);
        path.addRect(0, 0, w, h, Path.Direction.CCW);
    }

}
