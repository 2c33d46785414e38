/*
 * Draws a round download button for one StickerItem and keeps it in step with
 * StickerDownloadManager's download events. The view listens only while attached. It asks the
 * manager for the item's state on attach or rebind, then moves between four states as start,
 * progress and end callbacks arrive. NONE draws a filled circle with a down arrow, PREPARE and
 * IN_PROGRESS draw a pie sweep inside a ring, and COMPLETE hides the view.
 */
package com.prisario.camera.model.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.prisario.face.entity.StickerItem;
import com.lb.library.ObjectUtil;

import downloader.DownloadListener;

import res.Styleable;

public class DownloadProgressView extends View implements DownloadListener {

    /**
     * COMPLETE is 3, the same number getDownloadState returns for selected or unnamed items.
     */
    private final static int NONE = 0;
    private final static int PREPARE = 1;
    private final static int IN_PROGRESS = 2;
    private final static int COMPLETE = 3;

    private Paint progressPaint;
    private Paint textPaint;
    private RectF circleRect;
    private int progressColor;
    private int arrowColor = -1;
    /**
     * Set in onSizeChanged to one twelfth of the width, so it is 0 until the first layout.
     */
    private float strokeWidth;
    private int state = NONE;
    private float progress = 0f;
    private StickerItem mStickerItem;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(10);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.DownloadProgressView);
        // Styled attributes are read by index: index 1 is the progress color (translucent black by
        // default) and index 0 is the arrow color (white by default).
        progressColor = a.getColor(1, 0x66000000);
        arrowColor = a.getColor(0, Color.WHITE);
        a.recycle();

        circleRect = new RectF();
    }

    private void drawDefault(Canvas canvas) {
        progressPaint.setStrokeWidth(strokeWidth);
        float startX = getWidth() / 2f;
        float heightRadio = 0.4f;
        // The arrow's shaft spans 40% of the height, centred, and each head stroke runs half that
        // length back up at 45 degrees. With a height of 100 the shaft goes from y 30 to y 70, and
        // the heads end 20 px to either side at y 50.
        float length = getHeight() * heightRadio;
        canvas.drawLine(startX, (getHeight() - length) / 2, startX, (getHeight() + length) / 2, progressPaint);
        float h = length / 2;
        canvas.drawLine(startX, (getHeight() + length) / 2, startX - h, (getHeight() + length) / 2 - h, progressPaint);
        canvas.drawLine(startX, (getHeight() + length) / 2, startX + h, (getHeight() + length) / 2 - h, progressPaint);
    }

    private void drawLoading(Canvas canvas, float progress) {
        progressPaint.setColor(progressColor);
        // The sweep starts at 270 degrees, the top, and grows clockwise, so progress 0.25 fills a
        // quarter up to the 3 o'clock position. The paint is left in STROKE style, and onDraw
        // resets it to FILL before the next frame.
        canvas.drawArc(circleRect, 270, 360 * progress, true, progressPaint);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokeWidth / 2, progressPaint);
    }

    public void bindStickerItem(StickerItem stickerItem) {
        // Only a different item resets the state, so rebinding the same item keeps its current
        // progress.
        if (!ObjectUtil.isEqual(stickerItem, mStickerItem)) {
            mStickerItem = stickerItem;
            setState(StickerDownloadManager.getDownloadState(stickerItem));
        }
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StickerDownloadManager.addListener(this);
        if (mStickerItem != null) {
            // An item with no name has nothing to download and counts as complete.
            if (TextUtils.isEmpty(mStickerItem.getName())) {
                setState(COMPLETE);
            } else {
                setState(StickerDownloadManager.getDownloadState(mStickerItem));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StickerDownloadManager.removeListener(this);
    }

    @Override
    public void onDownloadEnd(String key, int code) {
        if (StickerDownloadManager.isKeyOfItem(key, mStickerItem)) {
            // Code 0 marks the sticker complete; every other code, 2 included, returns to NONE so
            // the download arrow shows again.
            if (code == 2) {
                setState(NONE);
            } else if (code == 0) {
                setState(COMPLETE);
            } else {
                setState(NONE);
            }
        }
    }

    @Override
    public void onDownloadProgress(String key, long downloaded, long contentLength) {
        if (StickerDownloadManager.isKeyOfItem(key, mStickerItem)) {
            setState(IN_PROGRESS);
            setProgress(((float) downloaded) / contentLength);
        }
    }

    @Override
    public void onDownloadStart(String key) {
        if (StickerDownloadManager.isKeyOfItem(key, mStickerItem)) {
            setState(IN_PROGRESS);
            setProgress(0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn when complete; setState also hides the view in that case.
        if (COMPLETE != state) {
            progressPaint.setStyle(Paint.Style.FILL);
            if (state == NONE) {
                progressPaint.setColor(progressColor);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, progressPaint);
                progressPaint.setColor(arrowColor);
                drawDefault(canvas);
            } else if (PREPARE == state) {
                drawLoading(canvas, 0f);
            } else if (IN_PROGRESS == state) {
                drawLoading(canvas, progress);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int wPadding = w - getPaddingLeft() - getPaddingRight();
        int hPadding = h - getPaddingTop() - getPaddingBottom();
        int size = Math.min(wPadding, hPadding);
        // circleRect is the largest square that fits inside the padding, centred in the full view.
        // With w 100, h 80 and no padding it spans x 10 to 90 and y 0 to 80.
        circleRect.set((w - size) / 2f, (h - size) / 2f, (w + size) / 2f, (h + size) / 2f);
        strokeWidth = w / 12f;
    }

    public void setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (state == COMPLETE) {
                // Visibility follows the state, so a COMPLETE view takes no layout space.
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            invalidate();
        }
    }

    public void setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }
}
