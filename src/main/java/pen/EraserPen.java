package pen;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lfj.draw.DrawView;

/**
 * Brush that wipes the drawing layer back to transparent, so the picture underneath shows again.
 */
public class EraserPen extends DrawView.Pen {
    private final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public EraserPen(Context context) {
    }

    @Override
    protected void setupPaint(Paint paint, int layerWidth, int layerHeight) {
        paint.setColor(0xFF000000);
        paint.setXfermode(clearMode);
    }
}
