/*
 * Image view that paints the editor's frame over its image. After the normal image drawing, a
 * frame with a non-zero color is drawn as a 24 dp stroked rectangle around the view. Otherwise the
 * frame image from FrameHelper is laid out at its bitmap's scale and then enlarged to the view
 * size. setFrame stores the frame and requests a redraw, and createColorPickerBitmap captures the
 * combined result.
 */
package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.photoeditor.entity.FrameBean;
import com.lb.library.DisplayUtils;

public class FrameView extends AppCompatImageView {
    private GradientDrawable colorFrameDrawable;
    private FrameBean.Frame frame;

    public FrameView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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
            float scale;
            // Example: a 1000 x 500 view (ratio 2) and a 400 x 400 bitmap (ratio 1) take the first
            // branch, so scale = 400 / 500 = 0.8. The bounds become 800 x 400, and scaling the
            // canvas by 1 / 0.8 = 1.25 draws them at 1000 x 500, exactly filling the view.
            if (((getWidth() * 1.0f) / getHeight()) > ((bitmapSize[0] * 1.0f) / bitmapSize[1])) {
                scale = (bitmapSize[1] * 1.0f) / getHeight();
            } else {
                scale = (bitmapSize[0] * 1.0f) / getWidth();
            }
            drawable.setBounds(0, 0, (int) ((getWidth() * scale) + 0.5f), (int) ((getHeight() * scale) + 0.5f));
            // Saving and restoring keeps the enlarging scale from affecting any later drawing on
            // the same canvas.
            canvas.save();
            canvas.scale(1.0f / scale, 1.0f / scale);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public FrameView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FrameView(Context context, AttributeSet attributeSet, int defStyleAttr) {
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

    /**
     * Renders the whole view, image and frame, into a new bitmap of the view's current size. The
     * view must be laid out, because a zero width or height makes Bitmap.createBitmap throw.
     */
    public Bitmap createColorPickerBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
