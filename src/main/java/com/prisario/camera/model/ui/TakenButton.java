/*
 * Draws the shutter control from four paints that share one reusable rectangle. The ring stroke is
 * always drawn; while recording a red arc grows clockwise from the top, and the centre is a filled
 * disc when idle or a rounded red square in either other state. The state, record-mode, theme,
 * progress and icon-size setters store the value and redraw, with updateColors recomputing ring
 * and disc colours from the theme and record flags. Placement and size go to a
 * TakenButtonAnimation built on first use, and a click plays haptic feedback first when that is
 * enabled.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.lb.library.DensityUtils;
import com.prisario.camera.activity.camera.bottom.TakenButtonAnimation;

/**
 * The shutter: a ring around a disc, white for photos and red for video. While busy (state 1,
 * counting down or shooting a burst) or recording (state 2) the disc turns into a stop square of
 * the icon size, and while recording the ring fills with the progress. Its size and place follow
 * the bottom panel shown (setLocation).
 */
public class TakenButton extends View {

    /**
     * onDraw tells only STATE_IDLE apart for the centre shape; STATE_BUSY and STATE_RECORDING both
     * get the stop square, and only STATE_RECORDING adds the progress arc.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_BUSY = 1;
    public static final int STATE_RECORDING = 2;

    /**
     * Used for the progress arc, the stop square and the disc in record mode, so all three match.
     */
    private static final int RECORD_COLOR = 0xFFFF3B4F;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for the progress arc bounds and then for the stop square in the same onDraw pass, so
     * no rectangle is allocated per frame.
     */
    private final RectF rect = new RectF();
    /**
     * Null until the first setLocation call.
     */
    private TakenButtonAnimation animation;
    private int state;
    private boolean recordModel;
    private boolean whiteTheme = true;
    private boolean vibrationFeedback;
    private float progress;
    private int iconSize;

    public TakenButton(Context context) {
        this(context, null);
    }

    public TakenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = DensityUtils.dp2px(context, 4);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(RECORD_COLOR);
        stopPaint.setColor(RECORD_COLOR);
        iconSize = DensityUtils.dp2px(context, 24);
        setClickable(true);
        updateColors();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Setting the same state again does nothing and does not redraw.
        if (this.state != state) {
            this.state = state;
            // Leaving the recording state clears progress, so the next recording starts with an
            // empty arc instead of the last one.
            if (state != STATE_RECORDING) {
                progress = 0;
            }
            invalidate();
        }
    }

    public boolean isRecordModel() {
        return recordModel;
    }

    public void setRecordModel(boolean recordModel) {
        if (this.recordModel != recordModel) {
            this.recordModel = recordModel;
            updateColors();
        }
    }

    /**
     * How far the recording is (0..1), drawn on the ring.
     */
    public void setProgress(float progress) {
        // Clamped before drawing, so 1.4 draws a full circle and -0.2 draws no arc.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        if (this.iconSize != iconSize) {
            this.iconSize = iconSize;
            invalidate();
        }
    }

    /**
     * White ring on dark backgrounds, dark ring on light ones.
     */
    public void setWhiteTheme(boolean whiteTheme) {
        if (this.whiteTheme != whiteTheme) {
            this.whiteTheme = whiteTheme;
            updateColors();
        }
    }

    public void setVibrationFeedback(boolean vibrationFeedback) {
        this.vibrationFeedback = vibrationFeedback;
    }

    /**
     * Moves and resizes the button to {width, height, bottom margin, icon size}; negative entries
     * keep the current value.
     */
    public void setLocation(int[] location, boolean animate) {
        // Built lazily on the first move, because it is given this view at construction.
        if (animation == null) {
            animation = new TakenButtonAnimation(this);
        }
        animation.animateToLocation(location, animate);
    }

    @Override
    public boolean performClick() {
        if (vibrationFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return super.performClick();
    }

    private void updateColors() {
        // Applied to the ring; the disc colour below depends on the record flag first and on the
        // theme only in photo mode.
        ringPaint.setColor(whiteTheme ? 0xFFFFFFFF : 0x33000000);
        discPaint.setColor(recordModel ? RECORD_COLOR : (whiteTheme ? 0xFFFFFFFF : 0xFFEEEEEE));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = ringPaint.getStrokeWidth();
        // The circle is inset by half the stroke so the ring stays inside the view; a 96 px square
        // with a 12 px stroke gives cx 48 and radius 42. A view too small for the stroke draws
        // nothing.
        float radius = Math.min(cx, cy) - stroke / 2;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (state == STATE_RECORDING && progress > 0) {
            rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starts at -90 degrees, the top, and sweeps clockwise; progress 0.25 sweeps 90
            // degrees, a quarter of the ring.
            canvas.drawArc(rect, -90, 360 * progress, false, progressPaint);
        }
        if (state == STATE_IDLE) {
            // The disc is 1.5 strokes smaller than the ring, leaving a visible gap between them.
            canvas.drawCircle(cx, cy, radius - stroke * 1.5f, discPaint);
        } else {
            // The square's side is the icon size, capped by the radius so it never outgrows the
            // ring; iconSize 72 with radius 42 gives a side of 42 and corners of 7.
            float half = Math.min(iconSize, radius) / 2f;
            float corner = half / 3f;
            rect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(rect, corner, corner, stopPaint);
        }
    }
}
