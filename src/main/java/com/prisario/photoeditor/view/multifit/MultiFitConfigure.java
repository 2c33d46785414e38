/*
 * Holds the editing settings for one image in the multi-fit editor: its background, user scale,
 * border, shadow, filters and frame, plus the matrices that fit bitmaps into a square of viewSize
 * pixels. The background lives in bgObject as an Integer color, a gradient object from
 * BackgroundDrawables, a repeating BitmapShader or a Bitmap. setColorBg, setGradientBg,
 * setShaderBg, setImagePath and setBlurImagePath reset the fields of the other kinds, so one kind
 * is recorded at a time. Setters that store a Bitmap in bgObject also refit bgMatrix to it.
 * getBgParams and setBgParams copy the background fields out and back in, and MultiFitView reads
 * the rest through the getters when it refreshes.
 */
package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.BackgroundConfigurable;

import filter.AdjustFilter;
import filter.ImageFilter;

import color.GradientColorEntity;

import utils.BackgroundDrawables;
import utils.BitmapBlurUtils;

public class MultiFitConfigure implements BackgroundConfigurable {
    // 视图的大小
    private int viewSize;
    // 背景
    private Object bgObject;
    // 是否所有图片使用相同背景
    private boolean isSameBg;
    // 是否取色器颜色
    private boolean isPickerColor;
    /**
     * Set only while a gradient background is active; every other background setter clears it.
     */
    private GradientColorEntity gradientColorEntity;
    /**
     * Resource id of the tiled shader background, 0 for other kinds; kept so BgParams can carry
     * the id next to the built shader.
     */
    private int shaderDrawableId;
    /**
     * Path of the chosen background image; the bitmap itself reaches bgObject separately through
     * setImageBg.
     */
    private String imagePath;
    private String blurImagePath;
    /**
     * Unblurred source for blur backgrounds; setBlurProgress blurs this each time instead of
     * blurring the current bgObject again.
     */
    private Bitmap blurBitmap;
    private int blurProgress;

    /**
     * Maps a Bitmap background into the square; MultiFitView draws bgObject with it, and
     * setBackgroundBitmapFitView rebuilds it.
     */
    private Matrix bgMatrix;

    // 缩放
    private float scale = 1f;

    // 边框颜色
    private int borderColor = Color.BLACK;
    // 边框宽度比例
    private int borderWidthRatio = 0;

    // 阴影颜色
    private int shadowColor = Color.BLACK;

    // 阴影大小
    private int shadowSize = 50;

    // 阴影透明度
    private int shadowOpacity = 50;

    // 滤镜
    private ImageFilter mFilter;
    private int mFilterSetPosition;
    private AdjustFilter adjustFilter;
    // 故障滤镜
    private ImageFilter glitchFilter;

    // 相框
    private FrameBean.Frame frame;
    private Context context;

    /**
     * Starts with a plain white background not taken from the color picker; the matrix is created
     * afterwards, which works because setColorBg does not touch it.
     */
    public MultiFitConfigure(Context context, int viewSize) {
        this.context = context;
        this.viewSize = viewSize;
        setColorBg(Color.WHITE, false);
        this.bgMatrix = new Matrix();
    }

    public ImageFilter getAdjustFilter() {
        return adjustFilter;
    }

    public Matrix getBgMatrix() {
        return bgMatrix;
    }

    public Object getBgObject() {
        return bgObject;
    }

