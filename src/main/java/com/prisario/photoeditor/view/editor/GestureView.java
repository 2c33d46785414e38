package com.prisario.photoeditor.view.editor;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import utils.GeometryUtil;

/**
 * Turns touches into steps for a subclass that transforms a picture: one finger sets
 * dTranslationX/Y and calls setTranslation, two fingers set dScale and dRotation and call
 * setScale and setRotate with the midpoint of the fingers, a double tap calls doubleTap. A
 * subclass may change the step fields (to clamp or snap) before applying them, and keeps its
 * running totals in currentTranslation, currentScale and currentRotation. touch is true while a
 * finger is down, for guides drawn during a gesture.
 */
public abstract class GestureView extends View {
    protected final float[] currentTranslation = new float[2];
    protected float currentScale = 1;
    protected float currentRotation;
    protected float dTranslationX;
    protected float dTranslationY;
    protected float dScale = 1;
    protected float dRotation;
    protected boolean touch;

    private final PointF fingerOnePoint = new PointF();
    private final PointF fingerTwoPoint = new PointF();
    private final GestureDetector gestureDetector;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTap();
                return true;
            }
        });
    }

    protected abstract void doubleTap();

    /**
     * Applies dTranslationX/Y.
     */
    protected abstract void setTranslation();

    /**
     * Applies dScale; (x, y) is the midpoint of the two fingers.
     */
    protected abstract void setScale(float x, float y);

    /**
     * Applies dRotation (degrees); (x, y) is the midpoint of the two fingers.
     */
    protected abstract void setRotate(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touch = true;
                fingerOnePoint.set(event.getX(0), event.getY(0));
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The finger pair changes: start measuring again from the fingers still down.
                resetFingers(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    dTranslationX = event.getX(0) - fingerOnePoint.x;
                    dTranslationY = event.getY(0) - fingerOnePoint.y;
                    setTranslation();
                    fingerOnePoint.set(event.getX(0), event.getY(0));
                } else {
                    float midX = (fingerOnePoint.x + fingerTwoPoint.x) / 2;
                    float midY = (fingerOnePoint.y + fingerTwoPoint.y) / 2;
                    dScale = GeometryUtil.getScaleOfTwoPointers(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y,
                            event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    setScale(midX, midY);
                    dRotation = GeometryUtil.getAngleOfTwoPointers(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y,
                            event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    setRotate(midX, midY);
                    fingerOnePoint.set(event.getX(0), event.getY(0));
                    fingerTwoPoint.set(event.getX(1), event.getY(1));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touch = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void resetFingers(MotionEvent event, int skipIndex) {
        int found = 0;
        for (int i = 0; i < event.getPointerCount() && found < 2; i++) {
            if (i == skipIndex) {
                continue;
            }
            (found == 0 ? fingerOnePoint : fingerTwoPoint).set(event.getX(i), event.getY(i));
            found++;
        }
    }
}
