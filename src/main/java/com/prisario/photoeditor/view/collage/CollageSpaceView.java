/*
 * Container that shrinks a bound view uniformly so its height fits within this container's height,
 * recalculated each time this container is resized.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollageSpaceView extends FrameLayout {

    private FrameLayout collageParentView;

    public CollageSpaceView(Context context) {
        super(context);
    }

    public CollageSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindView(FrameLayout collageParentView) {
        this.collageParentView = collageParentView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped when nothing is bound, when the size is unchanged, or when the bound view has
        // not been laid out yet.
        if (collageParentView != null && (w != oldw || h != oldh) && collageParentView.getWidth() != 0 && collageParentView.getHeight() != 0) {
            // Shrink the bound view when it is taller than the available space
            float scale = 1;
            // A height of 800 with a 1000 px bound view gives 0.8; a shorter view keeps 1, which
            // undoes any earlier shrinking.
            if (collageParentView.getHeight() > h) {
                scale = (float) h / (float) collageParentView.getHeight();
            }
            collageParentView.setScaleX(scale);
            collageParentView.setScaleY(scale);
        }
    }
}
