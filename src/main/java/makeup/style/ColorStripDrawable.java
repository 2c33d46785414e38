/*
 * Paints its colors as equal horizontal bands stacked from top to bottom inside the current
 * bounds, reusing one Paint and one Rect on every draw.
 */
package makeup.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ColorStripDrawable extends Drawable {
    private final int[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds;

    public ColorStripDrawable(int[] colors) {
        this.colors = colors;
        bounds = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect _bounds = getBounds();
        bounds.left = _bounds.left;
        bounds.right = _bounds.right;

        // Band height stays fractional and each edge is truncated on its own, so rounding gaps do
        // not build up. Height 100 with three colors gives bands 0-33, 33-66 and 66-100. With an
        // empty array the loop draws nothing.
        final float intervalHeight = (float) _bounds.height() / colors.length;
        for (int i = 0; i < colors.length; ++i) {
            bounds.top = (int) (_bounds.top + i * intervalHeight);
            bounds.bottom = (int) (_bounds.top + (i + 1) * intervalHeight);
            paint.setColor(colors[i]);
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
