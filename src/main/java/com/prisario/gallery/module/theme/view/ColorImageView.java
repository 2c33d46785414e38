/*
 * Draws a selectable icon whose colours follow the current theme. Each change of selection, and
 * each binding of a background view, reruns one recolouring step that reads the theme afresh. The
 * background view is optional; without it only the icon tint changes.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import theme.ThemeProvider;
import theme.ThemeStyle;

/**
 * An icon button that shows its selected state in the theme colour: when selected, the bound
 * background view becomes an accent-coloured circle and the icon turns white.
 */
public class ColorImageView extends AppCompatImageView {
    /**
     * Optional view behind the icon that receives the accent circle; it stays null until
     * setBackgroundView is called.
     */
    private View mBackgroundView;

    public ColorImageView(Context context) {
        super(context);
        // Colours are applied straight away, so an unselected icon is already tinted before any
        // state change.
        refreshColors();
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshColors();
    }

    public void setBackgroundView(View backgroundView) {
        mBackgroundView = backgroundView;
        refreshColors();
    }

    @Override
    public void setSelected(boolean selected) {
        // The state is set first so that isSelected() inside refreshColors reads the new value.
        super.setSelected(selected);
        refreshColors();
    }

    private void refreshColors() {
        ThemeStyle theme = ThemeProvider.getInstance().getTheme();
        if (mBackgroundView != null) {
            // A new circle is built on every refresh, so a changed accent colour shows the next
            // time selection changes. INVISIBLE rather than GONE keeps the background's place in
            // the layout.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(theme.getAccentColor());
            mBackgroundView.setBackground(circle);
            mBackgroundView.setVisibility(isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
        // White stands out on the accent circle when selected; otherwise the icon takes the
        // theme's secondary text colour.
        setColorFilter(isSelected() ? Color.WHITE : theme.getSecondaryTextColor());
    }
}
