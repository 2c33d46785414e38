/*
 * Frame layout that paints a collage background behind its children and records where that
 * background came from. The background object is a color Integer, a Drawable, a Shader or a
 * Bitmap, and dispatchDraw picks how to paint it by type. Each setter replaces it and clears the
 * metadata of the other sources, so getBgParams returns a consistent snapshot that setBgParams can
 * restore. Bitmaps are fitted to cover the view, and a blurred background needs setBlurBg before
 * setBlurProgress. setInterceptEvent(true) makes the view swallow all touches before its children
 * see them.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.BackgroundConfigurable;
import color.GradientColorEntity;
import utils.BackgroundDrawables;
import utils.BitmapBlurUtils;

public class CollageParentView extends FrameLayout implements BackgroundConfigurable {
    /**
     * Starts as opaque white; a value of any other type falls through dispatchDraw and paints no
     * background.
     */
    private Object bgObject;
    private String imagePath;
    private int shaderDrawableId;
    private GradientColorEntity gradientColorEntity;
    private boolean isPickerColor;
    private String blurImagePath;
    private Bitmap blurBitmap;
    private int blurProgress;
    private boolean interceptEvent;

    private Paint paint;
    /**
     * Cover-fit transform for a Bitmap background, rebuilt whenever the size or the bitmap
     * changes.
     */
    private Matrix bgMatrix;

    public CollageParentView(Context context) {
        super(context);
        init();
    }

    public CollageParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollageParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgObject = Color.WHITE;
        bgMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bgObject instanceof Integer) {
            canvas.drawColor((int) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (bgObject instanceof Bitmap) {
            // Clears any shader that a previous Shader background left on the shared paint.
            paint.setShader(null);
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, paint);
        }

        // Children are drawn after the background so they appear on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While intercepting, the event is reported as handled without being dispatched, so no
        // child receives touches.
        return interceptEvent || super.dispatchTouchEvent(ev);
    }

    public Object getBgObject() {
        return bgObject;
    }

    public BgParams getBgParams() {
        return new BgParams(bgObject, isPickerColor, gradientColorEntity, shaderDrawableId, imagePath, blurImagePath, blurBitmap, blurProgress);
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public GradientColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(w, h);
        }
        // Type-1 gradients are shaders sized by the larger side, so they are rebuilt for the new
        // size; type-0 drawables just get new bounds when drawn.
        if (gradientColorEntity != null && gradientColorEntity.getType() == 1) {
            bgObject = BackgroundDrawables.createGradientShader(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
    }

    public void setBackgroundBitmapFitView(int width, int height) {
        if (bgObject instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bgObject;
            bgMatrix.reset();
            float scale;
            // Scale the bitmap to cover the view and center it on the cropped axis
            if ((float) width / (float) height > (float) bitmap.getWidth() / (float) bitmap.getHeight()) {
                scale = (float) width / (float) bitmap.getWidth();
                float addY = ((float) height - scale * (float) bitmap.getHeight()) / 2.0f;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(0, addY);
            } else {
                // For a 1080x1920 view and a 1000x1000 bitmap, the view ratio 0.5625 is not above
                // 1, so this branch scales by 1920/1000 = 1.92 and shifts by (1080 - 1920)/2 =
                // -420, cropping 420 px from each side.
                scale = (float) height / (float) bitmap.getHeight();
                float addX = ((float) width - scale * (float) bitmap.getWidth()) / 2.0f;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(addX, 0);
            }
        }
    }

    public void setBgParams(BgParams bgParams) {
        bgObject = bgParams.getBgObject();
        isPickerColor = bgParams.isPickerColor();
        gradientColorEntity = bgParams.getGradientColorEntity();
        shaderDrawableId = bgParams.getShaderDrawableId();
        imagePath = bgParams.getImagePath();
        blurImagePath = bgParams.getBlurImagePath();
        blurBitmap = bgParams.getBlurBitmap();
        blurProgress = bgParams.getBlurProgress();
        // Refits against the current size, because the stored matrix may belong to another view
        // size.
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setBlurBg(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    /**
     * Records metadata only: blurBitmap and blurProgress are kept, and the displayed background
     * stays the same until setBlurProgress is called.
     */
    public void setBlurImagePath(String path) {
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = null;

        blurImagePath = path;
    }

    public void setBlurProgress(int progress) {
        // The second argument to blur is progress times 25, so 4 gives 100; the result replaces
        // the background and is refitted.
        bgObject = BitmapBlurUtils.blur(blurBitmap, progress * 25);
        blurProgress = progress;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    public void setColorBg(int color, boolean isPicker) {
        bgObject = color;
        isPickerColor = isPicker;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = null;
        blurImagePath = null;
        // With the blur source dropped, a later setBlurProgress has no bitmap to blur until
        // setBlurBg is called again.
        blurBitmap = null;
        blurProgress = 0;
        invalidate();
    }

    public void setGradientBg(GradientColorEntity entity) {
        if (entity.getType() == 0) {
            // Type 0 gives a Drawable stretched to the view; any other type gives a Shader sized
            // from the current larger side, which onSizeChanged refreshes only for type 1.
            bgObject = BackgroundDrawables.createGradientDrawable(entity.getColors(), entity.getPositions());
        } else {
            bgObject = BackgroundDrawables.createGradientShader(entity.getColors(), Math.max(getWidth(), getHeight()));
        }
        isPickerColor = false;
        gradientColorEntity = entity;
        shaderDrawableId = 0;
        imagePath = null;
        blurImagePath = null;
        blurBitmap = null;
        blurProgress = 0;
        invalidate();
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        // Replaces only the drawn object; the recorded source fields stay as setImagePath or an
        // earlier setter left them.
        bgObject = bitmap;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Records metadata only, like setBlurImagePath; pair it with setImageBg to change what is
     * drawn.
     */
    public void setImagePath(String path) {
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = path;
        blurImagePath = null;
        blurBitmap = null;
        blurProgress = 0;
    }

    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }

    public void setShaderBg(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        // Tiles the decoded resource in both directions from the view's origin.
        bgObject = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = resId;
        imagePath = null;
        blurImagePath = null;
        blurBitmap = null;
        blurProgress = 0;
        invalidate();
    }

}
