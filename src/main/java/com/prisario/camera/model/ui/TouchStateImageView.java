package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that reports when a finger goes down on it and when it is lifted again, e.g. to
 * compare with the original while held.
 */
public class TouchStateImageView extends AppCompatImageView {

    public interface TouchStateListener {
        void onTouchStateChanged(boolean touched);
    }

    private TouchStateListener listener;

    public TouchStateImageView(Context context) {
        super(context);
    }

    public TouchStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchStateChangedListener(TouchStateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            if (listener != null) {
                listener.onTouchStateChanged(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            if (listener != null) {
                listener.onTouchStateChanged(false);
            }
        }
        return true;
    }
}
