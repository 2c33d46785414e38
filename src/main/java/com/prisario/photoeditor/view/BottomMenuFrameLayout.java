/*
 * A FrameLayout that draws a 1 dp line in the divider color across its top, beneath its children.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import app.resources.ColorIds;

public class BottomMenuFrameLayout extends FrameLayout {

    private Paint paint;

    public BottomMenuFrameLayout(@NonNull Context context) {
        super(context);
        // Every constructor calls init, so the paint exists before any draw.
        init();
    }

    public BottomMenuFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenuFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // 1 dp is converted to pixels for the current screen density.
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1));
        paint.setColor(ContextCompat.getColor(getContext(), ColorIds.divider));
    }

    // draws a divider line along the top edge
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // dispatchDraw runs even when a view group skips onDraw. Drawing before super lets the
        // children paint over the line.
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        super.dispatchDraw(canvas);
    }
}
