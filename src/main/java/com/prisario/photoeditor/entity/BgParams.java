package com.prisario.photoeditor.entity;

import android.graphics.Bitmap;

import color.GradientColorEntity;

/**
 * Snapshot of a background: what is drawn (bgObject: an Integer colour, Drawable, Shader or
 * Bitmap) and where it came from (picker colour, gradient, tiled matte, picture path, blurred
 * picture). Panels take one when they open and restore it when they are left without confirming.
 * sameBg is the multi-fit flag for one background shared by all photos.
 */
public class BgParams {
    private final Object bgObject;
    private final boolean sameBg;
    private final boolean pickerColor;
    private final GradientColorEntity gradientColorEntity;
    private final int shaderDrawableId;
    private final String imagePath;
    private final String blurImagePath;
    private final Bitmap blurBitmap;
    private final int blurProgress;

    public BgParams(Object bgObject, boolean pickerColor, GradientColorEntity gradientColorEntity, int shaderDrawableId,
                    String imagePath, String blurImagePath, Bitmap blurBitmap, int blurProgress) {
        this(bgObject, true, pickerColor, gradientColorEntity, shaderDrawableId, imagePath, blurImagePath, blurBitmap, blurProgress);
    }

    public BgParams(Object bgObject, boolean sameBg, boolean pickerColor, GradientColorEntity gradientColorEntity,
                    int shaderDrawableId, String imagePath, String blurImagePath, Bitmap blurBitmap, int blurProgress) {
        this.bgObject = bgObject;
        this.sameBg = sameBg;
        this.pickerColor = pickerColor;
        this.gradientColorEntity = gradientColorEntity;
        this.shaderDrawableId = shaderDrawableId;
        this.imagePath = imagePath;
        this.blurImagePath = blurImagePath;
        this.blurBitmap = blurBitmap;
        this.blurProgress = blurProgress;
    }

    public Object getBgObject() {
        return bgObject;
    }

    public boolean isSameBg() {
        return sameBg;
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    public GradientColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    public int getBlurProgress() {
        return blurProgress;
    }
}
