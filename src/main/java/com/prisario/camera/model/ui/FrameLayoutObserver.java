/*
 * Reports this layout's new width and height to one optional listener whenever the framework
 * delivers a size change.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutObserver extends FrameLayout {
    private OnSizeChangedListener mOnSizeChangedListener;

    public FrameLayoutObserver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Calls where neither dimension changed are skipped; on the first layout the old sizes are
        // 0, so that change is reported.
        if (w != oldW || h != oldH) {
            if (mOnSizeChangedListener != null) {
                mOnSizeChangedListener.onSizeChanged(w, h);
            }
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        mOnSizeChangedListener = onSizeChangedListener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h);
    }
}
