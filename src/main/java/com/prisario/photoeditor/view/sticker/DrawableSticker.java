package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import draft.DrawableStickerEntity;
import draft.ImageStickerConfig;
import draft.StickerConfig;
import sticker.Sticker;

/**
 * A sticker showing a drawable loaded from an image file (sticker packs, recent stickers,
 * cut-outs). It is drawn at the drawable's own size through the sticker matrix. Drafts store it as
 * its file path with placement, alpha and flips; the three draft formats of the editors share one
 * layout (ImageStickerConfig).
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;
    private final String path;

    public DrawableSticker(Drawable drawable, String path) {
        this.drawable = drawable;
        this.path = path;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int getWidth() {
        return Math.max(drawable.getIntrinsicWidth(), 1);
    }

    @Override
    public int getHeight() {
        return Math.max(drawable.getIntrinsicHeight(), 1);
    }

    @Override
    public void draw(Canvas canvas, int viewWidth, int viewHeight) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(getAlpha());
        drawable.draw(canvas);
        canvas.restore();
    }

    public ImageStickerConfig toConfig() {
        return fillConfig(new ImageStickerConfig());
    }

    public StickerConfig getConfig() {
        return fillConfig(new StickerConfig());
    }

    public DrawableStickerEntity getDrawableEntity() {
        return fillConfig(new DrawableStickerEntity());
    }

    public void setDrawableEntity(DrawableStickerEntity entity) {
        restoreFromConfig(entity);
    }

    /**
     * Puts back placement, alpha and flips saved by toConfig, getConfig or getDrawableEntity.
     */
    public void restoreFromConfig(ImageStickerConfig config) {
        if (config.getMatrixValues() != null && config.getMatrixValues().length == 9) {
            Matrix matrix = new Matrix();
            matrix.setValues(config.getMatrixValues());
            setMatrix(matrix);
        }
        setAlpha(config.getAlpha());
        setFlippedHorizontally(config.isFlippedHorizontally());
        setFlippedVertically(config.isFlippedVertically());
    }

    private <T extends ImageStickerConfig> T fillConfig(T config) {
        float[] values = new float[9];
        getMatrix().getValues(values);
        config.setPath(path);
        config.setMatrixValues(values);
        config.setAlpha(getAlpha());
        config.setFlippedHorizontally(isFlippedHorizontally());
        config.setFlippedVertically(isFlippedVertically());
        return config;
    }
}
