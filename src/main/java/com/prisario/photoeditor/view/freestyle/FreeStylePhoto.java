/*
 * Holds one collage photo with its editing state. The data path starts as the photo's data and can
 * be replaced. A PhotoEditor is created per photo, and the bitmap and crop configuration start
 * null until callers set them. Every apply method stores the editor the call returns, so callers
 * should read getEditor again after applying.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;

import com.prisario.photoeditor.entity.Photo;
import com.lfj.crop.CropConfig;

import filter.AdjustFilter;
import filter.ImageFilter;
import editor.PhotoEditor;

public class FreeStylePhoto {

    protected String dataPath;
    private Photo photo;
    private CropConfig cropConfig;

    private PhotoEditor editor;

    private Bitmap bitmap;

    public FreeStylePhoto(Context context, Photo photo) {
        this.photo = photo;
        this.dataPath = photo.getData();
        this.editor = new PhotoEditor(context);
    }

    public ImageFilter getCurrentItem() {
        return editor.getCurrentItem();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public ImageFilter getCropItem() {
        return editor.getCropItem();
    }

    public int getRotation() {
        return editor.getRotation();
    }

    public ImageFilter getFilterItem() {
        return editor.getFilterItem();
    }

    public ImageFilter getFilter() {
        return getFilterItem();
    }

    public int getFilterSetPosition() {
        return getRotation();
    }

    public ImageFilter getGlitchFilter() {
        return getCropItem();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getDataPath() {
        return dataPath;
    }

    /**
     * The picked file, whatever crop or mosaic copy dataPath points to.
     */
    public String getOriginalPath() {
        return photo.getData();
    }

    public PhotoEditor getEditor() {
        return editor;
    }

    public void applyAdjustment(Context context, AdjustFilter adjust) {
        // The field takes the instance returned by the call, which becomes the editor for later
        // calls.
        editor = editor.applyAdjustment(context, adjust);

    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCropConfig(CropConfig config) {
        this.cropConfig = config;
    }

    public void applyItem(Context context, ImageFilter item, int position) {
        editor = editor.applyItem(context, item, position);
    }

    public void applyItemOnly(Context context, ImageFilter item) {
        editor = editor.applyItemOnly(context, item);
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setEditPath(String path) {
        setDataPath(path);
    }
}
