/*
 * Shows one photo over a chosen background and lets the user pan, pinch-zoom and rotate it, with
 * snapping to the start position and to right angles, plus an optional shadow and coloured border.
 * The photo is drawn through matrixTemp, which is always rebuilt as originalMatrix (a fit-inside
 * or fill placement derived from view and bitmap sizes) followed by transformationMatrix (the
 * accumulated gestures). bitmapRect is then remapped so scale and rotate pivots and the guide
 * lines follow the photo's current bounds. The background lives in one object whose runtime type
 * decides how drawBackground paints it, while side fields record its source for getBgParams.
 * setOriginalBitmap must run before any gesture or matrix method, since those read originalBitmap
 * directly.
 */
package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.GestureView;
import com.prisario.photoeditor.view.BackgroundConfigurable;
import com.lb.library.DisplayUtils;

import color.GradientColorEntity;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;

import utils.BackgroundDrawables;
import utils.BitmapBlurUtils;
import utils.FloatUtil;

public class FitView extends GestureView implements BackgroundConfigurable
{
    /**
     * Bounds for currentScale, the gesture zoom relative to the base placement; both setScale
     * overloads clamp to them.
     */
    private static final float MAX_SCALE = 10;
    private static final float MIN_SCALE = 0.1f;

    private OnZoomListener onZoomListener;
    /**
     * Rotation accumulated while held at a multiple of 90 degrees; setRotate zeroes it once the
     * angle leaves that multiple.
     */
    private float rotationTemp;
    /**
     * Drag totals accumulated per axis while the offset sits at zero, used by the 40px hold in
     * setTranslation.
     */
    private float translationTempX;
    private float translationTempY;
    /**
     * BORDER_COLOR enables the stroke in onDraw; BORDER_STYLE turns off both the 0.9 shrink in
     * setOriginalMatrix and the base toggle in doubleTap.
     */
    public static final int BORDER_NULL = 0;
    public static final int BORDER_COLOR = 1;
    public static final int BORDER_STYLE = 2;

    /**
     * Last size from onSizeChanged, used by setOriginalBitmap; both are 0 until the first size
     * change.
     */
    private int viewWidth;
    private int viewHeight;

    private Bitmap originalBitmap;
    /**
     * For a bitmap wider than the view, defaultMinMatrix fits its width (whole photo visible,
     * letterboxed) and defaultMaxMatrix fits its height (fills the view, cropping the sides); for
     * a taller bitmap the roles swap axes.
     */
    private Matrix defaultMaxMatrix = new Matrix();
    private Matrix defaultMinMatrix = new Matrix();
    /**
     * originalMatrix is the base placement, set to one of the two defaults; transformationMatrix
     * holds gestures post-applied in view coordinates; matrixTemp is their product, used for
     * drawing.
     */
    private Matrix originalMatrix = new Matrix();
    private Matrix transformationMatrix = new Matrix();
    private Matrix matrixTemp = new Matrix();
    /**
     * Axis-aligned bounds of the photo in view coordinates, so under rotation it is larger than
     * the photo itself.
     */
    private RectF bitmapRect = new RectF();

    /**
     * Alpha-only copy of the photo, drawn with shadowPaint through the same matrix so the shadow
     * takes the photo's shape.
     */
    private Bitmap shadowBitmap;

    private int borderType = BORDER_NULL;
    private GradientDrawable borderDrawable;
    private int borderColor = Color.WHITE;
    /**
     * Stroke width at 100% progress, in bitmap pixels because the border is drawn through
     * matrixTemp; setOriginalBitmap resets it to one fifteenth of the shorter side.
     */
    private int borderMaxWidth = 50;
    private int borderWidthProgress = 50;
    /**
     * Stored and returned through getters only; drawing never reads them.
     */
    private boolean isPickerBorderColor = false;
    private boolean isPaletteBorderColor = false;

    private int shadowColor = Color.BLACK;
    /**
     * shadowSize is the blur radius; shadowOpacity is a percentage turned into alpha, e.g. 50
     * gives (int) (255 * 0.5) = 127.
     */
    private int shadowSize = 50;
    private int shadowOpacity = 50;

