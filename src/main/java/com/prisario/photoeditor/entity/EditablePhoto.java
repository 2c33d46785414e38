package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.lfj.crop.CropConfig;

import editor.PhotoEditor;
import filter.AdjustFilter;
import filter.ImageFilter;

/**
 * A picked photo in one of the multi-photo editors, with its editing state: the path of the file
 * shown (the photo's own file, or a cropped or mosaic copy), the crop settings, the filters and
 * the bitmap loaded for it. The filters form the transformation the bitmap is loaded with.
 */
public class EditablePhoto {
    private final Photo photo;
    private String realPath;
    private CropConfig cropConfig;
    private PhotoEditor editor;
    private Bitmap bitmap;

    public EditablePhoto(Context context, Photo photo) {
        this.photo = photo;
        this.realPath = photo.getData();
        this.editor = new PhotoEditor(context);
    }

    public Photo getPhoto() {
        return photo;
    }

    /**
     * The picked file, whatever crop or mosaic copy is shown instead.
     */
    public String getPath() {
        return photo.getData();
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageFilter getFilter() {
        return editor.getFilterItem();
    }

    public int getFilterSetPosition() {
        return editor.getRotation();
    }

    public ImageFilter getGlitchFilter() {
        return editor.getCropItem();
    }

    public ImageFilter getAdjustFilter() {
        return editor.getCurrentItem();
    }

    public void setFilter(Context context, ImageFilter filter, int filterSetPosition) {
        editor = editor.applyItem(context, filter, filterSetPosition);
    }

    public void setGlitchFilter(Context context, ImageFilter filter) {
        editor = editor.applyItemOnly(context, filter);
    }

    public void setAdjustFilter(Context context, AdjustFilter adjustFilter) {
        editor = editor.applyAdjustment(context, adjustFilter);
    }

    /**
     * Draws the filters onto a loaded bitmap (see ImageLoader.loadBitmap).
     */
    public Transformation<Bitmap> getTransformation() {
        return editor;
    }
}
