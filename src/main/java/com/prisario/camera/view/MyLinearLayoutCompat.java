/*
 * Vertical divider drawing for a linear layout, with separate insets on the two sides of each
 * divider and a white rounded background of 12 dp radius. The divider drawable and the end-side
 * inset are captured in the constructor. onDraw walks the children and asks
 * hasDividerBeforeChildAt for each slot. It then places each divider above a child, or after the
 * last one, through drawHorizontalDivider. Children that carry a tag get no divider before them.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.res.StyleableIds;

import com.lb.library.DensityUtils;

public class MyLinearLayoutCompat extends LinearLayoutCompat {

    /**
     * Captured once after super has applied XML attributes, so it is the drawable set from layout
     * XML.
     */
    private final Drawable dividerDrawable;
    private final int dividerPaddingRight;

    public MyLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.MyLinearLayoutCompat);
        // Styleable index 0 sets the end-side inset; when absent it falls back to the standard
        // divider padding, making both sides equal.
        dividerPaddingRight = typedArray.getDimensionPixelSize(0, getDividerPadding());
        typedArray.recycle();

        dividerDrawable = getDividerDrawable();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 12));
        gradientDrawable.setColor(Color.WHITE);
        setBackground(gradientDrawable);
    }

    void drawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams lp =
                            (LayoutParams) child.getLayoutParams();
                    // The divider sits directly above the child's top margin; a child at top 100
                    // with margin 8 and a 1 px divider gets a divider starting at 91.
                    final int top = child.getTop() - lp.topMargin - dividerDrawable.getIntrinsicHeight();
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        // The end slot is checked with index childCount, which hasDividerBeforeChildAt maps to the
        // SHOW_DIVIDER_END flag.
        if (hasDividerBeforeChildAt(count)) {
            final View child = getChildAt(count - 1);
            final int bottom;
            // Only null when there are no children; the divider then sits just inside the bottom
            // padding.
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerDrawable.getIntrinsicHeight();
            } else {
                final LayoutParams lp =
                        (LayoutParams) child.getLayoutParams();
                // The end divider starts right below the last child's bottom margin; that child's
                // visibility is not checked here.
                bottom = child.getBottom() + lp.bottomMargin;
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    void drawHorizontalDivider(Canvas canvas, int top) {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Mirrors the insets for right-to-left: the end-side inset goes on the left and the
            // standard divider padding on the right.
            dividerDrawable.setBounds(getPaddingLeft() + dividerPaddingRight, top,
                    getWidth() - getPaddingRight() - getDividerPadding(), top + dividerDrawable.getIntrinsicHeight());
        } else {
            dividerDrawable.setBounds(getPaddingStart() + getDividerPadding(), top,
                    getWidth() - getPaddingEnd() - dividerPaddingRight, top + dividerDrawable.getIntrinsicHeight());
        }
        dividerDrawable.draw(canvas);
    }

    // Middle dividers are skipped before hidden children and children carrying a tag
    @Override
    protected boolean hasDividerBeforeChildAt(int childIndex) {
        // Slot 0 depends only on the beginning flag and slot childCount only on the end flag,
        // whatever the children are.
        if (childIndex == 0) {
            return (getShowDividers() & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (childIndex == getChildCount()) {
            return (getShowDividers() & SHOW_DIVIDER_END) != 0;
        } else if ((getShowDividers() & SHOW_DIVIDER_MIDDLE) != 0) {
            View childAt = getChildAt(childIndex);
            // A middle slot needs the middle flag, a child that is not GONE and a null tag.
            return childAt != null && childAt.getVisibility() != GONE && childAt.getTag() == null;
        }
        return false;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Without a divider drawable nothing is drawn, so the view shows only its background and
        // children.
        if (getDividerDrawable() == null) {
            return;
        }
        drawDividersVertical(canvas);
    }
}
