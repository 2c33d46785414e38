package com.prisario.camera.model.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import style.ViewStyle;
import style.ViewStyles;

/**
 * The camera preview surface. It turns touches into camera requests (tap to focus, double tap to
 * switch camera, pinch to zoom) and sizes itself for the chosen preview ratio.
 */
public class CameraSurfaceView extends GLSurfaceView {

    /**
     * Camera requests made by touching the preview.
     */
    public interface OnCameraGestureListener {
        /**
         * zoom from 0 (none) to 1 (largest).
         */
        void requestCameraZoom(float zoom);

        void requestCameraFocus(float x, float y);

        void requestCameraSwitch();
    }

    private OnCameraGestureListener gestureListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float zoom;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                gestureListener.requestCameraFocus(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                gestureListener.requestCameraSwitch();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(0f, Math.min(1f, zoom + (detector.getScaleFactor() - 1f)));
                gestureListener.requestCameraZoom(zoom);
                return true;
            }
        });
    }

    /**
     * Without a listener the view handles touches as a plain view (clicks).
     */
    public void setOnCameraGestureListener(OnCameraGestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureListener == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Fades the view to alpha after delay milliseconds.
     */
    public void setAlphaDelay(float alpha, long delay) {
        animate().cancel();
        animate().alpha(alpha).setStartDelay(delay).setDuration(200).start();
    }

    /**
     * Sizes the preview for the ratio mode (0 full screen, 1 4:3, 2 1:1, 3 16:9); 4:3 and 1:1 sit
     * below the top bar. Returns the style the controls around the preview take for that mode.
     */
    public ViewStyle setSurfaceViewSize(int ratioMode) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        params.dimensionRatio = null;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        if (ratioMode == 1) {
            params.height = width * 4 / 3;
            params.topMargin = CameraTopView.getTotalHeight(getContext());
        } else if (ratioMode == 2) {
            params.height = width;
            params.topMargin = CameraTopView.getTotalHeight(getContext());
        } else if (ratioMode == 3) {
            params.height = width * 16 / 9;
            params.topMargin = 0;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        setLayoutParams(params);
        return ViewStyles.createStyleForDevice(false, ratioMode);
    }
}
