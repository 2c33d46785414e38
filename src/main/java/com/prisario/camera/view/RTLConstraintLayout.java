/*
 * ConstraintLayout that asks its first child to lay out again whenever the layout direction
 * changes, so that child redoes its placement under the new direction.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RTLConstraintLayout extends ConstraintLayout {

    public RTLConstraintLayout(Context context) {
        super(context);
    }

    public RTLConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTLConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Only the first child is relaid out, and an empty layout is skipped.
        if (getChildCount() > 0) {
            getChildAt(0).requestLayout();
        }
    }
}
