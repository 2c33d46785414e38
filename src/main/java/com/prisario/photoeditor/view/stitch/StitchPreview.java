/*
 * Draws a preview of photos stitched end to end, scaled to fit the view while keeping the stitched
 * image's aspect ratio. show stores the photo list, direction and border settings, then requests a
 * redraw. onDraw works everything out again from the current view size on each frame. It places
 * the visible (clipped) part of each photo after the previous one and writes that on-screen
 * rectangle back into the photo's preview rect. It then draws border lines over those rects. The
 * photos' show rects give the full stitched size in image units, while their preview rects hold
 * the screen coordinates computed here.
 */
package com.prisario.photoeditor.view.stitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.entity.StitchPhoto;

import java.util.List;

import com.lb.library.CollectionUtils;

public class StitchPreview extends View {
    /**
     * Held by reference from show, so changes the caller makes to this list appear at the next
     * draw.
     */
    private List<StitchPhoto> stitchPhotos;
    private int viewWidth, viewHeight;

    /**
     * 1 stacks photos top to bottom; any other value lays them out left to right.
     */
    private int orientation = 1;
    /**
     * Transparent, the default, turns border drawing off.
     */
    private int borderColor = Color.TRANSPARENT;
    /**
     * Border width in stitched-image units; onDraw multiplies it by the fit scale before drawing.
     */
    private int realBorderWidth;

    private Matrix drawMatrix = new Matrix();
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StitchPreview(Context context) {
        this(context, null);
    }

