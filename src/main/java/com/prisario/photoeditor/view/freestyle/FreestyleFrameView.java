/*
 * Plain view that paints only a frame, with nothing drawn beneath it. A frame with a non-zero
 * color gets a 24 dp stroked rectangle around the view. Otherwise FrameHelper supplies the frame
 * image and its bitmap size, and the image is drawn at bitmap scale and then enlarged to fill the
 * view. setFrame stores the frame and requests a redraw.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.editor.frame.FrameHelper;
import com.lb.library.DisplayUtils;

public class FreestyleFrameView extends View {
    private GradientDrawable colorFrameDrawable;
    private FrameBean.Frame frame;

    public FreestyleFrameView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.frame != null) {
            if (this.frame.getColor() != 0) {
                this.colorFrameDrawable.setStroke(DisplayUtils.dpToPx(getContext(), 24.0f), this.frame.getColor());
                this.colorFrameDrawable.setBounds(0, 0, getWidth(), getHeight());
                this.colorFrameDrawable.draw(canvas);
                return;
            }
            Drawable drawable = FrameHelper.getDrawable(getContext(), this.frame);
            if (drawable == null) {
                return;
            }
            int[] bitmapSize = FrameHelper.getBitmapSize(getContext(), this.frame);
            // Scale between view and frame bitmap, taken along the side that limits the fit
            float scale = ((getWidth() * 1.0f) / getHeight()) > ((bitmapSize[0] * 1.0f) / bitmapSize[1]) ? (bitmapSize[1] * 1.0f) / getHeight() : (bitmapSize[0] * 1.0f) / getWidth();
            drawable.setBounds(0, 0, (int) ((getWidth() * scale) + 0.5f), (int) ((getHeight() * scale) + 0.5f));
            // Restoring after the draw keeps the enlarging scale from affecting other drawing on
            // this canvas.
            canvas.save();
            canvas.scale(1.0f / scale, 1.0f / scale);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public FreestyleFrameView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FreestyleFrameView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.colorFrameDrawable = new GradientDrawable();
        this.colorFrameDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    public FrameBean.Frame getFrame() {
        return this.frame;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        invalidate();
    }
}
