/*
 * Builds the entry's two child views in code and keeps their tint in step with two colours. The
 * constructor takes the theme accent as the select colour, adds a 24dp icon with an 11sp title 4dp
 * below it, and applies the colours. Each colour setter rebuilds one ColorStateList and hands it
 * to both views, so the view's own selected and pressed states drive the colour with no further
 * calls. init sets the content from resource ids.
 */
package com.lfj.common.view.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of a {@link NavigationLayout}: an icon above a one-line title. Icon and title take the
 * select colour while the item is selected or pressed and the unselect colour otherwise.
 */
public class NavigationItem extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private int selectColor;
    /**
     * Grey used for both icon and title until setUnSelectColor replaces it.
     */
    private int unSelectColor = 0xFF666666;

    public NavigationItem(Context context) {
        this(context, null);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable lets the item enter the pressed state on touch, which the colour list
        // reacts to.
        setClickable(true);
        // Falls back to the fixed pink when the theme defines no colorAccent.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        selectColor = a.getColor(0, 0xFFFF4F7B);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        int iconSize = Math.round(24 * density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = Math.round(4 * density);
        addView(titleView, titleParams);
        applyColors();
    }

    public void init(int iconRes, int titleRes) {
        iconView.setImageResource(iconRes);
        titleView.setText(titleRes);
    }

    public void setSelectColor(int color) {
        selectColor = color;
        applyColors();
    }

    public void setUnSelectColor(int color) {
        unSelectColor = color;
        applyColors();
    }

    private void applyColors() {
        // States match in order: selected, then pressed, then the empty set, which matches any
        // state and so must stay last.
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}},
                new int[]{selectColor, selectColor, unSelectColor});
        iconView.setImageTintList(colors);
        titleView.setTextColor(colors);
    }
}
