package com.prisario.camera.watermarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer over the camera preview that holds the chosen watermark. It is kept the size of the
 * preview, so a snapshot of it can be drawn over a captured picture.
 */
public class WaterMarkLayout extends FrameLayout {

    public WaterMarkLayout(Context context) {
        super(context);
    }

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the layer; does nothing when the size is already this.
     */
    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * A snapshot of the watermark as it shows now, or null when the layer is hidden, empty or not
     * laid out.
     */
    public Bitmap getBitmap() {
        if (getVisibility() != VISIBLE || getChildCount() == 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