    public StitchPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StitchPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }


    /**
     * The last photo's show-rect bottom is taken as the full stitched height, so the list must be
     * non-empty; onDraw calls this only after its empty check.
     */
    private int getImageHeight() {
        return stitchPhotos.get(stitchPhotos.size() - 1).getShowRect().bottom;
    }

    /**
     * The last photo's show-rect right edge is taken as the full stitched width.
     */
    private int getImageWidth() {
        return stitchPhotos.get(stitchPhotos.size() - 1).getShowRect().right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (CollectionUtils.isEmpty(stitchPhotos)) {
            return;
        }
        // Fit the stitched image inside the view: an image wider than the view is limited by
        // width, otherwise by height. E.g. a view of 1000x2000 (ratio 0.5) with an image of
        // 500x2000 (ratio 0.25) takes the else branch: targetHeight 2000, scale 1, targetWidth
        // 500.
        float viewWindowRatio = (float) viewWidth / viewHeight;
        float imageRatio = (float) getImageWidth() / getImageHeight();
        int targetWidth, targetHeight;
        float scale;
        if (imageRatio > viewWindowRatio) {
            // 图片宽一点，使用view宽计算缩放比
            targetWidth = viewWidth;
            targetHeight = (int) (targetWidth / imageRatio);
            scale = (float) targetWidth / getImageWidth();
        } else {
            // 图片高一点，使用view高计算缩放比
            targetHeight = viewHeight;
            scale = (float) targetHeight / getImageHeight();
            targetWidth = (int) (targetHeight * imageRatio);
        }

        // orientation 为 1 时竖向拼接，currentStart 为当前图片在拼接方向上的起点
        float currentStart = (orientation == 1)
                ? (viewHeight - targetHeight) / 2f : (viewWidth - targetWidth) / 2f;
        // currentStart begins at the centering margin, e.g. (2000 - 2000) / 2 = 0 in the example
        // above, and each photo's visible length is added to it. A photo with no bitmap is skipped
        // without advancing it or updating its preview rect.
        for (int i = 0; i < stitchPhotos.size(); i++) {
            StitchPhoto photo = stitchPhotos.get(i);
            if (photo.getBitmap() == null) {
                continue;
            }
            RectF showRect = photo.getPreviewShowRect();
            float end;
            if (orientation == 1) {
                // Vertical: every photo is scaled to the same on-screen width. The top is pulled
                // up by the clipped-off top share of the scaled height, and end adds the share
                // that remains. E.g. a bitmap 1000 tall at bitmapScale 0.5, maxHeight 1000,
                // clipTop 100, clipBottom 200 gives top = start - 50 and end = start + 350.
                float bitmapScale = (float) targetWidth / photo.getBitmap().getWidth();
                float left = (viewWidth - targetWidth) / 2f;
                float top = currentStart - bitmapScale * photo.getBitmap().getHeight() * photo.getClipTop() / photo.getMaxHeight();
                end = currentStart + bitmapScale * photo.getBitmap().getHeight() * (photo.getMaxHeight() - photo.getClipTop() - photo.getClipBottom()) / photo.getMaxHeight();

                // The preview rect spans the centered target width and this photo's visible run;
                // it is used below for clipping and again for the borders.
                showRect.set((viewWidth - targetWidth) / 2f, currentStart, viewWidth - (viewWidth - targetWidth) / 2f, end);
                drawMatrix.setScale(bitmapScale, bitmapScale);
                drawMatrix.postTranslate(left, top);
            } else {

                // Horizontal form of the branch above: equal on-screen height, left shifted back
                // by the clipped-left share, end advanced by the unclipped share of the width.
                float bitmapScale = (float) targetHeight / photo.getBitmap().getHeight();
                float left = currentStart - bitmapScale * photo.getBitmap().getWidth() * photo.getClipLeft() / photo.getMaxWidth();
                float top = (viewHeight - targetHeight) / 2f;
                end = currentStart + bitmapScale * photo.getBitmap().getWidth() * (photo.getMaxWidth() - photo.getClipLeft() - photo.getClipRight()) / photo.getMaxWidth();
                showRect.set(currentStart, (viewHeight - targetHeight) / 2f, end, viewHeight - (viewHeight - targetHeight) / 2f);
                drawMatrix.setScale(bitmapScale, bitmapScale);
                drawMatrix.postTranslate(left, top);
            }
            // Clipping to the preview rect hides the clipped-off edges of the bitmap, and
            // save/restore keeps that clip from affecting the next photo.
            canvas.save();
            canvas.clipRect(showRect);
            canvas.drawBitmap(photo.getBitmap(), drawMatrix, bitmapPaint);
            canvas.restore();
            currentStart = end;
        }
        // 绘制边框
        if (borderColor != Color.TRANSPARENT && realBorderWidth != 0) {
            // Scale the border into screen pixels by the same factor as the image, e.g. width 10
            // at scale 0.5 draws a 5 px stroke.
            float drawBorderWidth = realBorderWidth * scale;
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(drawBorderWidth);
            for (int i = 0; i < stitchPhotos.size(); i++) {
                StitchPhoto photo = stitchPhotos.get(i);
                RectF showRect = photo.getPreviewShowRect();
                // Outer edges are inset by half the stroke so the whole line lands inside the
                // picture. Seams between neighbouring photos are drawn on the shared edge so the
                // stroke straddles both. A single photo gets both ends inset, the first only its
                // start, the last only its end.
                if (orientation == 1) {
                    if (stitchPhotos.size() == 1) {
                        canvas.drawLine(showRect.left, showRect.top + drawBorderWidth / 2, showRect.right, showRect.top + drawBorderWidth / 2, borderPaint);
                        canvas.drawLine(showRect.left, showRect.bottom - drawBorderWidth / 2, showRect.right, showRect.bottom - drawBorderWidth / 2, borderPaint);
                    } else if (i == 0) {
                        canvas.drawLine(showRect.left, showRect.top + drawBorderWidth / 2, showRect.right, showRect.top + drawBorderWidth / 2, borderPaint);
                        canvas.drawLine(showRect.left, showRect.bottom, showRect.right, showRect.bottom, borderPaint);
                    } else if (i == stitchPhotos.size() - 1) {
                        canvas.drawLine(showRect.left, showRect.top, showRect.right, showRect.top, borderPaint);
                        canvas.drawLine(showRect.left, showRect.bottom - drawBorderWidth / 2, showRect.right, showRect.bottom - drawBorderWidth / 2, borderPaint);
                    } else {
                        canvas.drawLine(showRect.left, showRect.top, showRect.right, showRect.top, borderPaint);
                        canvas.drawLine(showRect.left, showRect.bottom, showRect.right, showRect.bottom, borderPaint);
                    }
                    // In a vertical stitch the side edges are always outer edges, so they are
                    // always inset by half the stroke.
                    canvas.drawLine(showRect.left + drawBorderWidth / 2, showRect.top, showRect.left + drawBorderWidth / 2, showRect.bottom, borderPaint);
                    canvas.drawLine(showRect.right - drawBorderWidth / 2, showRect.top, showRect.right - drawBorderWidth / 2, showRect.bottom, borderPaint);
                } else {
                    if (stitchPhotos.size() == 1) {
                        canvas.drawLine(showRect.left + drawBorderWidth / 2, showRect.top, showRect.left + drawBorderWidth / 2, showRect.bottom, borderPaint);
                        canvas.drawLine(showRect.right - drawBorderWidth / 2, showRect.top, showRect.right - drawBorderWidth / 2, showRect.bottom, borderPaint);
                    } else if (i == 0) {
                        canvas.drawLine(showRect.left + drawBorderWidth / 2, showRect.top, showRect.left + drawBorderWidth / 2, showRect.bottom, borderPaint);
                        canvas.drawLine(showRect.right, showRect.top, showRect.right, showRect.bottom, borderPaint);
                    } else if (i == stitchPhotos.size() - 1) {
                        canvas.drawLine(showRect.left, showRect.top, showRect.left, showRect.bottom, borderPaint);
                        canvas.drawLine(showRect.right - drawBorderWidth / 2, showRect.top, showRect.right - drawBorderWidth / 2, showRect.bottom, borderPaint);
                    } else {
                        canvas.drawLine(showRect.left, showRect.top, showRect.left, showRect.bottom, borderPaint);
                        canvas.drawLine(showRect.right, showRect.top, showRect.right, showRect.bottom, borderPaint);
                    }
                    // In a horizontal stitch the top and bottom are always outer edges, so they
                    // are always inset.
                    canvas.drawLine(showRect.left, showRect.top + drawBorderWidth / 2, showRect.right, showRect.top + drawBorderWidth / 2, borderPaint);
                    canvas.drawLine(showRect.left, showRect.bottom - drawBorderWidth / 2, showRect.right, showRect.bottom - drawBorderWidth / 2, borderPaint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only recorded here; onDraw works out the layout from these values on every frame.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every touch gesture while doing nothing with it.
        return true;
    }

    /**
     * Replaces all display settings at once and redraws; a null or empty list makes onDraw draw
     * nothing.
     */
    public void show(List<StitchPhoto> stitchPhotos, int orientation, int borderColor, int
            realBorderWidth) {
        this.stitchPhotos = stitchPhotos;
        this.orientation = orientation;
        this.borderColor = borderColor;
        this.realBorderWidth = realBorderWidth;
        invalidate();
    }
}
