package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import app.resources.ColorIds;
import utils.GeometryUtil;

/**
 * A view of photos picked and moved by touch: the outline paint of the selected photo, the touch
 * slop, where the finger went down and last was, and the distance, turn and midpoint of two
 * fingers.
 */
public abstract class PhotoTouchView extends View {
    protected final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final int touchSlop;
    protected final PointF midPoint = new PointF();

    protected float downX;
    protected float downY;
    protected float lastX;
    protected float lastY;
    protected float lastDistance;
    protected float lastRotation;

    public PhotoTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        selectPaint.setColor(ContextCompat.getColor(context, ColorIds.stickerSelect));
    }

    /**
     * Keeps the distance and direction of the two fingers a zoom starts from.
     */
    protected void startPointerGesture(MotionEvent event) {
        lastDistance = GeometryUtil.calculatePointerDistance(event);
        lastRotation = GeometryUtil.calculatePointerRotation(event);
    }

    /**
     * How far the fingers turned since lastRotation, in -180..180.
     */
    protected float rotationDelta(float rotation) {
        float delta = rotation - lastRotation;
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        return delta;
    }

    /**
     * Redraws this view and the sibling views of the given type that draw from its state.
     */
    protected void invalidateWithSiblings(Class<? extends View> siblingType) {
        invalidate();
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (siblingType.isInstance(child)) {
                    child.invalidate();
                }
            }
        }
    }
}
