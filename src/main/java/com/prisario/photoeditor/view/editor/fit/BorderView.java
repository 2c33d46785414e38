/*
 * Shows a photo behind a frame image and lets gestures move, scale, rotate and flip the photo. The
 * frame is fitted inside the view and the photo is scaled to cover it. Gesture and flip changes
 * collect in transformationMatrix, and matrixTemp always equals originalMatrix followed by that
 * matrix. Each change then re-maps bitmapRect, the photo's on-screen bounds, whose centre is the
 * pivot for the next change. Rotation and translation snap to multiples of 90° and to zero offset,
 * and only leave that state after a large enough drag.
 */
package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.view.editor.GestureView;
import com.lb.library.DensityUtils;

import app.resources.DrawableValueIds;

public class BorderView extends GestureView {

    private Bitmap frameBitmap;
    private Bitmap originalBitmap;
    private Bitmap maskBitmap;
    private Paint paint;
    /**
     * Fits the frame inside the view; originalMatrix scales the photo to cover the view, and
     * transformationMatrix holds user edits in view coordinates.
     */
    private Matrix frameMatrix = new Matrix();
    private Matrix originalMatrix = new Matrix();
    private Matrix transformationMatrix = new Matrix();
    /**
     * The matrix the photo is actually drawn with; it is rebuilt as originalMatrix then
     * transformationMatrix after every change.
     */
    private Matrix matrixTemp = new Matrix();
    private PorterDuffXfermode porterDuffXfermode;
    private int viewWidth;
    private int viewHeight;
    private RectF bitmapRect = new RectF();
    private Paint linePaint;
    private Drawable lineH;
    private Drawable lineV;
    /**
     * Sums small deltas made while in a snapped state, so a snap is released only once the summed
     * movement passes its threshold.
     */
    private float rotationTemp;
    private float translationTempX;
    private float translationTempY;
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A software layer gives the view its own offscreen buffer, so the DST_IN mask below
        // erases only pixels this view drew.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.0F));
        this.linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        this.lineV = ContextCompat.getDrawable(context, DrawableValueIds.verticalLine);
        this.lineH = ContextCompat.getDrawable(context, DrawableValueIds.horizontalLine);
        this.porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    /**
     * Renders the view at the frame's own resolution and needs frameBitmap set and the view laid
     * out. For example, a 1080-wide frame in a 540-wide view gives a scale of 2.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix inverse = new Matrix();
        frameMatrix.invert(inverse);
        canvas.concat(inverse);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void doubleTap() {
        currentTranslation[0] = 0;
        currentTranslation[1] = 0;
        currentScale = 1;
        currentRotation = 0;
        transformationMatrix.reset();
        matrixTemp.set(originalMatrix);
        setBitmapRect();
        invalidate();
    }

    public void horizontalFlip() {
        // Mirrors about the photo's current on-screen centre, so it flips in place; the rotation,
        // scale and translation counters are left as they are.
        transformationMatrix.postScale(-1, 1, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters: the photo comes first, then the mask with DST_IN keeps the photo
        // only where the mask is opaque, and the frame is drawn last on top.
        canvas.setDrawFilter(mDrawFilter);
        if (originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, matrixTemp, paint);
        }
        if (maskBitmap != null) {
            paint.setXfermode(porterDuffXfermode);
            canvas.drawBitmap(maskBitmap, frameMatrix, paint);
            paint.setXfermode(null);
        }
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, frameMatrix, paint);
        }
        // While touching, short markers at the view edges show that the photo centre is snapped to
        // zero offset on that axis. A dashed cross spanning half the photo's width and height
        // shows a rotation at a multiple of 90°.
        if (touch) {
            if (currentTranslation[0] == 0) {
                lineV.setBounds((int) bitmapRect.centerX() - 5, 0, (int) bitmapRect.centerX() + 5, 100);
                lineV.draw(canvas);
                lineV.setBounds((int) bitmapRect.centerX() - 5, getHeight() - 100, (int) bitmapRect.centerX() + 5, getHeight());
                lineV.draw(canvas);
            }
            if (currentTranslation[1] == 0) {
                lineH.setBounds(0, (int) bitmapRect.centerY() - 5, 100, (int) bitmapRect.centerY() + 5);
                lineH.draw(canvas);
                lineH.setBounds(getWidth() - 100, (int) bitmapRect.centerY() - 5, getWidth(), (int) bitmapRect.centerY() + 5);
                lineH.draw(canvas);
            }
            if (currentRotation % 90 == 0) {
                canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX(), bitmapRect.centerY() - bitmapRect.height() / 4, linePaint);
                canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX(), bitmapRect.centerY() + bitmapRect.height() / 4, linePaint);
                canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX() - bitmapRect.width() / 4, bitmapRect.centerY(), linePaint);
                canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX() + bitmapRect.width() / 4, bitmapRect.centerY(), linePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        setFrameMatrix();
        setOriginalMatrix();
    }

    /**
     * Maps the photo's full bounds through matrixTemp, so the rect is the axis-aligned box around
     * the transformed photo in view coordinates.
     */
    public void setBitmapRect() {
        if (originalBitmap != null) {
            bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
            matrixTemp.mapRect(bitmapRect);
        }
    }

