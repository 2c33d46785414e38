/*
 * Lets the user choose a crop rectangle on a bitmap that can be rotated and flipped, then cuts it
 * out. imageMatrix maps bitmap pixels into the displayed image, and displayMatrix fits that image
 * into the view. cropRect lives in displayed-image coordinates. Every change to it ends in
 * cropChanged, which refits the display, reports a new rounded size and redraws. Touch points are
 * mapped back into image coordinates, classified by hitTest and applied as a move or a resize.
 * getCropResult renders the rectangle from the bitmap through imageMatrix.
 */
package com.lfj.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Locale;

/**
 * Shows a bitmap fitted into the view with a crop rectangle over it. The rectangle is kept in the
 * coordinates of the displayed image (the bitmap after rotation and flips, at bitmap pixel scale),
 * so its size is the pixel size of the crop. It can be moved, resized from its corners (and from
 * its edges with a free ratio), tied to a width / height ratio or set to an exact pixel size. The
 * size label on the frame reports taps through {@link OnClickCropTextListener}.
 */
public class CropView extends View {

    /**
     * Drag modes are bit flags. A corner combines one horizontal and one vertical bit (LEFT | TOP
     * = 3), a free-ratio edge is a single bit, MOVE stands alone, and 0 means nothing is dragged.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    private Bitmap bitmap;
    /**
     * Kept as 0, 90, 180 or 270: rotateRight steps it modulo 360 and setCropInfo normalises
     * restored values.
     */
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    /**
     * 0 is a free crop, a positive value is width / height, a negative value means the ratio of
     * the displayed image itself.
     */
    private float cropRatio;

    /** bitmap -> displayed image */
    private final Matrix imageMatrix = new Matrix();
    /** displayed image -> view */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Size of the displayed image. Width and height are swapped from the bitmap's at 90 and 270
     * degrees.
     */
    private float imageWidth;
    private float imageHeight;
    /**
     * These repeat the scale and offset of displayMatrix, so touch points can be mapped back into
     * image coordinates with plain arithmetic.
     */
    private float displayScale = 1;
    private float displayDx;
    private float displayDy;
    private final RectF cropRect = new RectF();
    /**
     * viewCropRect is cropRect in view coordinates, refreshed by onDraw and hitTest. textRect
     * holds the size label's view bounds from the last draw and is used to detect taps on it.
     */
    private final RectF viewCropRect = new RectF();
    private final RectF textRect = new RectF();

    private ValueAnimator animator;

    private int touchMode;
    private boolean textTouched;
    private boolean touching;
    private float downX, downY;
    private float lastImageX, lastImageY;
    /**
     * Offset from the finger to the dragged edges, taken at touch-down, so the edge keeps its
     * distance from the finger instead of jumping under it.
     */
    private float grabX, grabY;
    private final int touchSlop;

