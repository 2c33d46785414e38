package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtils;

/**
 * The focus ring drawn where the user tapped the preview. It places itself around the tap point,
 * shrinks into place and fades out.
 */
public class CameraFocusView extends View {
    private static final int FOCUS_SIZE_DP = 72;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int focusWidth;

    public CameraFocusView(Context context) {
        this(context, null);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusWidth = DensityUtils.dp2px(context, FOCUS_SIZE_DP);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DensityUtils.dp2px(context, 1.5f));
    }

    /**
     * The ring's diameter in pixels.
     */
    public int getFocusWidth() {
        return focusWidth;
    }

    /**
     * Centres the ring on the point (in the preview's coordinates) and plays the focus animation.
     */
    public void showCameraFocus(float x, float y) {
        int radius = focusWidth / 2;
        int left = (int) x - radius;
        int top = (int) y - radius;
        layout(left, top, left + focusWidth, top + focusWidth);
        animate().cancel();
        setAlpha(1f);
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(300)
                .withEndAction(() -> animate().alpha(0f).setStartDelay(800).setDuration(300).start())
                .start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float radius = Math.min(getWidth(), getHeight()) / 2f - half;
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