    public void setBitmaps(Bitmap originalBitmap, Bitmap frameBitmap, Bitmap maskBitmap) {
        this.originalBitmap = originalBitmap;
        this.frameBitmap = frameBitmap;
        this.maskBitmap = maskBitmap;
        // Drops any earlier gestures and flips, so the new photo starts at its cover-fit
        // placement.
        this.transformationMatrix.reset();
        currentTranslation[0] = 0;
        currentTranslation[1] = 0;
        currentScale = 1;
        currentRotation = 0;
        setFrameMatrix();
        setOriginalMatrix();
        invalidate();
    }

    /**
     * Contain fit: a 1000x1000 frame in a 1080x1920 view has ratio 1 ≥ 0.5625, giving a scale of
     * 1.08 and dy = (1920 - 1080) / 2 = 420.
     */
    public void setFrameMatrix() {
        if (frameBitmap == null) {
            return;
        }
        int bw = frameBitmap.getWidth();
        int bh = frameBitmap.getHeight();
        float bRatio = (float) bw / bh;
        float vRatio = (float) viewWidth / viewHeight;
        float dx = 0, dy = 0, scale = 1.0f;
        frameMatrix.reset();
        if (bRatio >= vRatio) {
            scale = viewWidth / (float) bw;
            dy = (viewHeight - viewWidth / bRatio) / 2;
            frameMatrix.postScale(scale, scale);
            frameMatrix.postTranslate(dx, dy);
        } else {
            scale = viewHeight / (float) bh;
            dx = (viewWidth - viewHeight * bRatio) / 2;
            frameMatrix.postScale(scale, scale);
            frameMatrix.postTranslate(dx, dy);
        }
    }


    /**
     * Cover fit: a 4000x3000 photo in a 1080x1080 view has ratio 1.33 ≥ 1, giving a scale of 1080
     * / 3000 = 0.36. Then dx = (1080 - 1440) / 2 = -180, which crops 180 px on each side.
     */
    public void setOriginalMatrix() {
        if (originalBitmap == null) {
            return;
        }
        int bw = originalBitmap.getWidth();
        int bh = originalBitmap.getHeight();
        float bRatio = (float) bw / bh;
        float vRatio = (float) viewWidth / viewHeight;
        float dx = 0, dy = 0, scale = 1.0f;
        originalMatrix.reset();
        if (bRatio >= vRatio) {
            scale = viewHeight / (float) bh;
            dx = (viewWidth - viewHeight * bRatio) / 2;
            originalMatrix.postScale(scale, scale);
            originalMatrix.postTranslate(dx, dy);
        } else {
            scale = viewWidth / (float) bw;
            dy = (viewHeight - viewWidth / bRatio) / 2;
            originalMatrix.postScale(scale, scale);
            originalMatrix.postTranslate(dx, dy);
        }
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
        invalidate();
    }

