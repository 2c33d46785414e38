/*
 * Installs itself as the touch listener of a parent view and turns the parent's gestures into
 * scale, rotation and translation on one target view. State is kept per gesture. ACTION_DOWN
 * clears the flags and records the anchor, the second finger switches to two-finger mode with
 * fresh distance, angle and midpoint, and each move applies only the change since the previous
 * event. After any finger lifts, later moves do nothing until a new ACTION_DOWN. The flags given
 * to bind enable each kind of change separately.
 */
package com.prisario.photoeditor.view.editor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import utils.GeometryUtil;

/**
 * Lets touches on a group view zoom, move and (optionally) rotate one of its children: two
 * fingers pinch, twist and drag, one finger drags while the child is zoomed in. The zoom stays
 * between 1 and {@link #MAX_SCALE}; {@link #reset()} puts the child back as laid out.
 */
public class GestureViewBinder implements View.OnTouchListener {
    private static final float MAX_SCALE = 4f;

    private final View targetView;
    private final boolean scaleEnabled;
    private final boolean moveEnabled;
    private final boolean rotateEnabled;

    private float lastX, lastY;
    private float lastDistance;
    private float lastAngle;
    private boolean twoFingers;
    /**
     * Set when a finger lifts. It blocks one-finger drags until ACTION_DOWN clears it, since
     * lastX/lastY may still hold the two-finger midpoint.
     */
    private boolean waitForUp;

    private GestureViewBinder(View targetView, boolean scaleEnabled, boolean moveEnabled, boolean rotateEnabled) {
        this.targetView = targetView;
        this.scaleEnabled = scaleEnabled;
        this.moveEnabled = moveEnabled;
        this.rotateEnabled = rotateEnabled;
    }

    public static GestureViewBinder bind(ViewGroup groupView, View targetView, boolean scaleEnabled, boolean moveEnabled, boolean rotateEnabled) {
        GestureViewBinder binder = new GestureViewBinder(targetView, scaleEnabled, moveEnabled, rotateEnabled);
        groupView.setOnTouchListener(binder);
        return binder;
    }

    public void reset() {
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
        targetView.setTranslationX(0f);
        targetView.setTranslationY(0f);
        targetView.setRotation(0f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                twoFingers = false;
                waitForUp = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of exactly the second finger starts two-finger mode. A third
                // finger leaves the anchors untouched.
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    startTwoFingers(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    moveTwoFingers(event);
                } else if (!twoFingers && !waitForUp && moveEnabled && targetView.getScaleX() > 1f) {
                    targetView.setTranslationX(targetView.getTranslationX() + event.getX() - lastX);
                    targetView.setTranslationY(targetView.getTranslationY() + event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the rest of the gesture is ignored until every finger is up
                twoFingers = false;
                waitForUp = true;
                break;
            default:
                break;
        }
        return true;
    }

    private void startTwoFingers(MotionEvent event) {
        lastDistance = GeometryUtil.calculatePointerDistance(event);
        lastAngle = GeometryUtil.calculatePointerRotation(event);
        lastX = (event.getX(0) + event.getX(1)) / 2;
        lastY = (event.getY(0) + event.getY(1)) / 2;
    }

    private void moveTwoFingers(MotionEvent event) {
        float distance = GeometryUtil.calculatePointerDistance(event);
        float angle = GeometryUtil.calculatePointerRotation(event);
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        if (scaleEnabled && lastDistance > 0) {
            // The scale is multiplied by the ratio of finger distances and clamped to 1..4. For
            // example, scale 2 with the distance going from 100 to 150 gives 3, while scale 3 with
            // 100 to 200 gives 6, clamped to 4. The lastDistance check avoids dividing by zero.
            float scale = Math.max(1f, Math.min(MAX_SCALE, targetView.getScaleX() * distance / lastDistance));
            targetView.setScaleX(scale);
            targetView.setScaleY(scale);
        }
        if (rotateEnabled) {
            targetView.setRotation(targetView.getRotation() + angle - lastAngle);
        }
        if (moveEnabled) {
            targetView.setTranslationX(targetView.getTranslationX() + midX - lastX);
            targetView.setTranslationY(targetView.getTranslationY() + midY - lastY);
        }
        lastDistance = distance;
        lastAngle = angle;
        lastX = midX;
        lastY = midY;
    }
}
