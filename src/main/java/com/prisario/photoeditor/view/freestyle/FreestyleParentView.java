/*
 * Custom FrameLayout that paints one background behind its children and keeps the parameters that
 * produced it. The background lives in bgObject, which may be a color Integer, a Drawable, a
 * Shader or a Bitmap, and dispatchDraw picks its drawing path by that runtime type before the
 * children draw. Each color, gradient or tiled-shader setter replaces bgObject and clears every
 * other source field, so getBgParams captures a single source that setBgParams can restore later.
 * Image and blur backgrounds take separate calls: setImagePath or setBlurImagePath records the
 * source and resets the rest, while setImageBg, or setBlurBg followed by setBlurProgress, supplies
 * the pixels.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.BackgroundConfigurable;

import color.ColorManager;
import color.GradientColorEntity;
import utils.BackgroundDrawables;
import utils.BitmapBlurUtils;

public class FreestyleParentView extends FrameLayout implements BackgroundConfigurable {
    private Object bgObject;
    private boolean isPickerColor;
    private GradientColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;

    private String blurImagePath;
    private Bitmap blurBitmap;
    private int blurProgress;

    private Paint paint;
    /**
     * When true, dispatchTouchEvent swallows every touch, so no child receives any.
     */
    private boolean interceptEvent;
    /**
     * Maps a Bitmap background onto the view; setBackgroundBitmapFitView rebuilds it, and only the
     * Bitmap branch of dispatchDraw uses it.
     */
    private Matrix bgMatrix;

    public FreestyleParentView(Context context) {
        super(context);
        init();
    }

    public FreestyleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreestyleParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The default background comes from the ColorManager list, so the view draws something
        // before any setter runs.
        bgObject = ColorManager.getInstance(getContext()).getColors().get(27).getColor();
        bgMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background is drawn before super.dispatchDraw so that children added to this layout
        // paint over it.
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (bgObject instanceof Bitmap) {
            // The Paint is shared with the Shader branch, so its shader is cleared here; otherwise
            // the bitmap would be drawn through the last tiled shader.
            paint.setShader(null);
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, paint);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super reports the event as handled and keeps it from the
        // children.
        return interceptEvent || super.dispatchTouchEvent(ev);
    }

    public Object getBgObject() {
        return bgObject;
    }

    public BgParams getBgParams() {
        return new BgParams(bgObject, isPickerColor, gradientColorEntity, shaderDrawableId, imagePath,
                blurImagePath, blurBitmap, blurProgress);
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
        // The bitmap is refitted to the new size. The gradient drawable with d() equal to 1 is
        // rebuilt because it depends on max(width, height), which may still have been 0 when
        // setGradientBg ran before layout.
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(w, h);
        }
        if (gradientColorEntity != null && gradientColorEntity.getType() == 1) {
            bgObject = BackgroundDrawables.e(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
    }

    public void setBackgroundBitmapFitView(int width, int height) {
        if (bgObject instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bgObject;
            bgMatrix.reset();
            // Scales the bitmap to cover the whole view and centres the overflow. Example: a
            // 1000x500 view and a 400x400 bitmap give ratios 2 > 1, so scale = 1000/400 = 2.5, the
            // bitmap becomes 1000x1000, and minY = (500 - 1000)/2 = -250, which crops 250 px at
            // the top and at the bottom.
            if (width / (float) height > bitmap.getWidth() / (float) bitmap.getHeight()) {
                float scale = width / (float) bitmap.getWidth();
                float minY = (height - bitmap.getHeight() * scale) / 2.0f;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(0, minY);
            } else {
                float scale = height / (float) bitmap.getHeight();
                float minX = (width - bitmap.getWidth() * scale) / 2.0f;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(minX, 0);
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
        // The fit matrix is not part of BgParams, and the view size may differ from when the
        // params were captured, so the bitmap is refitted here.
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setBlurBg(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    /**
     * Clears the other sources but leaves bgObject unchanged and requests no redraw; the blurred
     * pixels arrive later through setBlurBg and setBlurProgress.
     */
    public void setBlurImagePath(String blurImagePath) {
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = blurImagePath;
    }

    public void setBlurProgress(int blurProgress) {
        // Reblurs from the stored blurBitmap, so setBlurBg or setBgParams must run first. The
        // strength passed is progress times 25; for example, progress 4 passes 100.
        this.bgObject = BitmapBlurUtils.b(blurBitmap, blurProgress * 25);
        this.blurProgress = blurProgress;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    public void setColorBg(int color, boolean isPickerColor) {
        // The int is autoboxed to Integer, which is the type dispatchDraw checks for a plain
        // color.
        this.bgObject = color;
        this.isPickerColor = isPickerColor;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
        invalidate();
    }

    public void setGradientBg(GradientColorEntity gradientColorEntity) {
        // When d() is 0, the drawable is built from c() and e() alone. Otherwise it also depends
        // on the larger view side, and onSizeChanged rebuilds it when d() is 1.
        if (gradientColorEntity.getType() == 0) {
            this.bgObject = BackgroundDrawables.c(gradientColorEntity.getColors(), gradientColorEntity.getPositions());
        } else {
            this.bgObject = BackgroundDrawables.e(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }

        this.isPickerColor = false;
        this.gradientColorEntity = gradientColorEntity;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
        invalidate();
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        this.bgObject = bitmap;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Records the path only. bgObject stays as it was until setImageBg supplies the bitmap, and no
     * redraw is requested.
     */
    public void setImagePath(String imagePath) {
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = imagePath;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }

    public void setShaderBg(int id) {
        // The decoded resource is tiled in both directions and drawn over the whole view by the
        // Shader branch of dispatchDraw.
        this.bgObject = new BitmapShader(BitmapFactory.decodeResource(getContext().getResources(), id),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = id;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
        invalidate();
    }
}
