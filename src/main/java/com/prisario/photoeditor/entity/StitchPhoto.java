package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A photo in a stitched picture. maxWidth and maxHeight are its size in the stitch, where every
 * photo is scaled to the same width (vertical stitch) or height (horizontal stitch); the clip
 * values trim that size on each side. showRect is the visible part in stitch coordinates, and
 * previewShowRect where the preview last drew it.
 */
public class StitchPhoto extends EditablePhoto {
    private int maxWidth;
    private int maxHeight;
    private int clipLeft;
    private int clipTop;
    private int clipRight;
    private int clipBottom;
    private final Rect showRect = new Rect();
    private final RectF previewShowRect = new RectF();

    public StitchPhoto(Context context, Photo photo) {
        super(context, photo);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public int getClipLeft() {
        return clipLeft;
    }

    public int getClipTop() {
        return clipTop;
    }

    public int getClipRight() {
        return clipRight;
    }

    public int getClipBottom() {
        return clipBottom;
    }

    public void setClip(int left, int top, int right, int bottom) {
        clipLeft = left;
        clipTop = top;
        clipRight = right;
        clipBottom = bottom;
    }

    public Rect getShowRect() {
        return showRect;
    }

    public RectF getPreviewShowRect() {
        return previewShowRect;
    }
}
