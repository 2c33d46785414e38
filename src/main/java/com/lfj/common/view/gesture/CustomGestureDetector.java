package com.lfj.common.view.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * One detector for a view that can be tapped, double-tapped, long-pressed, dragged, pinched and
 * twisted. Feed it every touch event from onTouchEvent; each gesture goes to its listener, when
 * one is set. Taps and long presses come from GestureDetector (a second finger cancels them),
 * pinches from {@link ScaleGestureDetector}, and rotation from the angle of the line through the
 * first two fingers, which restarts whenever a finger goes down or up.
 */
public class CustomGestureDetector {
    private final GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private ClickGestureListener clickGestureListener;
    private DoubleTapGestureListener doubleTapGestureListener;
    private LongClickGestureListener longClickGestureListener;
    private ScrollGestureListener scrollGestureListener;
    private RotateGestureListener rotateGestureListener;
    private boolean rotating;
    private float lastAngle;

    public CustomGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickGestureListener != null) {
                    clickGestureListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapGestureListener != null) {
                    doubleTapGestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickGestureListener != null) {
                    longClickGestureListener.onLongClick();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollGestureListener != null) {
                    scrollGestureListener.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
    }

    public void setClickGestureListener(ClickGestureListener listener) {
        clickGestureListener = listener;
    }

    public void setDoubleTapGestureListener(DoubleTapGestureListener listener) {
        doubleTapGestureListener = listener;
    }

    public void setLongClickGestureListener(LongClickGestureListener listener) {
        longClickGestureListener = listener;
    }

    public void setScrollGestureListener(ScrollGestureListener listener) {
        scrollGestureListener = listener;
    }

    public void setScaleGestureListener(ScaleGestureListener listener) {
        scaleGestureDetector = listener == null ? null : new ScaleGestureDetector(listener);
    }

    public void setRotateGestureListener(RotateGestureListener listener) {
        rotateGestureListener = listener;
    }

    /**
     * Always true, so the view keeps receiving the rest of the gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleGestureDetector != null) {
            scaleGestureDetector.onTouchEvent(event);
        }
        handleRotate(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void handleRotate(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            // Any finger change restarts the angle from the fingers then down.
            rotating = false;
            return;
        }
        if (event.getPointerCount() < 2) {
            return;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (!rotating) {
            rotating = true;
            lastAngle = angle;
            return;
        }
        float degree = angle - lastAngle;
        lastAngle = angle;
        // The shorter way round: crossing the +-180 seam must not read as almost a full turn.
        if (degree > 180) {
            degree -= 360;
        } else if (degree < -180) {
            degree += 360;
        }
        if (degree != 0 && rotateGestureListener != null) {
            rotateGestureListener.onRotate(degree, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
    }
}
