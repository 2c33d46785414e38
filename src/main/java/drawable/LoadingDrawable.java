/*
 * A busy spinner driven by one ValueAnimator. On every frame the animator stores an angle from 0
 * to 360 and invalidates the drawable, and draw paints a translucent rounded square with a
 * 270-degree white arc starting at that angle. start and stop set the running flag that draw
 * checks, so nothing appears until start has been called.
 */
package drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A busy spinner: a dark rounded square with a white arc turning round its centre while started.
 */
public class LoadingDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
    private float angle;
    private boolean running;

    public LoadingDrawable() {
        // One full turn per second, repeated forever at constant speed, so the arc turns through
        // 360 degrees each second.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void start() {
        running = true;
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        running = false;
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A stopped spinner is not drawn: the views that show it keep it between loads.
        if (bounds.isEmpty() || !running) {
            return;
        }
        // The background fills the whole bounds, but the arc sits in a square of side size around
        // the centre, so it stays round on non-square bounds.
        float size = Math.min(bounds.width(), bounds.height());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        float corner = size / 6;
        canvas.drawRoundRect(new RectF(bounds), corner, corner, paint);
        float stroke = size / 14;
        // Worked example for 84x84 bounds: corner radius 14, stroke 6 and inset 21, so the arc's
        // circle has a diameter of 42 and is centred in the square.
        float inset = size / 4;
        arcBounds.set(bounds.exactCenterX() - size / 2 + inset, bounds.exactCenterY() - size / 2 + inset,
                bounds.exactCenterX() + size / 2 - inset, bounds.exactCenterY() + size / 2 - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFFFFFFF);
        canvas.drawArc(arcBounds, angle, 270, false, paint);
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
