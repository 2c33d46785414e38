/*
 * Draws an image with a small text badge inset at its top-right corner, and the badge shows the
 * gift count. The image, the badge background and the sizes come from XML attributes and can be
 * replaced later through setters. While the view is attached it listens for data changes from the
 * manager and rewrites its text from getGiftCount. A click opens the gift activity. Drawing first
 * centers the image, and the badge is then placed relative to the image's bounds.
 */
package com.prisario.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.adv.StyleableRes;

import app.wall.data.GiftDataSource;

public class AppWallView extends View implements GiftDataSource.DataChangeListener, View.OnClickListener {
    /**
     * Both drawables are used in measuring and drawing without null checks, so they must be set
     * from XML or through the setters.
     */
    private Drawable imageDrawable, textDrawable;
    private TextPaint mPaint;
    private String text;

    private Rect parentRect;
    private Rect imageRect, textRect, textBgRect;

    /**
     * These are pixel sizes. An imageLength of 0 means the image's intrinsic size is used instead.
     */
    private int textPadding, imageLength, textMargin;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.appWallView);
        imageDrawable = typedArray.getDrawable(StyleableRes.appWallViewImage);
        textDrawable = typedArray.getDrawable(StyleableRes.appWallViewTextBackground);
        // The fallback size of 13 is in pixels, since getDimensionPixelSize returns pixels.
        int textSize = typedArray.getDimensionPixelSize(StyleableRes.appWallViewTextSize, 13);
        textPadding = typedArray.getDimensionPixelSize(StyleableRes.appWallViewTextPadding, 0);
        imageLength = typedArray.getDimensionPixelSize(StyleableRes.appWallViewImageLength, 0);
        textMargin = typedArray.getDimensionPixelSize(StyleableRes.appWallViewTextMargin, 0);
        // The text may be null here. onAttachedToWindow replaces it with the gift count.
        text = typedArray.getString(StyleableRes.appWallViewText);
        typedArray.recycle();

        mPaint = new TextPaint();
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(textSize);

        textBgRect = new Rect();
        imageRect = new Rect();
        textRect = new Rect();
        parentRect = new Rect();

        setOnClickListener(this);
    }

    /**
     * 绘制图片
     *
     * @param canvas
     */
    private void drawableImage(Canvas canvas) {
        // The image becomes a square of imageLength, or its intrinsic size when imageLength is 0.
        // center then centers it in the view and trims it to fit. imageRect is kept for
        // drawableText to use.
        parentRect.set(0, 0, getWidth(), getHeight());
        imageRect.set(0, 0, imageLength == 0 ? imageDrawable.getIntrinsicWidth() : imageLength, imageLength == 0 ? imageDrawable.getIntrinsicHeight() : imageLength);
        center(imageRect, parentRect);
        imageDrawable.setBounds(imageRect);
        imageDrawable.draw(canvas);
    }

    /**
     * 绘制文字
     *
     * @param canvas
     */
    private void drawableText(Canvas canvas) {
        mPaint.getTextBounds(text, 0, text.length(), textRect);
        // The badge is a square whose side is twice the padding plus the larger text dimension.
        // Padding 4 with text bounds of 14 by 10 gives a side of 36, placed textMargin in from the
        // image's top and right edges.
        int textLength = textPadding * 2 + Math.max(Math.abs(textRect.right - textRect.left), Math.abs(textRect.bottom - textRect.top));
        textBgRect.set(imageRect.right - textLength - textMargin, imageRect.top + textMargin, imageRect.right - textMargin, imageRect.top + textLength + textMargin);
        // Centering the measured text bounds inside the badge and then drawing at their left and
        // bottom treats the bottom edge as the baseline.
        center(textRect, textBgRect);
        textDrawable.setBounds(textBgRect);
        textDrawable.draw(canvas);
        canvas.drawText(text, textRect.left, textRect.bottom, mPaint);

    }

    /**
     * 居中
     *
     * @param inner  要居中的区域
     * @param parent 所在大区域
     */
    private void center(Rect inner, Rect parent) {
        // Shrinks inner to fit parent, then centers it, and integer division drops any odd pixel.
        // For example, a parent of 0,0,100,80 with an inner of 40 by 200 gives 30,0,70,80.
        int parentWidth = parent.right - parent.left;
        int parentHeight = parent.bottom - parent.top;

        int innerWidth = Math.min(parentWidth, inner.right - inner.left);
        int innerHeight = Math.min(parentHeight, inner.bottom - inner.top);
        int left = (parentWidth - innerWidth) / 2 + parent.left;
        int top = (parentHeight - innerHeight) / 2 + parent.top;
        int right = left + innerWidth;
        int bottom = top + innerHeight;
        inner.set(left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        // The text is set from the current count before subscribing. onDetachedFromWindow removes
        // the listener again, so the registry does not keep a detached view.
        onDataChanged();
        AppWallManager.getInstance().addDataListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGiftActivity(getContext());
    }

    @Override
    public void onDataChanged() {
        setAppNum(AppWallManager.getInstance().getGiftCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawableImage(canvas);
        drawableText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The preferred size is the image's intrinsic size plus half of the badge background's
        // intrinsic size in each direction.
        int specWidth = imageDrawable.getIntrinsicWidth() + textDrawable.getIntrinsicWidth() / 2;
        int specHeight = imageDrawable.getIntrinsicHeight() + textDrawable.getIntrinsicHeight() / 2;
        // AT_MOST is capped to the preferred size. EXACTLY uses the given size as is, and
        // UNSPECIFIED uses the preferred size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widthMode == MeasureSpec.AT_MOST ? Math.min(widthSize, specWidth) : specWidth;
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : heightMode == MeasureSpec.AT_MOST ? Math.min(heightSize, specHeight) : specHeight;
        setMeasuredDimension(width, height);
    }

    /**
     * 设置app个数
     *
     * @param appNum
     */
    public void setAppNum(int appNum) {
        // The count becomes its decimal text, so 7 becomes "7".
        setText("" + appNum);
    }

    /**
     * 设置当前的中的图片
     *
     * @param resId
     */
    public void setImageResource(int resId) {
        // postInvalidate makes this callable from any thread. No relayout is requested, so the
        // measured size stays as it was until the next layout.
        imageDrawable = getResources().getDrawable(resId);
        postInvalidate();
    }

    /**
     * 设置显示的文本
     */
    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    /**
     * 设置显示文本背景
     *
     * @param resId
     */
    public void setTextBackgroundResource(int resId) {
        textDrawable = getResources().getDrawable(resId);
        postInvalidate();
    }

    /**
     * 设置app个数，null显示为空
     *
     * @param appNum
     */
    public void setAppNum(String appNum) {
        setText(appNum == null ? "" : appNum);
    }
}