    /**
     * bgMatrix is not part of the snapshot, which is why setBgParams refits it.
     */
    public BgParams getBgParams() {
        return new BgParams(bgObject, isSameBg, isPickerColor, gradientColorEntity, shaderDrawableId, imagePath, blurImagePath, blurBitmap, blurProgress);
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidthRatio() {
        return borderWidthRatio;
    }

    public ImageFilter getFilter() {
        return mFilter;
    }

    public int getFilterSetPosition() {
        return mFilterSetPosition;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    public GradientColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Cover fit: scales the bitmap uniformly until it fills width by height and centers it, so the
     * overflowing side is cropped. Example: target 1000x500 (ratio 2) and bitmap 400x400 (ratio 1)
     * take the first branch, scale 2.5, scaled height 1000, y = (500 - 1000) / 2 = -250.
     */
    public Matrix getOutBgMatrix(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        float widthRatio = width / (float) height;
        float bitmapRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        if (widthRatio > bitmapRatio) {
            float scale = width / (float) bitmap.getWidth();
            float y = (height - bitmap.getHeight() * scale) / 2;
            matrix.postScale(scale, scale);
            matrix.postTranslate(0, y);
        } else {
            float scale = height / (float) bitmap.getHeight();
            float x = (width - bitmap.getWidth() * scale) / 2;
            matrix.postScale(scale, scale);
            matrix.postTranslate(x, 0);
        }
        return matrix;
    }

    /**
     * Contain fit: scales the bitmap uniformly until it fits inside newWidth by newHeight, centers
     * it, then applies the user scale about the center. Example: target 1000x500 and bitmap
     * 400x400 take the first branch, scale 500 / 400 = 1.25, x = (1000 - 500) / 2 = 250.
     */
    public Matrix getOutBitmapMatrix(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        float widthRatio = newWidth / (float) newHeight;
        float bitmapRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        if (widthRatio > bitmapRatio) {
            float scale = newHeight / (float) bitmap.getHeight();
            float x = (newWidth - bitmap.getWidth() * scale) / 2;
            matrix.postScale(scale, scale);
            matrix.postTranslate(x, 0);
        } else {
            float scale = newWidth / (float) bitmap.getWidth();
            float y = (newHeight - bitmap.getHeight() * scale) / 2;
            matrix.postScale(scale, scale);
            matrix.postTranslate(0, y);
        }
        // The branch-local scale variables are out of scope here, so this is the scale field; a
        // value of 1 leaves the fitted matrix unchanged.
        matrix.postScale(scale, scale, newWidth / 2f, newHeight / 2f);
        return matrix;
    }

    public float getScale() {
        return scale;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowOpacity() {
        return shadowOpacity;
    }

    public int getShadowSize() {
        return shadowSize;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    public boolean isSameBg() {
        return isSameBg;
    }

    public void setAdjustFilter(AdjustFilter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    /**
     * Cover-fits the Bitmap in bgObject into the viewSize square, so bgObject must hold a Bitmap.
     * The left side of the test is always 1: a portrait bitmap is scaled by width and centered
     * vertically, anything else by height. Example: 300x600 bitmap, viewSize 900, scale 3, scaled
     * height 1800, y = (900 - 1800) / 2 = -450.
     */
    public void setBackgroundBitmapFitView() {
        Bitmap bitmap = (Bitmap) bgObject;
        bgMatrix.reset();
        if ((float) viewSize / (float) viewSize > (float) bitmap.getWidth() / (float) bitmap.getHeight()) {
            float scale = (float) viewSize / (float) bitmap.getWidth();
            float y = (float) (viewSize - bitmap.getHeight() * scale) / 2;
            bgMatrix.postScale(scale, scale);
            bgMatrix.postTranslate(0, y);
        } else {
            float scale = (float) viewSize / (float) bitmap.getHeight();
            float x = (float) (viewSize - bitmap.getWidth() * scale) / 2;
            bgMatrix.postScale(scale, scale);
            bgMatrix.postTranslate(x, 0);
        }
    }

    public void setBgParams(BgParams params) {
        this.bgObject = params.getBgObject();
        this.isSameBg = params.isSameBg();
        this.isPickerColor = params.isPickerColor();
        this.gradientColorEntity = params.getGradientColorEntity();
        this.shaderDrawableId = params.getShaderDrawableId();
        this.imagePath = params.getImagePath();
        this.blurImagePath = params.getBlurImagePath();
        this.blurBitmap = params.getBlurBitmap();
        this.blurProgress = params.getBlurProgress();
        // Only bitmap backgrounds use bgMatrix, and the snapshot does not carry it, so it is
        // rebuilt here.
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView();
        }
    }

    /**
     * Stores the blur source only; the background does not change until setBlurProgress.
     */
    public void setBlurBg(Bitmap bitmap) {
        blurBitmap = bitmap;
    }

    /**
     * Switches to the blur kind without clearing bgObject, blurBitmap or blurProgress, so the
     * previous background stays until setBlurProgress runs.
     */
    public void setBlurImagePath(String path) {
        this.isSameBg = true;
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = path;
    }

    /**
     * Re-blurs from blurBitmap, which setBlurBg must have supplied, passing progress * 25 to
     * BitmapBlurUtils.blur, so progress 4 gives 100. When isSameBg is false the level is only
     * recorded.
     */
    public void setBlurProgress(int progress) {
        if (isSameBg) {
            this.bgObject = BitmapBlurUtils.blur(blurBitmap, progress * 25);
            setBackgroundBitmapFitView();
        }
        this.blurProgress = progress;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setBorderWidthRatio(int borderWidthRatio) {
        this.borderWidthRatio = borderWidthRatio;
    }

    /**
     * The int is boxed, and MultiFitView recognises a color background by checking for Integer.
     */
    public void setColorBg(int color, boolean isPickerColor) {
        this.bgObject = color;
        this.isSameBg = true;
        this.isPickerColor = isPickerColor;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    public void setFilter(ImageFilter mFilter, int mFilterSetPosition) {
        this.mFilter = mFilter;
        this.mFilterSetPosition = mFilterSetPosition;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public void setGlitchFilter(ImageFilter filter) {
        this.glitchFilter = filter;
    }

    public void setGradientBg(GradientColorEntity gradientColorEntity) {
        // Type 0 builds a linear gradient from colors and positions; any other type builds a
        // radial one sized to viewSize.
        if (gradientColorEntity.getType() == 0) {
            this.bgObject = BackgroundDrawables.createLinearBackground(gradientColorEntity.getColors(), gradientColorEntity.getPositions());
        } else {
            this.bgObject = BackgroundDrawables.createRadialBackground(gradientColorEntity.getColors(), viewSize);
        }
        this.isSameBg = true;
        this.isPickerColor = false;
        this.gradientColorEntity = gradientColorEntity;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    /**
     * Replaces only the bitmap and its fit; the flags and path set by setImagePath stay as they
     * are.
     */
    @Override
    public void setImageBg(Bitmap bitmap) {
        this.bgObject = bitmap;
        setBackgroundBitmapFitView();
    }

    /**
     * Records the path and clears the other kinds but leaves bgObject, so the old background shows
     * until setImageBg delivers the bitmap.
     */
    public void setImagePath(String path) {
        this.isSameBg = true;
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = path;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    /**
     * A null bgObject makes MultiFitView draw no shared background.
     */
    public void setNotSameBg() {
        this.bgObject = null;
        this.isSameBg = false;
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The resource bitmap tiles with REPEAT in both directions, and the id is kept so getBgParams
     * can carry it.
     */
    public void setShaderBg(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        this.bgObject = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.isSameBg = true;
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = resId;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowOpacity(int shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
    }

    public void setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
    }
}
