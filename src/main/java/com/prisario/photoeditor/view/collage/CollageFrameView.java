/*
 * Draws a frame over the whole view from the current FrameBean.Frame: a stroked rectangle in the
 * frame's color when that color is nonzero, otherwise a drawable from FrameHelper stretched to the
 * view. setFrame stores the frame and triggers a redraw, and nothing is drawn while the frame is
 * null.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.editor.frame.FrameHelper;
import com.lb.library.DensityUtils;

public class CollageFrameView extends View {

    /**
     * Reused across draws; only its stroke and bounds change each time.
     */
    private GradientDrawable colorFrameDrawable = new GradientDrawable();
    private FrameBean.Frame frame;

    public CollageFrameView(Context context) {
        this(context, null);
    }

    public CollageFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorFrameDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            // A color of 0 selects the drawable branch instead of a color stroke.
            if (frame.getColor() != 0) {
                colorFrameDrawable.setStroke(DensityUtils.dp2px(getContext(), 24f), frame.getColor());
                colorFrameDrawable.setBounds(0, 0, getWidth(), getHeight());
                colorFrameDrawable.draw(canvas);
            } else {
                Drawable drawable = FrameHelper.getDrawable(getContext(), frame);
                if (drawable == null) {
                    return;
                }
                int[] size = FrameHelper.getBitmapSize(getContext(), frame);
                float s_r = (float) getWidth() / (float) getHeight();
                float t_r = (float) size[0] / (float) size[1];
                float scale;
                // Picks the scale that maps the matching axis back to the bitmap's pixels. For a
                // 1000x500 view and a 600x600 bitmap, the ratios are 2 and 1, so scale = 600/500 =
                // 1.2, the bounds become 1200x600, and the 1/1.2 canvas scale draws the frame at
                // 1000x500.
                if (s_r > t_r) {
                    scale = (float) size[1] / (float) getHeight();
                } else {
                    scale = (float) size[0] / (float) getWidth();
                }
                drawable.setBounds(0, 0, (int) (getWidth() * scale + 0.5f), (int) (getHeight() * scale + 0.5f));
                canvas.save();
                canvas.scale(1 / scale, 1 / scale);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        invalidate();
    }
}
