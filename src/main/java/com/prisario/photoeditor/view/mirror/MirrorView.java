/*
 * Shows one bitmap repeated 2, 3 or 4 times around the view center, each copy optionally flipped
 * horizontally, vertically or both, with the whole group rotated by a set angle. initBitmap
 * supplies the source, then setMirrorEntity applies the layout parameters and calls init, which
 * sizes the cells, scales the source, centers a crop window and places each cell's rectangle.
 * onDraw draws the same crop window into every cell, and dragging pans that shared window, so all
 * copies move together. An optional overlay is drawn on top without rotation, and createBitmap
 * renders the whole view into a new bitmap for export.
 */
package com.prisario.photoeditor.view.mirror;

import app.layout.model.MirrorParams;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.BitmapUtils;

public class MirrorView extends View {
    // 0-没有翻转，1-水平翻转，2-垂直翻转，3-水平垂直翻转
    private static final int TYPE_DEFAULT = 0, TYPE_HORIZONTAL = 1, TYPE_VERTICAL = 2, TYPE_HORIZONTAL_VERTICAL = 3;
    /**
     * HORIZONTAL puts the copies in one row; VERTICAL stacks them in a column, except four copies,
     * which form a 2x2 grid.
     */
    private static final int HORIZONTAL = 0, VERTICAL = 1;
    /**
     * Flip mode per copy. drawImage treats 1, 2 and 3 as horizontal, vertical and both, and any
     * other value as no flip.
     */
    private int oneImageType, twoImageType, threeImageType, fourImageType;
    private int orientation, imageNumber;

    private Bitmap originBitmap, overBitmap;

    private int viewWidth, viewHeight;
    private PointF lastClickPoint = new PointF();
    /**
     * Crop window in the scaled source bitmap's pixels. It is shared by every copy, so a pan moves
     * all copies alike.
     */
    private Rect showImageRect = new Rect();
    /**
     * Destination cells, relative to the view center, because onDraw translates the origin there
     * before drawing.
     */
    private Rect oneDrawRect = new Rect(), twoDrawRect = new Rect(), threeDrawRect = new Rect(), fourDrawRect = new Rect();

    /**
     * Size of the scaled source bitmap, which the crop window is clamped to.
     */
    private int imageWidth, imageHeight;
    /**
     * Size of one cell in view pixels.
     */
    private int showImageWidth, showImageHeight;
    private float rotateDegree;

    private Paint paint = new Paint();

