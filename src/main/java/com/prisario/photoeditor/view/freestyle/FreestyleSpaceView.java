/*
 * Container that shrinks a bound FrameLayout by a uniform scale so the bound view's height fits
 * within this view's height.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FreestyleSpaceView extends FrameLayout {
    private FrameLayout freestyleParentView;

    public FreestyleSpaceView(Context context) {
        super(context);
    }

    public FreestyleSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreestyleSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindView(FrameLayout freestyleParentView) {
        this.freestyleParentView = freestyleParentView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Acts only after bindView, on a real size change, and once the bound view has been laid
        // out, because a zero height would break the ratio.
        if (freestyleParentView != null && (w != oldw || h != oldh) && freestyleParentView.getWidth() != 0 && freestyleParentView.getHeight() != 0) {
            float ratio = 1.0f;
            // Only shrinks, never enlarges: the ratio stays 1 when the bound view fits. For
            // example, height 1200 in a 900 px space gives 0.75, applied to both axes. Width is
            // not checked.
            if (freestyleParentView.getHeight() > h) {
                ratio = h / (float) freestyleParentView.getHeight();
            }

            freestyleParentView.setScaleX(ratio);
            freestyleParentView.setScaleY(ratio);
        }
    }
}
