package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch showing a colour gradient: its colours, type (linear, radial or sweep), direction and
 * corner radius.
 */
public class ColorGradientButton extends View {
    private final GradientDrawable drawable = new GradientDrawable();

    public ColorGradientButton(Context context) {
        this(context, null);
    }

    public ColorGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(drawable);
    }

    public void setColors(int[] colors) {
        drawable.setColors(colors);
        updateRadius();
    }

    /**
     * One of GradientDrawable.LINEAR_GRADIENT, RADIAL_GRADIENT or SWEEP_GRADIENT.
     */
    public void setGradientType(int type) {
        drawable.setGradientType(type);
        updateRadius();
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        drawable.setOrientation(orientation);
    }

    public void setRadius(int radius) {
        drawable.setCornerRadius(radius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRadius();
    }

    /**
     * A radial gradient spreads to the swatch's edge.
     */
    private void updateRadius() {
        drawable.setGradientRadius(Math.max(1, Math.min(getWidth(), getHeight()) / 2f));
    }
}