    private final float density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starting at -1 makes the first size of a new bitmap always reach the listener.
     */
    private int lastCropWidth = -1;
    private int lastCropHeight = -1;
    private OnCropSizeChangeListener onCropSizeChangeListener;
    private OnClickCropTextListener onClickCropTextListener;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textBgPaint.setColor(0x99000000);
    }

    public void setOnCropSizeChangeListener(OnCropSizeChangeListener listener) {
        this.onCropSizeChangeListener = listener;
    }

    public void setOnClickCropTextListener(OnClickCropTextListener listener) {
        this.onClickCropTextListener = listener;
    }

    /**
     * Shows a new bitmap unrotated and unflipped, with the whole image selected.
     */
    public void setBitmap(Bitmap bitmap) {
        // Cancelling first keeps a running ratio animation from overwriting the new rectangle.
        cancelAnimation();
        this.bitmap = bitmap;
        rotation = 0;
        flipHorizontal = false;
        flipVertical = false;
        updateImageMatrix();
        // The stored cropRatio is not reapplied here. The whole image stays selected until
        // setCropRatio is called again.
        cropRect.set(0, 0, imageWidth, imageHeight);
        cropChanged();
    }

    /**
     * ratio 0 frees the rectangle and keeps it as it is; any other ratio selects the largest
     * rectangle of that ratio centred in the image (a negative ratio stands for the image's own).
     */
    public void setCropRatio(float ratio, boolean animation) {
        cropRatio = ratio;
        // The ratio is stored even without a bitmap, so later rotations, corner drags and hitTest
        // already use it.
        if (bitmap == null || ratio == 0) {
            return;
        }
        RectF target = maxRect(getRatio());
        // A view that is not attached jumps straight to the target instead of animating.
        if (animation && isAttachedToWindow()) {
            animateTo(target);
        } else {
            cancelAnimation();
            cropRect.set(target);
            cropChanged();
        }
    }

    public boolean isAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * Rotates the image 90 degrees clockwise. The rectangle turns with it and so keeps the same
     * part of the image, unless that no longer fits the fixed ratio; then the largest rectangle of
     * the ratio is selected.
     */
    public void rotateRight() {
        if (bitmap == null) {
            return;
        }
        cancelAnimation();
        // (x, y) in the old W x H image is (H - y, x) in the rotated H x W image
        RectF rotated = new RectF(imageHeight - cropRect.bottom, cropRect.left, imageHeight - cropRect.top, cropRect.right);
        // imageHeight was read above before this call, because updateImageMatrix swaps the image's
        // width and height.
        rotation = (rotation + 90) % 360;
        updateImageMatrix();
        float ratio = getRatio();
        // A rotated rectangle has the inverse ratio, so with any fixed ratio not close to 1 it is
        // replaced. Ratio 1.5 turns into about 0.667 and fails the 0.01 tolerance. For a negative
        // ratio the image's own ratio also inverts, so the turned rectangle usually still matches.
        if (ratio > 0 && Math.abs(rotated.width() / rotated.height() - ratio) > 0.01f) {
            rotated = maxRect(ratio);
        }
        cropRect.set(rotated);
        clampMove(cropRect);
        cropChanged();
    }

    /**
     * Mirrors the displayed image left to right; the rectangle mirrors with it.
     */
    public void flipHorizontal() {
        if (bitmap == null) {
            return;
        }
        cancelAnimation();
        // a flip on screen is a flip of the other bitmap axis when the image stands on its side
        if (rotation % 180 == 0) {
            flipHorizontal = !flipHorizontal;
        } else {
            flipVertical = !flipVertical;
        }
        updateImageMatrix();
        // x maps to imageWidth - x, so left and right swap. With width 400, the span 10..110
        // becomes 290..390.
        cropRect.set(imageWidth - cropRect.right, cropRect.top, imageWidth - cropRect.left, cropRect.bottom);
        cropChanged();
    }

    /**
     * Mirrors the displayed image top to bottom; the rectangle mirrors with it.
     */
    public void flipVertical() {
        if (bitmap == null) {
            return;
        }
        cancelAnimation();
        if (rotation % 180 == 0) {
            flipVertical = !flipVertical;
        } else {
            flipHorizontal = !flipHorizontal;
        }
        updateImageMatrix();
        cropRect.set(cropRect.left, imageHeight - cropRect.bottom, cropRect.right, imageHeight - cropRect.top);
        cropChanged();
    }

    /**
     * Sets the crop to width x height pixels around the current centre. A size larger than the
     * image is scaled down, keeping its ratio, until it fits.
     */
    public void setCropPixelSize(int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        cancelAnimation();
        float w = width;
        float h = height;
        // A single factor scales both sides to keep the ratio. In a 400 x 300 image a request of
        // 800 x 300 gives fit = min(400/800, 300/300) = 0.5, so the crop becomes 400 x 150. Sizes
        // that already fit keep fit = 1.
        float fit = Math.min(1, Math.min(imageWidth / w, imageHeight / h));
        w *= fit;
        h *= fit;
        float cx = cropRect.centerX();
        float cy = cropRect.centerY();
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        // Centring on the old centre can push the rectangle past an edge. This shifts it back
        // without resizing.
        clampMove(cropRect);
        cropChanged();
    }

    public int getCropPixelWidth() {
        return Math.round(cropRect.width());
    }

    public int getCropPixelHeight() {
        return Math.round(cropRect.height());
    }

    /**
     * Restores rotation, flips and rectangle from an earlier {@link #getCropResult} on the same
     * image. Call it after setBitmap and setCropRatio.
     */
    public void setCropInfo(CropInfo info) {
        if (info == null || bitmap == null) {
            return;
        }
        cancelAnimation();
        // Maps any angle to 0..270 in quarter turns. -90 becomes 270, and 135 becomes 90 because
        // integer division truncates.
        rotation = ((info.rotation % 360) + 360) % 360 / 90 * 90;
        flipHorizontal = info.flipHorizontal;
        flipVertical = info.flipVertical;
        updateImageMatrix();
        // The fractions are scaled by the current displayed-image size, so a crop saved on the
        // same image lands on the same pixels.
        cropRect.set(info.left * imageWidth, info.top * imageHeight, info.right * imageWidth, info.bottom * imageHeight);
        cropRect.intersect(0, 0, imageWidth, imageHeight);
        // An empty rectangle after clipping falls back to the whole image.
        if (cropRect.isEmpty()) {
            cropRect.set(0, 0, imageWidth, imageHeight);
        }
        cropChanged();
    }

    /**
     * Cuts the rectangle out of the rotated and flipped image and hands it over with the
     * {@link CropInfo} that restores this crop. Runs on the calling thread.
     */
    public void getCropResult(CropResultCallback callback) {
        // onCropStart is reported before anything else, even when the crop then fails.
        callback.onCropStart();
        if (bitmap == null || cropRect.isEmpty()) {
            callback.onCropFailed();
            return;
        }
        Bitmap result;
        try {
            result = createCropBitmap();
        } catch (OutOfMemoryError | RuntimeException e) {
            callback.onCropFailed();
            return;
        }
        callback.onCropResult(result, createCropInfo());
    }

    private Bitmap createCropBitmap() {
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        // Width is limited so left + width stays within the rounded image width, and it is at
        // least 1 px, which Bitmap.createBitmap requires.
        int width = Math.max(1, Math.min(Math.round(cropRect.width()), Math.round(imageWidth) - left));
        int height = Math.max(1, Math.min(Math.round(cropRect.height()), Math.round(imageHeight) - top));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Bitmap pixels pass through imageMatrix into image coordinates, then move left and up so
        // the crop's top-left corner lands at (0, 0). Everything outside the result bitmap is
        // clipped.
        canvas.translate(-left, -top);
        canvas.concat(imageMatrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        return result;
    }

    private CropInfo createCropInfo() {
        CropInfo info = new CropInfo();
        // Stored as fractions of the displayed image; setCropInfo scales them back by the image
        // size.
        info.left = cropRect.left / imageWidth;
        info.top = cropRect.top / imageHeight;
        info.right = cropRect.right / imageWidth;
        info.bottom = cropRect.bottom / imageHeight;
        info.rotation = rotation;
        info.flipHorizontal = flipHorizontal;
        info.flipVertical = flipVertical;
        return info;
    }

    /**
     * The bitmap is flipped first, in its own axes, then rotated clockwise; the result is moved
     * back to the origin.
     */
    private void updateImageMatrix() {
        if (bitmap == null) {
            imageWidth = imageHeight = 0;
            imageMatrix.reset();
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Both the flip and the rotation pivot on the bitmap centre, so the image can end up at
        // negative coordinates.
        imageMatrix.setScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1, w / 2f, h / 2f);
        imageMatrix.postRotate(rotation, w / 2f, h / 2f);
        RectF bounds = new RectF(0, 0, w, h);
        // The mapped bounds show where the image landed. For a 400 x 300 bitmap at 90 degrees they
        // are (0, -50, 300, 350), and translating by (0, 50) moves the corner back to the origin.
        imageMatrix.mapRect(bounds);
        imageMatrix.postTranslate(-bounds.left, -bounds.top);
        imageWidth = rotation % 180 == 0 ? w : h;
        imageHeight = rotation % 180 == 0 ? h : w;
    }

    private void updateDisplayMatrix() {
        // Keeps a 20 dp border between the image and the view edges on every side.
        float margin = 20 * density;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin;
        if (imageWidth <= 0 || imageHeight <= 0 || availableWidth <= 0 || availableHeight <= 0) {
            // Falling back to scale 1 keeps the touch mapping from dividing by zero before layout
            // or without a bitmap.
            displayScale = 1;
            displayDx = displayDy = 0;
        } else {
            // Fit-inside scale. For example, a 1080 x 1920 view at density 3 leaves 960 x 1800. A
            // 4000 x 3000 image gets min(0.24, 0.6) = 0.24, is drawn 960 x 720, and is centred
            // vertically with displayDy = 60 + (1800 - 720) / 2 = 600.
            displayScale = Math.min(availableWidth / imageWidth, availableHeight / imageHeight);
            displayDx = getPaddingLeft() + margin + (availableWidth - imageWidth * displayScale) / 2;
            displayDy = getPaddingTop() + margin + (availableHeight - imageHeight * displayScale) / 2;
        }
        displayMatrix.setScale(displayScale, displayScale);
        displayMatrix.postTranslate(displayDx, displayDy);
    }

    private float getRatio() {
        // A negative ratio follows the displayed image, so it inverts when the image is rotated.
        if (cropRatio < 0 && imageHeight > 0) {
            return imageWidth / imageHeight;
        }
        return Math.max(cropRatio, 0);
    }

    /**
     * The largest rectangle of the ratio centred in the image; the whole image for ratio 0.
     */
    private RectF maxRect(float ratio) {
        float w = imageWidth;
        float h = imageHeight;
        if (ratio > 0) {
            // Fits the width first and falls back to the full height. In a 400 x 300 image, ratio
            // 1 gives h = 400 > 300, so the result is 300 x 300 with left 50.
            h = w / ratio;
            if (h > imageHeight) {
                h = imageHeight;
                w = h * ratio;
            }
        }
        float left = (imageWidth - w) / 2;
        float top = (imageHeight - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Shifts the rectangle back inside the image without changing its size (if it fits).
     */
    private void clampMove(RectF rect) {
        // Only one side is corrected per axis. A rectangle wider than the image is aligned to the
        // left edge and still sticks out on the right.
        float dx = rect.left < 0 ? -rect.left : Math.min(0, imageWidth - rect.right);
        float dy = rect.top < 0 ? -rect.top : Math.min(0, imageHeight - rect.bottom);
        rect.offset(dx, dy);
    }

    private float minCropSize() {
        // 48 dp on screen converted into image pixels, but never more than the image's shorter
        // side. At density 3 and scale 0.24 that is 144 / 0.24 = 600 px.
        return Math.min(48 * density / displayScale, Math.min(imageWidth, imageHeight));
    }

    private void cropChanged() {
        // The display is refitted on every change because rotation can change the image's size.
        updateDisplayMatrix();
        int w = getCropPixelWidth();
        int h = getCropPixelHeight();
        // Moves that keep the rounded size produce no callback.
        if (bitmap != null && (w != lastCropWidth || h != lastCropHeight)) {
            lastCropWidth = w;
            lastCropHeight = h;
            if (onCropSizeChangeListener != null) {
                onCropSizeChangeListener.onCropSizeChange(w, h);
            }
        }
        invalidate();
    }

    private void animateTo(RectF target) {
        cancelAnimation();
        final RectF start = new RectF(cropRect);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Each edge moves linearly from start to target with the animated fraction.
                cropRect.set(start.left + (target.left - start.left) * fraction, start.top + (target.top - start.top) * fraction,
                        start.right + (target.right - start.right) * fraction, start.bottom + (target.bottom - start.bottom) * fraction);
                cropChanged();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation leaves the rectangle at its target, not halfway.
                cropRect.set(target);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplayMatrix();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Touches are taken but ignored while the rectangle animates.
        if (isAnimationRunning()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        // Inverse of displayMatrix: view pixels to image pixels.
        float imageX = (x - displayDx) / displayScale;
        float imageY = (y - displayDy) / displayScale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastImageX = imageX;
                lastImageY = imageY;
                // A press on the label does not drag until the finger passes the touch slop. Only
                // a release without such movement counts as a tap.
                textTouched = textRect.contains(x, y);
                touchMode = hitTest(x, y);
                // For example, grabbing a left corner 5 px right of the edge stores grabX = -5.
                // resize then receives finger x - 5, the edge's own position. For MOVE these
                // values go unused.
                grabX = ((touchMode & LEFT) != 0 ? cropRect.left : cropRect.right) - imageX;
                grabY = ((touchMode & TOP) != 0 ? cropRect.top : cropRect.bottom) - imageY;
                touching = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (textTouched && Math.hypot(x - downX, y - downY) > touchSlop) {
                    textTouched = false;
                }
                if (!textTouched && touchMode != 0) {
                    if (touchMode == MOVE) {
                        // A move shifts by the image-space distance since the last event, then
                        // clampMove keeps the rectangle inside.
                        cropRect.offset(imageX - lastImageX, imageY - lastImageY);
                        clampMove(cropRect);
                    } else {
                        resize(imageX + grabX, imageY + grabY);
                    }
                    cropChanged();
                }
                lastImageX = imageX;
                lastImageY = imageY;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never reports a label tap.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && textTouched && onClickCropTextListener != null) {
                    onClickCropTextListener.onClickCropText();
                }
                textTouched = false;
                touching = false;
                touchMode = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Corners first, then edges (free ratio only), then the inside.
     */
    private int hitTest(float x, float y) {
        // Handles react within 24 dp on screen. Checking left before right and top before bottom
        // makes a rectangle narrower than the radius resolve to its left or top edge.
        float radius = 24 * density;
        RectF r = viewCropRect;
        displayMatrix.mapRect(r, cropRect);
        boolean nearLeft = Math.abs(x - r.left) < radius;
        boolean nearRight = !nearLeft && Math.abs(x - r.right) < radius;
        boolean nearTop = Math.abs(y - r.top) < radius;
        boolean nearBottom = !nearTop && Math.abs(y - r.bottom) < radius;
        int horizontal = nearLeft ? LEFT : nearRight ? RIGHT : 0;
        int vertical = nearTop ? TOP : nearBottom ? BOTTOM : 0;
        if (horizontal != 0 && vertical != 0) {
            return horizontal | vertical;
        }
        // With a fixed ratio, single edges are not draggable and only corners resize.
        if (getRatio() == 0) {
            if (horizontal != 0 && y > r.top && y < r.bottom) {
                return horizontal;
            }
            if (vertical != 0 && x > r.left && x < r.right) {
                return vertical;
            }
        }
        return r.contains(x, y) ? MOVE : 0;
    }

    /**
     * Moves the dragged edges to (x, y), keeping the opposite ones in place, the minimum size, the
     * image bounds and the ratio.
     */
    private void resize(float x, float y) {
        float min = minCropSize();
        float ratio = getRatio();
        RectF r = cropRect;
        if (ratio == 0) {
            // With a free ratio, each dragged edge stays between the image border and the opposite
            // edge, at least min away from it.
            if ((touchMode & LEFT) != 0) r.left = clamp(x, 0, r.right - min);
            if ((touchMode & RIGHT) != 0) r.right = clamp(x, r.left + min, imageWidth);
            if ((touchMode & TOP) != 0) r.top = clamp(y, 0, r.bottom - min);
            if ((touchMode & BOTTOM) != 0) r.bottom = clamp(y, r.top + min, imageHeight);
            return;
        }
        boolean left = (touchMode & LEFT) != 0;
        boolean top = (touchMode & TOP) != 0;
        // The corner opposite the finger is the anchor and does not move.
        float anchorX = left ? r.right : r.left;
        float anchorY = top ? r.bottom : r.top;
        // Width is capped by the horizontal room to the image border and by the vertical room
        // times the ratio. In a 400 x 300 image with ratio 2 and the anchor at (300, 200) for a
        // left-top drag, maxWidth = min(300, 200 * 2) = 300.
        float maxWidth = Math.min(left ? anchorX : imageWidth - anchorX, (top ? anchorY : imageHeight - anchorY) * ratio);
        // The finger's larger pull wins, with the vertical pull converted to width by the ratio.
        // Continuing the example, a finger at (50, 120) gives max(250, 80 * 2) = 250, so the
        // result is 250 x 125 with left 50 and top 75.
        float width = Math.max(left ? anchorX - x : x - anchorX, (top ? anchorY - y : y - anchorY) * ratio);
        // min * ratio makes the height (width / ratio) at least min as well. If maxWidth is
        // smaller, maxWidth wins.
        width = Math.min(Math.max(width, Math.max(min, min * ratio)), maxWidth);
        float height = width / ratio;
        r.left = left ? anchorX - width : anchorX;
        r.right = r.left + width;
        r.top = top ? anchorY - height : anchorY;
        r.bottom = r.top + height;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(displayMatrix);
        canvas.concat(imageMatrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();

        displayMatrix.mapRect(viewCropRect, cropRect);
        RectF r = viewCropRect;
        int w = getWidth();
        int h = getHeight();
        // Four shade bands around the crop: the full-width bands above and below, then the sides
        // between them, so none overlap.
        canvas.drawRect(0, 0, w, r.top, shadePaint);
        canvas.drawRect(0, r.bottom, w, h, shadePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, shadePaint);
        canvas.drawRect(r, framePaint);
        // The thirds grid is shown only while a finger is down.
        if (touching) {
            for (int i = 1; i < 3; i++) {
                float gx = r.left + r.width() * i / 3;
                float gy = r.top + r.height() * i / 3;
                canvas.drawLine(gx, r.top, gx, r.bottom, framePaint);
                canvas.drawLine(r.left, gy, r.right, gy, framePaint);
            }
        }
        // Corner marks are 16 dp long, but at most half the shorter side, so the marks of
        // neighbouring corners never cross.
        float corner = Math.min(16 * density, Math.min(r.width(), r.height()) / 2);
        // Two segments per corner, four floats each, in the (x0, y0, x1, y1) layout that drawLines
        // expects.
        float[] cornerLines = {
                r.left, r.top, r.left + corner, r.top, r.left, r.top, r.left, r.top + corner,
                r.right, r.top, r.right - corner, r.top, r.right, r.top, r.right, r.top + corner,
                r.left, r.bottom, r.left + corner, r.bottom, r.left, r.bottom, r.left, r.bottom - corner,
                r.right, r.bottom, r.right - corner, r.bottom, r.right, r.bottom, r.right, r.bottom - corner};
        canvas.drawLines(cornerLines, cornerPaint);

        String text = String.format(Locale.US, "%d \u00d7 %d", getCropPixelWidth(), getCropPixelHeight());
        float padding = 6 * density;
        float textWidth = textPaint.measureText(text);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // The label sits centred just inside the top of the frame. Its bounds are kept for the tap
        // test in onTouchEvent.
        textRect.set(r.centerX() - textWidth / 2 - padding, r.top + padding,
                r.centerX() + textWidth / 2 + padding, r.top + padding * 2 + textHeight);
        canvas.drawRoundRect(textRect, padding, padding, textBgPaint);
        // The ascent is negative, so subtracting it places the baseline below the label's text
        // top.
        canvas.drawText(text, textRect.centerX(), textRect.top + padding / 2 - metrics.ascent, textPaint);
    }

    public interface OnCropSizeChangeListener {
        void onCropSizeChange(int cropWidth, int cropHeight);
    }

    public interface OnClickCropTextListener {
        void onClickCropText();
    }

    /**
     * Receives the cropped bitmap on the thread that called getCropResult.
     */
    public interface CropResultCallback {
        default void onCropStart() {
        }

        void onCropResult(Bitmap bitmap, CropInfo info);

        default void onCropFailed() {
        }
    }

    public interface CropResultListener extends CropResultCallback {
    }

    public interface OnCropResultListener extends CropResultCallback {
    }

    /**
     * What restores a crop on the same image: rotation (clockwise, after the flips, which are in
     * the bitmap's own axes) and the rectangle as fractions of the rotated image.
     */
    public static class CropInfo implements Parcelable {
        /**
         * Fractions of the rotated image, within 0..1 for a rectangle inside it.
         */
        float left, top, right, bottom;
        int rotation;
        boolean flipHorizontal, flipVertical;

        CropInfo() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them.
         */
        protected CropInfo(Parcel in) {
            left = in.readFloat();
            top = in.readFloat();
            right = in.readFloat();
            bottom = in.readFloat();
            rotation = in.readInt();
            flipHorizontal = in.readByte() != 0;
            flipVertical = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(left);
            dest.writeFloat(top);
            dest.writeFloat(right);
            dest.writeFloat(bottom);
            dest.writeInt(rotation);
            // Each boolean travels as one byte, 1 or 0.
            dest.writeByte((byte) (flipHorizontal ? 1 : 0));
            dest.writeByte((byte) (flipVertical ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropInfo> CREATOR = new Creator<CropInfo>() {
            @Override
            public CropInfo createFromParcel(Parcel in) {
                return new CropInfo(in);
            }

            @Override
            public CropInfo[] newArray(int size) {
                return new CropInfo[size];
            }
        };
    }
}