    public MirrorView(Context context) {
        this(context, null);
    }

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setFilterBitmap(true);
    }

    /**
     * Pushes the crop window back inside the source while keeping its size, checking each side in
     * turn. For example, with an 800 px wide image and a 300 px window, left -20 becomes 0..300,
     * and right 820 becomes 500..800.
     */
    private void checkShowImageRect() {
        if (showImageRect.left < 0) {
            showImageRect.left = 0;
            showImageRect.right = showImageWidth;
        }
        if (showImageRect.right > imageWidth) {
            showImageRect.right = imageWidth;
            showImageRect.left = imageWidth - showImageWidth;
        }
        if (showImageRect.top < 0) {
            showImageRect.top = 0;
            showImageRect.bottom = showImageHeight;
        }
        if (showImageRect.bottom > imageHeight) {
            showImageRect.bottom = imageHeight;
            showImageRect.top = imageHeight - showImageHeight;
        }
    }

    /**
     * Mirrors the canvas about (offsetX, offsetY), which callers pass as the center of targetRect,
     * so the flipped copy lands back in its own cell.
     */
    private void drawImage(Canvas canvas, int type, int offsetX, int offsetY, Bitmap bitmap,
                           Rect sourceRect, Rect targetRect) {
        if (type == 1) {
            // save and restore keep this flip from carrying over to the next copy, which uses the
            // plain rotated canvas.
            canvas.save();
            canvas.scale(-1, 1, offsetX, offsetY);
            canvas.drawBitmap(bitmap, sourceRect, targetRect, paint);
            canvas.restore();
        } else if (type == 2) {
            canvas.save();
            canvas.scale(1, -1, offsetX, offsetY);
            canvas.drawBitmap(bitmap, sourceRect, targetRect, paint);
            canvas.restore();
        } else if (type == 3) {
            canvas.save();
            canvas.scale(-1, -1, offsetX, offsetY);
            canvas.drawBitmap(bitmap, sourceRect, targetRect, paint);
            canvas.restore();
        } else {
            canvas.drawBitmap(bitmap, sourceRect, targetRect, paint);
        }
    }

    /**
     * Requires viewWidth and viewHeight from onSizeChanged and a nonzero imageNumber, since the
     * view size is divided by the count.
     */
    private void init() {
        if (orientation == HORIZONTAL) {
            // The width is split among the copies; for example, a 900x900 view with three images
            // gives 300x900 cells.
            showImageWidth = viewWidth / imageNumber;
            showImageHeight = viewHeight;
        } else {
            // For example, a 900x900 view gives 450x450 cells with four images and 900x450 cells
            // with two.
            showImageWidth = viewWidth / (imageNumber == 4 ? 2 : 1);
            showImageHeight = viewHeight / (imageNumber == 4 ? 2 : imageNumber);
        }
        originBitmap = BitmapUtils.scaleBitmap(originBitmap, showImageWidth, showImageHeight);
        // The crop window is computed against the scaled bitmap's actual size, read back here.
        imageWidth = originBitmap.getWidth();
        imageHeight = originBitmap.getHeight();

        // A source that is relatively wider than a cell gets a window spanning its full height,
        // centered horizontally; otherwise the window spans the full width and is centered
        // vertically. For example, a 1200x900 bitmap with 300x900 cells has 1.33 > 0.33, giving
        // left 600-150=450, right 750, top 0 and bottom 900.
        if ((float) imageWidth / imageHeight > (float) showImageWidth / showImageHeight) {
            showImageRect.left = imageWidth / 2 - showImageWidth / 2;
            showImageRect.right = showImageRect.left + showImageWidth;
            showImageRect.top = 0;
            showImageRect.bottom = imageHeight;
        } else {
            showImageRect.left = 0;
            showImageRect.right = imageWidth;
            showImageRect.top = imageHeight / 2 - showImageHeight / 2;
            showImageRect.bottom = showImageRect.top + showImageHeight;
        }

        // Cells are laid out around the origin so that the group as a whole is centered; with
        // three copies, the middle one straddles the origin.
        int halfShowWidth = showImageWidth / 2;
        int halfShowHeight = showImageHeight / 2;
        if (imageNumber == 2) {
            if (orientation == HORIZONTAL) {
                oneDrawRect.set(-showImageWidth, -halfShowHeight, 0, halfShowHeight);
                twoDrawRect.set(0, -halfShowHeight, showImageWidth, halfShowHeight);
            } else {
                oneDrawRect.set(-halfShowWidth, -showImageHeight, halfShowWidth, 0);
                twoDrawRect.set(-halfShowWidth, 0, halfShowWidth, showImageHeight);
            }
        } else if (imageNumber == 3) {
            if (orientation == HORIZONTAL) {
                oneDrawRect.set(-showImageWidth - halfShowWidth, -halfShowHeight, -halfShowWidth, halfShowHeight);
                twoDrawRect.set(-halfShowWidth, -halfShowHeight, halfShowWidth, halfShowHeight);
                threeDrawRect.set(halfShowWidth, -halfShowHeight, showImageWidth + halfShowWidth, halfShowHeight);
            } else {
                oneDrawRect.set(-halfShowWidth, -showImageHeight - halfShowHeight, halfShowWidth, -halfShowHeight);
                twoDrawRect.set(-halfShowWidth, -halfShowHeight, halfShowWidth, halfShowHeight);
                threeDrawRect.set(-halfShowWidth, halfShowHeight, halfShowWidth, showImageHeight + halfShowHeight);
            }
        } else {
            if (orientation == HORIZONTAL) {
                oneDrawRect.set(-showImageWidth * 2, -halfShowHeight, -showImageWidth, halfShowHeight);
                twoDrawRect.set(-showImageWidth, -halfShowHeight, 0, halfShowHeight);
                threeDrawRect.set(0, -halfShowHeight, showImageWidth, halfShowHeight);
                fourDrawRect.set(showImageWidth, -halfShowHeight, showImageWidth * 2, halfShowHeight);
            } else {
                oneDrawRect.set(-showImageWidth, -showImageHeight, 0, 0);
                twoDrawRect.set(0, -showImageHeight, showImageWidth, 0);
                threeDrawRect.set(-showImageWidth, 0, 0, showImageHeight);
                fourDrawRect.set(0, 0, showImageWidth, showImageHeight);

            }
        }
        // Redraws with the new layout.
        invalidate();
    }

    /**
     * Renders the view, overlay included, into a new ARGB_8888 bitmap, scaling the canvas first.
     * For example, a 900 px view exported at 1800x1800 would use factors 2 and 2.
     */
    public Bitmap createBitmap(float mirrorWidth, float mirrorHeight, int entityWidth, int entityHeight) {
        Bitmap entityBitmap = Bitmap.createBitmap(entityWidth, entityHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(entityBitmap);
        canvas.scale(mirrorWidth, mirrorHeight);
        draw(canvas);
        return entityBitmap;
    }

    /**
     * Only stores the bitmap, so this must come before setMirrorEntity. init then replaces it with
     * a scaled copy, so each later setMirrorEntity call scales the previous result.
     */
    public void initBitmap(Bitmap originBitmap) {
        this.originBitmap = originBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Moves the origin to the view center and rotates around it, which turns the whole group
        // of cells as one.
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(rotateDegree, 0, 0);
        if (imageNumber == 2) {
            if (orientation == HORIZONTAL) {
                drawImage(canvas, oneImageType, -showImageWidth / 2, 0, originBitmap, showImageRect, oneDrawRect);
                drawImage(canvas, twoImageType, showImageWidth / 2, 0, originBitmap, showImageRect, twoDrawRect);
            } else {
                drawImage(canvas, oneImageType, 0, -showImageHeight / 2, originBitmap, showImageRect, oneDrawRect);
                drawImage(canvas, twoImageType, 0, showImageHeight / 2, originBitmap, showImageRect, twoDrawRect);
            }
        } else if (imageNumber == 3) {
            if (orientation == HORIZONTAL) {
                drawImage(canvas, oneImageType, -showImageWidth, 0, originBitmap, showImageRect, oneDrawRect);
                drawImage(canvas, twoImageType, 0, 0, originBitmap, showImageRect, twoDrawRect);
                drawImage(canvas, threeImageType, showImageWidth, 0, originBitmap, showImageRect, threeDrawRect);
            } else {
                drawImage(canvas, oneImageType, 0, -showImageHeight, originBitmap, showImageRect, oneDrawRect);
                drawImage(canvas, twoImageType, 0, 0, originBitmap, showImageRect, twoDrawRect);
                drawImage(canvas, threeImageType, 0, showImageHeight, originBitmap, showImageRect, threeDrawRect);
            }
        } else if (imageNumber == 4) {
            if (orientation == HORIZONTAL) {
                // The flip centers are -1.5, -0.5, 0.5 and 1.5 cell widths, matching the centers
                // of the four cells set up in init.
                drawImage(canvas, oneImageType, -showImageWidth / 2 * 3, 0, originBitmap, showImageRect, oneDrawRect);
                drawImage(canvas, twoImageType, -showImageWidth / 2, 0, originBitmap, showImageRect, twoDrawRect);
                drawImage(canvas, threeImageType, showImageWidth / 2, 0, originBitmap, showImageRect, threeDrawRect);
                drawImage(canvas, fourImageType, showImageWidth / 2 * 3, 0, originBitmap, showImageRect, fourDrawRect);
            } else {
                drawImage(canvas, oneImageType, -showImageWidth / 2, -showImageHeight / 2, originBitmap, showImageRect, oneDrawRect);
                drawImage(canvas, twoImageType, showImageWidth / 2, -showImageHeight / 2, originBitmap, showImageRect, twoDrawRect);
                drawImage(canvas, threeImageType, -showImageWidth / 2, showImageHeight / 2, originBitmap, showImageRect, threeDrawRect);
                drawImage(canvas, fourImageType, showImageWidth / 2, showImageHeight / 2, originBitmap, showImageRect, fourDrawRect);
            }
        }
        // The overlay is drawn after restore, so it is neither translated nor rotated and starts
        // at the top-left corner.
        canvas.restore();
        if (overBitmap != null) {
            canvas.drawBitmap(overBitmap, 0, 0, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures again with the smaller offered side on both axes; for example, 1080x1500
        // becomes 1080x1080.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();

        int childHeightSize = getMeasuredHeight();

        //高度和宽度一样
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.min(childWidthSize, childHeightSize), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.min(childWidthSize, childHeightSize), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for init and setMirrorEntity. init is not run again here, so a size change after
        // setMirrorEntity keeps the old cell layout.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Each move pans by the change since the previous event, so the starting point is
                // recorded here.
                lastClickPoint.x = event.getX();
                lastClickPoint.y = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float offsetX = event.getX() - lastClickPoint.x;
                float offsetY = event.getY() - lastClickPoint.y;
                lastClickPoint.x = event.getX();
                lastClickPoint.y = event.getY();
                // When the window already covers the whole source there is nothing to pan, so the
                // move is taken without redrawing.
                if (showImageRect.left <= 0 && showImageRect.right >= imageWidth && showImageRect.top <= 0 && showImageRect.bottom >= imageHeight) {
                    return true;
                }
                // The window moves opposite to the finger, so the image follows the drag. The
                // offset is cut to int, so a move of under one pixel pans nothing.
                showImageRect.offset((int) -offsetX, (int) -offsetY);
                checkShowImageRect();
                invalidate();
                break;
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Scales the optional overlay to the view size, copies the count, orientation, rotation and
     * four flip types, then rebuilds the layout through init. It must run after the view has its
     * size.
     */
    public void setMirrorEntity(Bitmap bitmap, MirrorParams entity) {
        Bitmap result = null;
        if (bitmap == null) {
            overBitmap = null;
        } else {
            result = BitmapUtils.scaleBitmap(bitmap, viewWidth, viewHeight);
            overBitmap = result;
        }
        imageNumber = entity.getImageNumber();
        orientation = entity.getOrientation();
        rotateDegree = entity.getRotateDegree();
        oneImageType = entity.getOneImageType();
        twoImageType = entity.getTwoImageType();
        threeImageType = entity.getThreeImageType();
        fourImageType = entity.getFourImageType();
        init();
    }
}