    @Override
    protected void setRotate(float angleDelta, float distanceDelta) {
        // Within 5° of a multiple of 90 while turning toward it, the step is replaced by the exact
        // remainder. For example, at 87° a positive step becomes 3°, landing on 90°. Math.abs is
        // needed because Java's % keeps the sign of negative angles.
        if (dRotation > 0) {
            if ((currentRotation < 0) && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5) {
                dRotation = Math.abs(currentRotation % 90);
            }
            if ((currentRotation > 0) && 85 < Math.abs(currentRotation % 90)) {
                dRotation = 90 - Math.abs(currentRotation % 90);
            }
        } else {
            if ((currentRotation > 0) && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5) {
                dRotation = -Math.abs(currentRotation % 90);
            }
            if ((currentRotation < 0) && 85 < Math.abs(currentRotation % 90)) {
                dRotation = Math.abs(currentRotation % 90) - 90;
            }
        }
        // At a snapped angle, steps are swallowed until their running sum reaches 10°. For
        // example, +4 and +4 are held at a sum of 8, and the next +3 brings the sum to 11 and
        // rotates by just 3.
        if (currentRotation % 90 == 0) {
            rotationTemp += dRotation;
            if (Math.abs(rotationTemp) < 10) {
                dRotation = 0;
            }
        } else {
            rotationTemp = 0;
        }
        currentRotation += dRotation;
        // Keeps the counter within (-360, 360), so the % 90 checks still find snapped angles after
        // full turns.
        currentRotation %= 360;
        transformationMatrix.postRotate(dRotation, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    @Override
    protected void setScale(float scaleDelta, float distanceDelta) {
        // The scale pivots on the photo's current centre, so zooming keeps the photo centred where
        // it is.
        currentScale *= dScale;
        transformationMatrix.postScale(dScale, dScale, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    @Override
    protected void setTranslation() {
        // Moving toward zero offset from within 20 px snaps exactly to zero. For example, x = 15
        // with a -6 drag becomes a -15 step.
        if (dTranslationX > 0) {
            if ((currentTranslation[0] < 0) && currentTranslation[0] > -20) {
                dTranslationX = 0 - currentTranslation[0];
            }
        } else {
            if ((currentTranslation[0] > 0) && currentTranslation[0] < 20) {
                dTranslationX = 0 - currentTranslation[0];
            }
        }
        if (dTranslationY > 0) {
            if ((currentTranslation[1] < 0) && currentTranslation[1] > -20) {
                dTranslationY = 0 - currentTranslation[1];
            }
        } else {
            if ((currentTranslation[1] > 0) && currentTranslation[1] < 20) {
                dTranslationY = 0 - currentTranslation[1];
            }
        }
        // At zero offset, movement is held until the summed drag on that axis reaches 40 px. For
        // example, -10, -10 and -10 are held, and a further -15 then moves by -15.
        if (currentTranslation[0] == 0) {
            translationTempX += dTranslationX;
            if (Math.abs(translationTempX) < 40) {
                dTranslationX = 0;
            }
        } else {
            translationTempX = 0;
        }
        if (currentTranslation[1] == 0) {
            translationTempY += dTranslationY;
            if (Math.abs(translationTempY) < 40) {
                dTranslationY = 0;
            }
        } else {
            translationTempY = 0;
        }
        currentTranslation[0] += dTranslationX;
        currentTranslation[1] += dTranslationY;
        transformationMatrix.postTranslate(dTranslationX, dTranslationY);
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    public void verticalFlip() {
        // Mirrors top to bottom about the photo's current centre, as horizontalFlip does left to
        // right.
        transformationMatrix.postScale(1, -1, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
        invalidate();
    }
}
