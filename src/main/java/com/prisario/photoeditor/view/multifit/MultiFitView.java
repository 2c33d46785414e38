/*
 * Draws one image, contain-fitted into a square view and scaled about its center, over a
 * background, with an optional shadow, border and frame on top. Settings come from a
 * MultiFitConfigure: refreshView copies them into paints, rebuilds matrixTemp from originalMatrix
 * and the user scale, and recomputes the image and border rectangles, so it must run after
 * setMultiFitConfigure and setImageBitmap before their effect shows. onSizeChanged rebuilds both
 * fitting matrices from the new square side and then refreshes. A bitmap given through setBgBitmap
 * replaces the configured background when drawing.
 */
package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.editor.frame.FrameHelper;

public class MultiFitView extends View {
    // 源图
    private Bitmap originalBitmap;
    /**
     * Contain fit of originalBitmap into the viewSize square, before the user scale.
     */
    private Matrix originalMatrix = new Matrix();
    /**
     * originalMatrix plus the user scale; the image, displayRect and borderRect all follow it.
     */
    private Matrix matrixTemp = new Matrix();

    // 背景图
    private Bitmap bgBitmap;
    private Matrix bgMatrix = new Matrix();

    /**
     * Copy of the configuration's background taken in refreshView; drawBackground draws it
     * according to its runtime type.
     */
    private Object bgObject;
    private MultiFitConfigure multiFitConfigure;

    // 画布画笔
    private Paint paint;
    private Paint borderPaint;
    private Paint shadowPaint;

    // 控件的大小
    private int viewSize;

    // 图片显示的矩形
    private RectF displayRect = new RectF();
    // 边框矩形
    private RectF borderRect = new RectF();

    // 边框颜色
    private int borderColor = Color.BLACK;

    // 边框宽度比例
    private int borderWidthRatio = 0;

    // 边框宽度
    private int borderWidth = 0;

    // 阴影颜色
    private int shadowColor = Color.BLACK;

    // 阴影大小
    private int shadowSize = 50;

    // 阴影透明度
    private int shadowOpacity = 50;

    // 相框
    private FrameBean.Frame frame;
    /**
     * Reused for solid-color frames; onDraw sets its stroke and bounds on every draw.
     */
    private GradientDrawable colorFrameDrawable;

    public MultiFitView(Context context) {
        this(context, null);
    }

