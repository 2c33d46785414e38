/*
 * Rounds the view's corners with a rectangular outline of the given radius, in pixels, and clips
 * drawing to that outline. Center-crop scaling makes the image cover the whole tile.
 */
package com.prisario.camera.view.circle;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image tile with rounded corners; the image fills it, cropped to its centre.
 */
public class RoundImageView extends AppCompatImageView {

    public RoundImageView(Context context, int radius) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rounded rectangle spans the view's full current width and height.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
