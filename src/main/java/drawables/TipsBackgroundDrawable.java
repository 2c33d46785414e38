package drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of a guide tip: a dark rounded bubble with a small arrow at the middle of its bottom
 * edge pointing at what the tip explains. The arrow takes the bottom 6dp of the bounds, so the
 * view should pad its bottom by that much.
 */
public class TipsBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float radius;
    private final float arrow;

    public TipsBackgroundDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = 6 * density;
        arrow = 6 * density;
        paint.setColor(0xE6333333);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float bubbleBottom = bounds.bottom - arrow;
        path.reset();
        path.addRoundRect(new RectF(bounds.left, bounds.top, bounds.right, bubbleBottom), radius, radius, Path.Direction.CW);
        float cx = bounds.exactCenterX();
        path.moveTo(cx - arrow, bubbleBottom);
        path.lineTo(cx, bounds.bottom);
        path.lineTo(cx + arrow, bubbleBottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(0, 0, 0, (int) arrow);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