    /**
     * Current background, painted by type: Integer colour, Drawable, Shader or Bitmap. The fields
     * below record where it came from, and each background setter clears the sources it does not
     * use.
     */
    private Object bgObject;
    private boolean isPickerColor;
    private GradientColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;

    private String blurImagePath;
    private Bitmap blurBitmap;
    /**
     * Multiplied by 25 to get the blur amount passed to BitmapBlurUtils.
     */
    private int blurProgress;

    private Matrix bgMatrix;
    private Paint paint;
    private Paint shadowPaint;
    private Paint linePaint;
    private Drawable lineV;
    private Drawable lineH;

    /**
     * Clears no flags and sets anti-aliasing and bitmap filtering for every draw, so the
     * matrix-scaled and rotated photo is smoothed.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FitView(Context context)
    {
        this(context, null);
    }

    public FitView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FitView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Software layer so the BlurMaskFilter on shadowPaint takes effect, since
        // hardware-accelerated drawing does not apply mask filters on many Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        bgMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Opacity percent becomes the alpha channel and replaces whatever alpha shadowColor had.
        shadowPaint.setColor(ColorUtils.setAlphaComponent(shadowColor, (int) (255 * (shadowOpacity / 100f))));
        // SOLID keeps the shape opaque and adds a blurred halo outside it.
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.SOLID));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorIds.lineColor));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(context, 1.5f));
        // Dashes of 10px with 5px gaps for the crosshair drawn while touching.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        lineV = ContextCompat.getDrawable(context, DrawableValueIds.verticalLine);
        lineH = ContextCompat.getDrawable(context, DrawableValueIds.horizontalLine);

        borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setColor(Color.TRANSPARENT);
        // Starts at 50 * 50 / 100 = 25 until setOriginalBitmap recalculates borderMaxWidth.
        borderDrawable.setStroke(borderMaxWidth * borderWidthProgress / 100, borderColor);
    }

    /**
     * Applies one drag step with magnetic snapping to the start offset: a move toward zero that
     * comes within 20px is replaced by exactly the negated offset, so the sum becomes exactly 0
     * and the == 0 checks below and in onDraw hold. At zero, later deltas are dropped until their
     * running total reaches 40px. Then the delta from that event alone moves the photo, not the
     * accumulated total. For example deltas of 15, 15 and 15 give totals 15, 30 and 45, so only
     * the third event moves it, by 15.
     */
    @Override
    protected void setTranslation()
    {
        // Snap to the centre when the offset comes within 20px of it
        if (dTranslationX > 0)
        {
            // Example: offset -12 with a +3 drag gives dTranslationX = 12, landing on 0.
            if (currentTranslation[0] < 0)
            {
                if (currentTranslation[0] > -20)
                    dTranslationX = -currentTranslation[0];
            }
        }
        else
        {
            if (currentTranslation[0] > 0)
            {
                if (currentTranslation[0] < 20)
                    dTranslationX = -currentTranslation[0];
            }
        }
        if (dTranslationY > 0)
        {
            if (currentTranslation[1] < 0)
            {
                if (currentTranslation[1] > -20)
                    dTranslationY = -currentTranslation[1];
            }
        }
        else
        {
            if (currentTranslation[1] > 0)
            {
                if (currentTranslation[1] < 20)
                    dTranslationY = -currentTranslation[1];
            }
        }

        // Hold at the centre until the accumulated drag exceeds 40px
        if (currentTranslation[0] == 0)
        {
            translationTempX += dTranslationX;
            if (Math.abs(translationTempX) < 40)
            {
                dTranslationX = 0;
            }
        }
        else
        {
            translationTempX = 0;
        }
        if (currentTranslation[1] == 0)
        {
            translationTempY += dTranslationY;
            if (Math.abs(translationTempY) < 40)
            {
                dTranslationY = 0;
            }
        }
        else
        {
            translationTempY = 0;
        }

        currentTranslation[0] += dTranslationX;
        currentTranslation[1] += dTranslationY;

        // Post-translating keeps the move in view coordinates whatever the current scale or
        // rotation; matrixTemp is rebuilt from the base rather than updated in place.
        transformationMatrix.postTranslate(dTranslationX, dTranslationY);
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    /**
     * Zooms about the photo's current centre rather than about x and y, clamping so currentScale
     * stays within 0.1 to 10. Example: currentScale 8 and dScale 1.5 would give 12, so dScale
     * becomes 10 / 8 = 1.25. The listener receives the cumulative scale.
     */
    @Override
    protected void setScale(float x, float y)
    {
        if (currentScale * dScale > MAX_SCALE)
            dScale = MAX_SCALE / currentScale;
        else if (currentScale * dScale < MIN_SCALE)
            dScale = MIN_SCALE / currentScale;

        currentScale = currentScale * dScale;
        transformationMatrix.postScale(dScale, dScale, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();

        if (onZoomListener != null)
            onZoomListener.onZoom(currentScale);
    }

    /**
     * Receives currentScale after each gesture zoom and after doubleTap resets it to 1;
     * setScale(float) does not notify it.
     */
    public interface OnZoomListener
    {
        void onZoom(float zoom);
    }

    /**
     * Rotates about the photo's centre with snapping to multiples of 90 degrees. Java's % keeps
     * the sign of the dividend, so each branch takes the absolute remainder: at 87 with +1, 87 %
     * 90 = 87 is above 85, so dRotation becomes 3 and the angle lands on 90. At -3 with +1, the
     * remainder 3 is below 5, so dRotation becomes 3 and the angle lands on 0. On a multiple of
     * 90, steps are dropped until their running total reaches 10 degrees.
     */
    @Override
    protected void setRotate(float x, float y)
    {
        // Snap to the nearest multiple of 90 degrees when within 5 degrees of it
        if (dRotation > 0)
        {
            if (currentRotation < 0 && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5)
                dRotation = Math.abs(currentRotation % 90);

            if (currentRotation > 0 && 90 - 5 < Math.abs(currentRotation % 90))
                dRotation = 90 - Math.abs(currentRotation % 90);
        }
        else
        {
            if (currentRotation > 0 && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5)
                dRotation = -Math.abs(currentRotation % 90);

            if (currentRotation < 0 && 90 - 5 < Math.abs(currentRotation % 90))
                dRotation = Math.abs(currentRotation % 90) - 90;
        }

        // Hold at a multiple of 90 degrees until the accumulated rotation exceeds 10 degrees
        if (currentRotation % 90 == 0)
        {
            rotationTemp += dRotation;
            if (Math.abs(rotationTemp) < 10)
            {
                dRotation = 0;
            }
        }
        else
        {
            rotationTemp = 0;
        }

        // % 360 keeps the angle between -360 and 360 with its sign, e.g. 350 + 15 = 365 becomes 5,
        // so the 90-degree checks see the same remainders.
        currentRotation = (currentRotation + dRotation) % 360;
        transformationMatrix.postRotate(dRotation, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    public Object getBgObject()
    {
        return bgObject;
    }

    /**
     * Bundles the background state that setBgParams restores, including the current bgObject and
     * blurBitmap references.
     */
    public BgParams getBgParams()
    {
        return new BgParams(bgObject, isPickerColor, gradientColorEntity, shaderDrawableId, imagePath, blurImagePath, blurBitmap, blurProgress);
    }

    public String getBlurImagePath()
    {
        return blurImagePath;
    }

    public int getBlurProgress()
    {
        return blurProgress;
    }

    public int getBorderColor()
    {
        return borderColor;
    }

    public int getBorderType()
    {
        return borderType;
    }

    public int getBorderWidthProgress()
    {
        return borderWidthProgress;
    }

    /**
     * Renders the whole view, including background, shadow, border and any touch guides, into a
     * new ARGB bitmap. The canvas is scaled first, so a 1080px-wide view exported with scale 2
     * needs width 2160 to show everything.
     */
    public Bitmap createBitmap(float scale, int width, int height)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        draw(canvas);
        return bitmap;
    }

    public float getCurrentScale()
    {
        return currentScale;
    }

    public GradientColorEntity getGradientColorEntity()
    {
        return gradientColorEntity;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public int getShaderDrawableId()
    {
        return shaderDrawableId;
    }

    public int getShadowColor()
    {
        return shadowColor;
    }

    public boolean isPaletteBorderColor()
    {
        return isPaletteBorderColor;
    }

    public boolean isPickerBorderColor()
    {
        return isPickerBorderColor;
    }

    public boolean isPickerColor()
    {
        return isPickerColor;
    }

    /**
     * Draws the background, then the shadow (skipped when size or opacity is 0), the photo, the
     * border and the touch guides. The photo layers are skipped until a photo is set.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.setDrawFilter(mDrawFilter);
        drawBackground(canvas);
        if (originalBitmap != null)
        {
            if (shadowSize != 0 && shadowOpacity != 0)
                canvas.drawBitmap(shadowBitmap, matrixTemp, shadowPaint);
            canvas.drawBitmap(originalBitmap, matrixTemp, paint);
            if (borderType == BORDER_COLOR && borderColor != Color.TRANSPARENT && borderWidthProgress != 0)
            {
                canvas.save();
                // Concatenating matrixTemp draws the border in bitmap coordinates, so it scales
                // and rotates with the photo and its stroke width is in bitmap pixels.
                canvas.concat(matrixTemp);
                borderDrawable.setBounds(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
                borderDrawable.draw(canvas);
                canvas.restore();
            }

            // While touched, 100px markers at the view edges show the photo is centred on an axis,
            // and a dashed cross with arms a quarter of the bounds' size shows a right-angle
            // rotation.
            if (touch)
            {
                if (currentTranslation[0] == 0)
                {
                    lineV.setBounds((int) bitmapRect.centerX() - 5, 0, (int) bitmapRect.centerX() + 5, 100);
                    lineV.draw(canvas);
                    lineV.setBounds((int) bitmapRect.centerX() - 5, getHeight() - 100, (int) bitmapRect.centerX() + 5, getHeight());
                    lineV.draw(canvas);
                }
                if (currentTranslation[1] == 0)
                {
                    lineH.setBounds(0, (int) bitmapRect.centerY() - 5, 100, (int) bitmapRect.centerY() + 5);
                    lineH.draw(canvas);
                    lineH.setBounds(getWidth() - 100, (int) bitmapRect.centerY() - 5, getWidth(), (int) bitmapRect.centerY() + 5);
                    lineH.draw(canvas);
                }
                if (currentRotation % 90 == 0)
                {
                    canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX(), bitmapRect.centerY() - bitmapRect.height() / 4, linePaint);
                    canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX(), bitmapRect.centerY() + bitmapRect.height() / 4, linePaint);
                    canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX() - bitmapRect.width() / 4, bitmapRect.centerY(), linePaint);
                    canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX() + bitmapRect.width() / 4, bitmapRect.centerY(), linePaint);
                }
            }
        }
    }

    /**
     * Rescales a bitmap background, rebuilds a type 1 gradient at the new larger side, and re-fits
     * the photo with isEdit true, which discards all gesture state.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
        if (bgObject instanceof Bitmap)
            setBackgroundBitmapFitView(w, h);

        if (gradientColorEntity != null && gradientColorEntity.getType() == 1)
        {
            bgObject = BackgroundDrawables.createScaledGradient(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }

        if (originalBitmap != null)
            setOriginalMatrix(w, h, true);
    }

    /**
     * Cover-fits bgObject, which must be a Bitmap: it scales until both view sides are covered and
     * centres the overflow. Example: a 1000x500 view and a 400x400 bitmap give scale 2.5, a drawn
     * height of 1000 and dy = (500 - 1000) / 2 = -250.
     */
    public void setBackgroundBitmapFitView(int w, int h)
    {
        Bitmap bitmap = (Bitmap) bgObject;
        bgMatrix.reset();
        float scale;
        float dy;
        float dx;
        if (w / (float) h > bitmap.getWidth() / (float) bitmap.getHeight())
        {
            scale = w / (float) bitmap.getWidth();
            dy = (h - scale * bitmap.getHeight()) * 0.5f;
            bgMatrix.postScale(scale, scale);
            bgMatrix.postTranslate(0, dy);
        }
        else
        {
            scale = h / (float) bitmap.getHeight();
            dx = (w - scale * bitmap.getWidth()) * 0.5f;
            bgMatrix.postScale(scale, scale);
            bgMatrix.postTranslate(dx, 0);
        }
    }

    /**
     * Restores a bundle from getBgParams and re-fits a bitmap background to the current size. A
     * gradient bgObject is used exactly as stored.
     */
    public void setBgParams(BgParams bgParams)
    {
        bgObject = bgParams.getBgObject();
        isPickerColor = bgParams.isPickerColor();
        gradientColorEntity = bgParams.getGradientColorEntity();
        shaderDrawableId = bgParams.getShaderDrawableId();
        imagePath = bgParams.getImagePath();
        blurImagePath = bgParams.getBlurImagePath();
        blurBitmap = bgParams.getBlurBitmap();
        blurProgress = bgParams.getBlurProgress();
        if (bgObject instanceof Bitmap)
            setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * mapRect stores the axis-aligned bounds of the transformed rectangle, which later pivots and
     * guides use as the photo's centre.
     */
    public void setBitmapRect()
    {
        bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        matrixTemp.mapRect(bitmapRect);
    }

    /**
     * Only stores the source bitmap for setBlurProgress; bgObject and the display stay unchanged.
     */
    public void setBlurBg(Bitmap bitmap)
    {
        blurBitmap = bitmap;
    }

    /**
     * Only records the source; bgObject is unchanged and no redraw is requested, and blurBitmap
     * and blurProgress are kept.
     */
    public void setBlurImagePath(String path)
    {
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = null;
        blurImagePath = path;
    }

    /**
     * Replaces the background with blurBitmap blurred by 25 * progress (progress 4 gives 100),
     * then cover-fits it. blurBitmap must already be set through setBlurBg or setBgParams.
     */
    public void setBlurProgress(int progress)
    {
        bgObject = BitmapBlurUtils.blur(blurBitmap, 25 * progress);
        blurProgress = progress;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Rebuilds the border drawable so the new colour keeps the current stroke width.
     */
    public void setBorderColor(int borderColor)
    {
        this.borderColor = borderColor;
        borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setColor(Color.TRANSPARENT);
        borderDrawable.setStroke(borderMaxWidth * borderWidthProgress / 100, this.borderColor);
        invalidate();
    }

    public void setBorderType(int borderType)
    {
        this.borderType = borderType;
        invalidate();
    }

    /**
     * Rebuilds the drawable with width borderMaxWidth * progress / 100 in integer arithmetic, e.g.
     * 60 * 50 / 100 = 30.
     */
    public void setBorderWidthProgress(int borderWidthProgress)
    {
        this.borderWidthProgress = borderWidthProgress;
        borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setColor(Color.TRANSPARENT);
        borderDrawable.setStroke(borderMaxWidth * this.borderWidthProgress / 100, borderColor);
        invalidate();
    }

    /**
     * The colour is boxed as an Integer, which drawBackground paints with drawColor.
     */
    public void setColorBg(int color, boolean isPickerColor)
    {
        bgObject = color;
        this.isPickerColor = isPickerColor;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = null;
        blurImagePath = null;
        blurBitmap = null;
        blurProgress = 0;
        invalidate();
    }

    /**
     * Type 0 builds a gradient from its direction; any other type builds a scaled gradient sized
     * to the larger view side. That size is 0 before layout, but onSizeChanged rebuilds type 1.
     */
    public void setGradientBg(GradientColorEntity gradientColorEntity)
    {
        if (gradientColorEntity.getType() == 0)
            bgObject = BackgroundDrawables.createGradient(gradientColorEntity.getColors(), gradientColorEntity.getDirection());
        else
        {
            bgObject = BackgroundDrawables.createScaledGradient(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
        isPickerColor = false;
        this.gradientColorEntity = gradientColorEntity;
        shaderDrawableId = 0;
        imagePath = null;
        blurImagePath = null;
        blurBitmap = null;
        blurProgress = 0;
        invalidate();
    }

    /**
     * Only swaps the displayed bitmap; source fields are recorded separately through setImagePath.
     */
    @Override
    public void setImageBg(Bitmap bitmap)
    {
        bgObject = bitmap;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Records the image source and clears the others; bgObject and the display are unchanged.
     */
    public void setImagePath(String path)
    {
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = path;
        blurImagePath = null;
        blurBitmap = null;
        blurProgress = 0;
    }

    public void setOnZoomListener(OnZoomListener onZoomListener)
    {
        this.onZoomListener = onZoomListener;
    }


    /**
     * Extracts the alpha mask for the shadow, sizes the border from the photo (1200x900 gives a
     * maximum of 60), and places the photo using the last known view size.
     */
    public void setOriginalBitmap(Bitmap bitmap, boolean isEdit)
    {
        originalBitmap = bitmap;
        shadowBitmap = originalBitmap.extractAlpha();

        borderMaxWidth = (int) (Math.min(originalBitmap.getWidth(), originalBitmap.getHeight()) / 15f);
        setBorderWidthProgress(borderWidthProgress);

        setOriginalMatrix(viewWidth, viewHeight, isEdit);
    }

    /**
     * Builds both base placements by aspect ratio. Example: a 2000x1000 bitmap in a 1000x1000 view
     * is wider, so fit-inside scales by 0.5 to 1000x500 and shifts down by (1000 - 500) / 2 = 250.
     * Fill scales by 1.0 and shifts left by (1000 - 2000) / 2 = -500.
     */
    public void setOriginalMatrix(int width, int height, boolean isEdit)
    {
        int bitmapWidth = originalBitmap.getWidth();
        int bitmapHeight = originalBitmap.getHeight();
        float scale;

        if (bitmapWidth / (float) bitmapHeight >= width / (float) height)
        {
            scale = width / (float) bitmapWidth;
            defaultMinMatrix.setScale(scale, scale);
            defaultMinMatrix.postTranslate(0, (height - width / (bitmapWidth / (float) bitmapHeight)) * 0.5f);

            scale = height / (float) bitmapHeight;
            defaultMaxMatrix.setScale(scale, scale);
            defaultMaxMatrix.postTranslate((width - height * (bitmapWidth / (float) bitmapHeight)) * 0.5f, 0);
        }
        else
        {
            scale = height / (float) bitmapHeight;
            defaultMinMatrix.setScale(scale, scale);
            defaultMinMatrix.postTranslate((width - height * (bitmapWidth / (float) bitmapHeight)) * 0.5f, 0);

            scale = width / (float) bitmapWidth;
            defaultMaxMatrix.setScale(scale, scale);
            defaultMaxMatrix.postTranslate(0, (height - width / (bitmapWidth / (float) bitmapHeight)) * 0.5f);
        }

        // The base always returns to fit-inside here, so a fill chosen by doubleTap does not
        // survive this call.
        originalMatrix.set(defaultMinMatrix);
        // When isEdit is false the gesture matrix is kept and reapplied on top of the recomputed
        // base.
        if (isEdit)
        {
            transformationMatrix.reset();
            currentTranslation[0] = 0;
            currentTranslation[1] = 0;
            currentScale = 1;
            currentRotation = 0;
        }

        // Same aspect ratio as the view: shrink slightly so the image does not fill it edge to edge
        if ((isEdit || transformationMatrix.isIdentity()) && FloatUtil.round(width / (float) height, 2) == FloatUtil.round(bitmapWidth / (float) bitmapHeight, 2) && borderType != BORDER_STYLE)
        {
            transformationMatrix.postScale(0.9f, 0.9f);
            transformationMatrix.postTranslate(width * 0.05f, height * 0.05f);
            currentScale = 0.9f;
            currentRotation = 0;
        }

        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
        invalidate();
    }

    public void setPaletteBorderColor(boolean isPaletteBorderColor)
    {
        this.isPaletteBorderColor = isPaletteBorderColor;
    }

    public void setPickerBorderColor(boolean isPickerBorderColor)
    {
        this.isPickerBorderColor = isPickerBorderColor;
    }

    /**
     * Sets an absolute zoom with dScale = zoom / currentScale, e.g. 3 from 2 gives 1.5. The same
     * limits apply, so 20 from 2 becomes 10 / 2 = 5. The listener is not called.
     */
    public void setScale(float zoom)
    {
        dScale = zoom / currentScale;

        if (currentScale * dScale > MAX_SCALE)
            dScale = MAX_SCALE / currentScale;
        else if (currentScale * dScale < MIN_SCALE)
            dScale = MIN_SCALE / currentScale;

        currentScale = currentScale * dScale;
        transformationMatrix.postScale(dScale, dScale, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
        invalidate();
    }

    public void setShaderBg(int drawableId)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), drawableId);
        bgObject = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = drawableId;
        imagePath = null;
        blurImagePath = null;
        blurBitmap = null;
        blurProgress = 0;
        invalidate();
    }

    /**
     * Alpha is recomputed from shadowOpacity, so the alpha of the given colour is ignored.
     */
    public void setShadowColor(int shadowColor)
    {
        this.shadowColor = shadowColor;
        shadowPaint.setColor(ColorUtils.setAlphaComponent(shadowColor, (int) (255 * (shadowOpacity / 100f))));
        invalidate();
    }

    public void setShadowOpacity(int shadowOpacity)
    {
        this.shadowOpacity = shadowOpacity;
        shadowPaint.setColor(ColorUtils.setAlphaComponent(shadowColor, (int) (255 * (shadowOpacity / 100f))));
        invalidate();
    }

    /**
     * Size 0 removes the mask filter, since BlurMaskFilter requires a positive radius; onDraw also
     * skips the shadow at 0.
     */
    public void setShadowSize(int shadowSize)
    {
        this.shadowSize = shadowSize;
        if (shadowSize == 0)
            shadowPaint.setMaskFilter(null);
        else
            shadowPaint.setMaskFilter(new BlurMaskFilter(this.shadowSize, BlurMaskFilter.Blur.SOLID));
        invalidate();
    }

    /**
     * A null or unrecognised bgObject draws nothing. The shared paint is given the shader for a
     * Shader background, and the shader is cleared before a bitmap is drawn so the bitmap itself
     * is painted.
     */
    private void drawBackground(Canvas canvas)
    {
        if (bgObject instanceof Integer)
            canvas.drawColor((int) bgObject);
        else if (bgObject instanceof Drawable)
        {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        }
        else if (bgObject instanceof Shader)
        {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        else if (bgObject instanceof Bitmap)
        {
            paint.setShader(null);
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, paint);
        }
    }

    /**
     * With no gestures applied, the base toggles between fit-inside and fill; otherwise it returns
     * to fit-inside. BORDER_STYLE keeps the base and only clears the gestures. Gesture state then
     * resets, so matrixTemp is just the base and the 0.9 shrink is not reapplied.
     */
    @Override
    protected void doubleTap()
    {
        // Toggle between fit-inside and fill when untransformed, otherwise reset to fit-inside
        if (borderType != BORDER_STYLE)
        {
            if (transformationMatrix.isIdentity())
            {
                if (originalMatrix.equals(defaultMinMatrix))
                    originalMatrix.set(defaultMaxMatrix);
                else
                    originalMatrix.set(defaultMinMatrix);
            }
            else
                originalMatrix.set(defaultMinMatrix);
        }

        currentTranslation[0] = 0;
        currentTranslation[1] = 0;
        currentScale = 1;
        currentRotation = 0;
        transformationMatrix.reset();
        matrixTemp.set(originalMatrix);
        setBitmapRect();
        invalidate();

        if (onZoomListener != null)
            onZoomListener.onZoom(currentScale);
    }
}
