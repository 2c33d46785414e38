/*
 * Paints a repeating background bitmap behind its children, in a light or dark variant, unless the
 * background is hidden. The pattern lives in a BitmapShader on one shared paint, which the
 * constructor and switchBackground replace. dispatchDraw fills the whole view with it before
 * drawing the children.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.resources.DrawableValueIds;

public class AlphaFrameLayout extends FrameLayout {
    private boolean isBlackStyle;
    private boolean hideBackground;
    private final Paint transparentBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphaFrameLayout(Context context) {
        this(context, null);
    }

    public AlphaFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // isBlackStyle is still false here, so every new layout starts with the light bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), isBlackStyle ? DrawableValueIds.transparent_bg_dark : DrawableValueIds.transparent_bg_light);
        transparentBgPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!hideBackground) {
            // Drawn before super.dispatchDraw so the children appear over the tiled pattern.
            canvas.drawRect(0, 0, getWidth(), getHeight(), transparentBgPaint);
        }
        super.dispatchDraw(canvas);
    }

    public boolean isBlackStyle() {
        return isBlackStyle;
    }

    public void setHideBackground(boolean hideBackground) {
        this.hideBackground = hideBackground;
        invalidate();
    }

    public void switchBackground() {
        isBlackStyle = !isBlackStyle;
        // Flipping the flag first selects the other bitmap; each call decodes the resource again
        // and swaps in a new shader.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), isBlackStyle ? DrawableValueIds.transparent_bg_dark : DrawableValueIds.transparent_bg_light);
        transparentBgPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        invalidate();
    }
}
