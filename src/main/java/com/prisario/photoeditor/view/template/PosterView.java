/*
 * Shows a photo beneath a frame image and lets gestures move, scale and rotate the photo while the
 * frame stays fixed. The frame is fitted wholly inside the view and centered, while the photo is
 * scaled to cover the view and centered. The setter overrides adjust inherited gesture deltas
 * (snapping, limits) and add them into transformationMatrix. That matrix is then combined with the
 * photo's fit matrix into matrixTemp, and bitmapRect is refreshed as the photo's on-screen bounds.
 * The center of bitmapRect is the pivot for later scaling and rotation and the position of the
 * guides; createBitmap renders the result.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.view.editor.GestureView;
import com.lb.library.DensityUtils;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;

public class PosterView extends GestureView {
    /**
     * Zoom bounds; setScale applies the same 10 and 0.1 limits as literals.
     */
    private static final float MAX_SCALE = 10f;
    private static final float MIN_SCALE = 0.1f;
    private Bitmap originalBitmap, frameBitmap;
    /**
     * Axis-aligned on-screen bounds of the transformed photo; its center is the pivot for rotation
     * and scaling and anchors the edge guides.
     */
    private RectF bitmapRect;
    /**
     * matrixTemp is what onDraw uses for the photo: originalMatrix (the fit) followed by
     * transformationMatrix (the gestures); frameMatrix places the frame.
     */
    private Matrix matrixTemp, frameMatrix, originalMatrix;
    private Matrix transformationMatrix;

    private Paint paint, linePaint;
    private PaintFlagsDrawFilter mDrawFilter;

    /**
     * Movement summed while the photo is held at a snapped position (rotation on a multiple of 90,
     * offset at 0), used to decide when to release it.
     */
    private float rotationTemp, translationTempX, translationTempY;
    private int viewWidth, viewHeight;

    private Drawable lineV, lineH;

    public PosterView(Context context) {
        this(context, null);
    }

    public PosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        frameMatrix = new Matrix();
        originalMatrix = new Matrix();
        transformationMatrix = new Matrix();
        matrixTemp = new Matrix();
        bitmapRect = new RectF();

        // Set on the canvas in onDraw so every bitmap is drawn with anti-aliasing and bitmap
        // filtering, whatever paint is used.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
            .FILTER_BITMAP_FLAG);
        setBackgroundColor(Color.WHITE);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context,
            ColorIds.guideLineColor));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 1.5f));
        // Dashes 10 px long with 5 px gaps, used for the center cross.
        PathEffect pathEffect = new DashPathEffect(new float[]{10, 5}, 0);
        linePaint.setPathEffect(pathEffect);

        lineV = ContextCompat.getDrawable(context, DrawableValueIds.guideLineVertical);
        lineH = ContextCompat.getDrawable(context, DrawableValueIds.guideLineHorizontal);
    }


    /**
     * Draws the whole view, white background included, into a new maxWidth x maxHeight bitmap
     * after scaling the canvas. E.g. a 500x500 view with scale 2 fills a 1000x1000 bitmap;
     * anything drawn beyond the bitmap is cut off. Guides are included if touch is set at that
     * moment.
     */
    public Bitmap createBitmap(float scale, int maxWidth, int maxHeight) {
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        draw(canvas);
        return bitmap;
    }

    /**
     * Undoes every gesture: clears the tracked offset, scale, rotation and gesture matrix, then
     * shows the photo at its plain fit again.
     */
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

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        if (originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, matrixTemp, paint);
        }
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, frameMatrix, paint);
        }
        // Guides appear only while touch is set. Short bars at the view edges mark the photo's
        // center when its offset on that axis is exactly 0. A dashed cross from the view center
        // appears when the rotation is a multiple of 90.
        if (touch) {
            if (currentTranslation[0] == 0) {
                // Each bar is 10 px thick and 100 px long, with one at each end of the view.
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
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, getHeight() / 4f, linePaint);
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, getHeight() * 3 / 4f, linePaint);
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f, getWidth() / 4f, getHeight() / 2f, linePaint);
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f, getWidth() * 3 / 4f, getHeight() / 2f, linePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Both fits depend on the view size, so they are rebuilt here; setOriginalMatrix keeps the
        // current gesture matrix on top.
        setFrameMatrix();
        setOriginalMatrix();
    }


    public void setBitmapRect() {
        if (originalBitmap == null) {
            return;
        }
        // mapRect gives the bounding box of the mapped rectangle, so under rotation this is larger
        // than the photo but shares its center.
        bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        matrixTemp.mapRect(bitmapRect);
    }

    /**
     * New images discard all gesture state. The explicit invalidate also covers a null photo, for
     * which setOriginalMatrix returns before redrawing.
     */
    public void setBitmaps(Bitmap normalBitmap, Bitmap frameBitmap) {
        this.originalBitmap = normalBitmap;
        this.frameBitmap = frameBitmap;
        currentTranslation[0] = 0;
        currentTranslation[1] = 0;
        currentScale = 1;
        currentRotation = 0;
        transformationMatrix.reset();
        setFrameMatrix();
        setOriginalMatrix();
        invalidate();
    }


    /**
     * Fits the frame wholly inside the view and centers it on the other axis. E.g. a 1000x500
     * frame (ratio 2) in a 1000x1000 view gets scale 1 and is shifted down by (1000 - 500) / 2 =
     * 250.
     */
    public void setFrameMatrix() {
        if (frameBitmap == null) {
            return;
        }
        float frameWidth = frameBitmap.getWidth();
        float frameHeight = frameBitmap.getHeight();
        float scale;
        float translateDistance;
        float frameRatio = frameWidth / frameHeight;
        float viewRatio = viewWidth / (float) viewHeight;
        frameMatrix.reset();
        if (frameRatio >= viewRatio) {
            scale = viewWidth / frameWidth;
            translateDistance = (viewHeight - viewWidth / frameRatio) / 2;
            frameMatrix.postScale(scale, scale);
            frameMatrix.postTranslate(0, translateDistance);

        } else {
            scale = viewHeight / frameHeight;
            translateDistance = (viewWidth - viewHeight * frameRatio) / 2;
            frameMatrix.postScale(scale, scale);
            frameMatrix.postTranslate(translateDistance, 0);
        }
    }

    /**
     * Scales the photo to cover the view, cropping the overflow equally on both sides. E.g. a
     * 2000x1000 photo (ratio 2) in a 1000x1000 view gets scale 1000 / 1000 = 1 and is shifted by
     * (1000 - 2000) / 2 = -500.
     */
    public void setOriginalMatrix() {
        if (originalBitmap == null) {
            return;
        }
        float scale;
        float translateDistance;

        float bitmapWidth = originalBitmap.getWidth();
        float bitmapHeight = originalBitmap.getHeight();
        float bitmapRatio = bitmapWidth / bitmapHeight;
        float viewRatio = viewWidth / (float) viewHeight;
        originalMatrix.reset();
        if (bitmapRatio >= viewRatio) {
            scale = viewHeight / bitmapHeight;
            translateDistance = (viewWidth - viewHeight * bitmapRatio) / 2;
            originalMatrix.postScale(scale, scale);
            originalMatrix.postTranslate(translateDistance, 0);
        } else {
            scale = viewWidth / bitmapWidth;
            translateDistance = (viewHeight - viewWidth / bitmapRatio) / 2;
            originalMatrix.postScale(scale, scale);
            originalMatrix.postTranslate(0, translateDistance);
        }
        // Reapply the existing gestures on top of the new fit so a size change keeps the user's
        // adjustments, then refresh the bounds.
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
        invalidate();

    }

    @Override
    protected void setRotate(float x, float y) {
        // Snap to a multiple of 90 when within 5 degrees of it and turning toward it, by replacing
        // the step with exactly the remaining angle. Java's % keeps the sign of the dividend,
        // hence the sign checks. E.g. at 87 turning +1: 87 % 90 = 87 > 85, so the step becomes 3
        // and lands on 90.
        if (dRotation > 0) {
            if (currentRotation < 0 && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5) {
                dRotation = Math.abs(currentRotation % 90);
            }
            if (currentRotation > 0 && 85 < Math.abs(currentRotation % 90)) {
                dRotation = 90 - Math.abs(currentRotation % 90);
            }
        } else {
            if (currentRotation > 0 && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5) {
                dRotation = -Math.abs(currentRotation % 90);
            }
            if (currentRotation < 0 && 85 < Math.abs(currentRotation % 90)) {
                dRotation = Math.abs(currentRotation % 90) - 90;
            }
        }
        // On a multiple of 90 the photo is held: steps add up in rotationTemp and are dropped
        // while the total stays under 10 degrees. E.g. steps of 4, 4, 4 hold, hold, then apply the
        // third 4. Leaving the snapped angle resets the total.
        if (currentRotation % 90 == 0) {
            rotationTemp = rotationTemp + dRotation;
            if (Math.abs(rotationTemp) < 10) {

                dRotation = 0;
            }
        } else {
            rotationTemp = 0;
        }
        // Kept within (-360, 360); the rotation pivots on the photo's current on-screen center.
        currentRotation = (currentRotation + dRotation) % 360;
        transformationMatrix.postRotate(dRotation, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();

    }

    @Override
    protected void setScale(float x, float y) {
        // Clamp the step so the total scale stays within [0.1, 10]. E.g. at 8 with a step of 1.5
        // the product 12 is too large, so the step becomes 1.25.
        if (currentScale * dScale > 10) {
            dScale = 10 / currentScale;

        } else if (currentScale * dScale < 0.1f) {
            dScale = 0.1f / currentScale;
        }
        currentScale = currentScale * dScale;

        // Post-multiplying applies this scale after all earlier gestures, around the photo's
        // current center in view coordinates.
        transformationMatrix.postScale(dScale, dScale, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();

    }

    @Override
    protected void setTranslation() {
        // Snap each axis offset to 0 when it is within 20 px and moving toward it. E.g. x at -15
        // moving +3 gets a step of 15 and lands on 0.
        if (dTranslationX > 0) {
            if (currentTranslation[0] < 0 && currentTranslation[0] > -20) {
                dTranslationX = 0 - currentTranslation[0];

            }
        } else {
            if (currentTranslation[0] > 0 && currentTranslation[0] < 20) {
                dTranslationX = 0 - currentTranslation[0];
            }
        }
        if (dTranslationY > 0) {
            if (currentTranslation[1] < 0 && currentTranslation[1] > -20) {
                dTranslationY = 0 - currentTranslation[1];
            }
        } else {
            if (currentTranslation[1] > 0 && currentTranslation[1] < 20) {
                dTranslationY = 0 - currentTranslation[1];
            }
        }
        // At offset 0 the photo is held: steps add up and are dropped until the total reaches 40
        // px, after which each step applies. Moving off 0 resets the total.
        if (currentTranslation[0] == 0) {
            translationTempX = translationTempX + dTranslationX;
            if (Math.abs(translationTempX) < 40) {
                dTranslationX = 0;
            }
        } else {
            translationTempX = 0;
        }
        if (currentTranslation[1] == 0) {
            translationTempY = translationTempY + dTranslationY;
            if (Math.abs(translationTempY) < 40) {
                dTranslationY = 0;
            }
        } else {
            translationTempY = 0;
        }

        // currentTranslation is the summed offset in view pixels; onDraw checks it for exactly 0
        // to show the edge guides.
        currentTranslation[0] += dTranslationX;
        currentTranslation[1] += dTranslationY;
        transformationMatrix.postTranslate(dTranslationX, dTranslationY);
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }


}