    public MultiFitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiFitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // BlurMaskFilter, used for the shadow, is not drawn under hardware acceleration, so the
        // view renders in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(0);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(ColorUtils.setAlphaComponent(shadowColor, (int) (255f * ((float) shadowOpacity / 100f))));
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.SOLID));

        colorFrameDrawable = new GradientDrawable();
        colorFrameDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    /**
     * Draws nothing until a configuration is set or while its background is null. Colors fill the
     * canvas, drawables are stretched to the view, shaders fill a rectangle, and bitmaps use the
     * configuration's bgMatrix rather than this view's bgMatrix.
     */
    private void drawBackground(Canvas canvas) {
        if (multiFitConfigure == null) {
            return;
        }
        if (bgObject == null) {
            return;
        }
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (bgObject instanceof Bitmap) {
            // The shared paint may still hold a shader from an earlier shader background, so it is
            // cleared before drawing a bitmap.
            paint.setShader(null);
            canvas.drawBitmap((Bitmap) bgObject, multiFitConfigure.getBgMatrix(), paint);
        }
    }

    /**
     * Maps the bitmap bounds through matrixTemp so both rectangles follow the user scale;
     * borderRect is inset by half the stroke because strokes are centered on the path, which keeps
     * the border inside the image. Example: borderWidth 24 insets 12 on each side.
     */
    private void setDisplayRect() {
        if (originalBitmap == null) {
            return;
        }
        displayRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        borderRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        matrixTemp.mapRect(displayRect);
        matrixTemp.mapRect(borderRect);
        borderRect.inset(borderWidth / 2f, borderWidth / 2f);
    }

    /**
     * Contain fit: the longer side fills viewSize and the shorter is centered. Example: 800x400
     * bitmap, viewSize 1000, ratio 2, scale 1.25, image height 500, shifted down (1000 - 500) / 2
     * = 250.
     */
    private void setOriginalMatrix() {
        if (originalBitmap == null) {
            return;
        }
        int widthOriginal = originalBitmap.getWidth();
        int heightOriginal = originalBitmap.getHeight();
        float ratio = widthOriginal / (float) heightOriginal;
        originalMatrix.reset();
        if (ratio >= 1) {
            originalMatrix.postScale((float) viewSize / widthOriginal, (float) viewSize / widthOriginal);
            // 竖直方向留白
            originalMatrix.postTranslate(0, (viewSize - (viewSize / ratio)) / 2);
        } else {
            originalMatrix.postScale((float) viewSize / heightOriginal, (float) viewSize / heightOriginal);
            originalMatrix.postTranslate((viewSize - (viewSize * ratio)) / 2, 0);
        }
    }

    /**
     * Layers in order background, shadow, image, border, frame, each painting over the ones
     * before.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (originalBitmap == null) {
            return;
        }
        // 绘制背景
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, bgMatrix, null);
        } else {
            drawBackground(canvas);
        }

        // 阴影
        if (shadowSize != 0 && shadowOpacity != 0) {
            canvas.drawRect(displayRect, shadowPaint);
        }

        // 绘制图片
        if (originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, matrixTemp, null);
        }

        // 绘制边框
        if (borderWidthRatio != 0) {
            canvas.drawRect(borderRect, borderPaint);
        }

        // 绘制相框
        if (frame != null) {
            if (frame.getColor() != 0) {
                // Stroke width is a sixteenth of the view width, for example 50 px on an 800 px
                // view.
                colorFrameDrawable.setStroke(getWidth() / 16, frame.getColor());
                colorFrameDrawable.setBounds(0, 0, getWidth(), getHeight());
                colorFrameDrawable.draw(canvas);
            } else {
                Drawable drawable = FrameHelper.getDrawable(getContext(), frame);
                if (drawable == null) {
                    return;
                }
                // The frame drawable is laid out at its bitmap's size and the canvas shrunk by
                // 1/scale so it covers the view. Example: 1000x1000 view and 2000x1500 frame
                // bitmap; view ratio 1 is not above 1.33, so scale = 2000 / 1000 = 2, bounds
                // 2000x2000, drawn at half size.
                int[] bitmapSize = FrameHelper.getBitmapSize(getContext(), frame);
                float scale;
                float widthRatio = getWidth() / (float) getHeight();
                if (widthRatio > bitmapSize[0] / (float) bitmapSize[1]) {
                    scale = bitmapSize[1] / (float) getHeight();
                } else {
                    scale = bitmapSize[0] / (float) getWidth();
                }
                drawable.setBounds(0, 0, (int) (getWidth() * scale + 0.5f), (int) (getHeight() * scale + 0.5f));
                canvas.save();
                canvas.scale(1 / scale, 1 / scale);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square using the smaller measured side.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewSize is the side every matrix fits into, so both matrices are rebuilt before
        // refreshing.
        this.viewSize = Math.min(w, h);
        setOriginalMatrix();
        setBgBitmapMatrix();
        refreshView();
    }

    public void refreshView() {
        if (multiFitConfigure != null) {
            matrixTemp.set(originalMatrix);
            // Applies the user scale about the square's center, so 1.2 enlarges the image by a
            // fifth around the middle.
            matrixTemp.postScale(multiFitConfigure.getScale(), multiFitConfigure.getScale(), viewSize / 2f, viewSize / 2f);

            bgObject = multiFitConfigure.getBgObject();

            borderColor = multiFitConfigure.getBorderColor();
            borderWidthRatio = multiFitConfigure.getBorderWidthRatio();
            // A ratio of 100 gives one twentieth of the side; viewSize 1000 with ratio 50 gives
            // (1000 / 20) * 50 / 100 = 25 px.
            borderWidth = (int) ((viewSize / 20f) * borderWidthRatio / 100f);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);

            shadowColor = multiFitConfigure.getShadowColor();
            shadowSize = multiFitConfigure.getShadowSize();
            shadowOpacity = multiFitConfigure.getShadowOpacity();
            // Opacity is a percentage turned into alpha; 50 gives (int) 127.5 = 127.
            shadowPaint.setColor(ColorUtils.setAlphaComponent(shadowColor, (int) (255f * ((float) shadowOpacity / 100f))));
            // A zero size drops the blur instead of building a filter with radius 0; onDraw skips
            // the shadow in that case anyway.
            if (shadowSize == 0) {
                shadowPaint.setMaskFilter(null);
            } else {
                shadowPaint.setMaskFilter(new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.SOLID));
            }

            frame = multiFitConfigure.getFrame();

            setDisplayRect();
        }
        // Runs even without a configuration, so the view still redraws.
        invalidate();
    }

    /**
     * A non-null bitmap takes precedence over the configured background in onDraw and null returns
     * to it; no redraw is requested here.
     */
    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        setBgBitmapMatrix();
    }

    /**
     * Cover fit: the shorter side fills viewSize and the longer is centered and cropped. Example:
     * 800x400 bitmap, viewSize 1000, scale 2.5, width 2000, shifted (1000 - 2000) / 2 = -500.
     */
    public void setBgBitmapMatrix() {
        if (bgBitmap == null) {
            return;
        }
        int widthOriginal = bgBitmap.getWidth();
        int heightOriginal = bgBitmap.getHeight();
        float ratio = widthOriginal / (float) heightOriginal;
        bgMatrix.reset();
        if (ratio >= 1) {
            bgMatrix.postScale((float) viewSize / heightOriginal, (float) viewSize / heightOriginal);
            bgMatrix.postTranslate((viewSize - viewSize * ratio) / 2, 0);
        } else {
            bgMatrix.postScale((float) viewSize / widthOriginal, (float) viewSize / widthOriginal);
            bgMatrix.postTranslate(0, (viewSize - (viewSize / ratio)) / 2);
        }
    }

    /**
     * The rectangles are mapped through matrixTemp as last set by refreshView, so refreshView must
     * follow to fit them to the new image; no redraw is requested here.
     */
    public void setImageBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        setOriginalMatrix();
        setDisplayRect();
    }

    /**
     * Only stored; its settings take effect at the next refreshView.
     */
    public void setMultiFitConfigure(MultiFitConfigure multiFitConfigure) {
        this.multiFitConfigure = multiFitConfigure;
    }
}
