/*
 * Image view that draws its drawable inside a rounded rectangle over a white fill and adds a red
 * "AD" tag at the bottom-left. When the size or the drawable changes, notifyChanged renders the
 * drawable into a bitmap shader and rebuilds the tag's shape. onDraw then paints these shapes with
 * one shared paint, resetting the shader and color between passes.
 */
package com.prisario.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.adv.StyleableRes;
import com.lb.library.PaintUtil;

/**
 * gift广告图标实现。
 */
public class GiftCornerImageView extends AppCompatImageView {

    private static final String AD = "AD";

    private int mCornerRadius;
    private RectF mRoundRect;
    private Path mAdPath;
    private RectF mAdRect;
    private Paint mPaint;
    private Shader mShader;

    public GiftCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.giftCornerImageView);
            // The radius falls back to 12 pixels, and that value is also used when there are no
            // attributes.
            mCornerRadius = ta.getDimensionPixelSize(StyleableRes.giftCornerImageViewCornerRadius, 12);
            ta.recycle();
        } else {
            mCornerRadius = 12;
        }
        mRoundRect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mAdPath = new Path();
        mAdRect = new RectF();
    }

    /**
     * A new ARGB bitmap is created on each call, and the drawable is stretched over the whole of
     * it.
     */
    private Bitmap getBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private void notifyChanged() {
        int width = getWidth();
        int height = getHeight();
        // When the width or height is 0, nothing is rebuilt and the old shapes and shader stay in
        // place.
        if (width > 0 && height > 0) {
            mRoundRect.set(0, 0, width, height);
            // Moves each edge in by 2 pixels, so a 100 by 100 view gives 2,2,98,98.
            mRoundRect.inset(2, 2);
            Drawable drawable = getDrawable();
            if (drawable != null) {
                mShader = new BitmapShader(getBitmap(drawable, width, height), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            } else {
                mShader = null;
            }
            // The tag height is a quarter of the width and the text size is one less. For a width
            // of 100 the height is 25 and the text size is 24. If "AD" measures 30, the tag width
            // is 30 + 2 + 12 = 44, and the offset moves the tag to 2,73,46,98.
            float adSize = getWidth() * 0.25f;
            float cornerRadius = mCornerRadius;
            mPaint.setTextSize(adSize - 1);
            float adWidth = mPaint.measureText(AD);
            adWidth += 2 + cornerRadius;
            mAdRect.set(0, height - adSize, adWidth, height);
            mAdRect.offset(2, -2);
            // The radii are pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so only the top-right and bottom-left corners are rounded.
            float[] radius = new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius};
            mAdPath.reset();
            mAdPath.addRoundRect(mAdRect, radius, Path.Direction.CW);
            mAdPath.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The white fill goes down first, so transparent parts of the image show white inside the
        // rounded shape.
        mPaint.setShader(null);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(mRoundRect, mCornerRadius, mCornerRadius, mPaint);

        mPaint.setShader(mShader);
        canvas.drawRoundRect(mRoundRect, mCornerRadius, mCornerRadius, mPaint);

        mPaint.setShader(null);
        mPaint.setColor(0xfff8301d);
        canvas.drawPath(mAdPath, mPaint);

        mPaint.setColor(Color.WHITE);
        // The x value is the tag's center because the paint aligns text to the center.
        canvas.drawText(AD, mAdRect.centerX(), PaintUtil.getBaseline(mPaint, mAdRect.centerY()), mPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        notifyChanged();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        notifyChanged();
    }
}
