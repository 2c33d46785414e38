/*
 * Scales a bound template container down whenever this view's size changes, so the container's
 * default height fits inside this view.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 模板操作的背景空白View<br>
 */
public class TemplateSpaceView extends FrameLayout {
    private FrameLayout templateParentView;
    private int defaultParentWidth, defaultParentHeight;

    public TemplateSpaceView(Context context) {
        super(context);
    }

    public TemplateSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this before the size change it should react to. A default width or height of 0 turns
     * scaling off.
     */
    public void bindView(FrameLayout templateParentView, int defaultParentWidth, int defaultParentHeight) {
        this.templateParentView = templateParentView;
        this.defaultParentWidth = defaultParentWidth;
        this.defaultParentHeight = defaultParentHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (templateParentView != null && (w != oldw || h != oldh) && defaultParentWidth != 0 && defaultParentHeight != 0) {
            float scale = 1.0f;
            // Only height is compared, and the container is never enlarged. A default height of
            // 1200 in a 900px tall view gives a scale of 0.75, while a taller view keeps a scale
            // of 1.
            if (defaultParentHeight > h) {
                scale = (float) h / defaultParentHeight;
            }
            templateParentView.setScaleX(scale);
            templateParentView.setScaleY(scale);
        }
    }
}
