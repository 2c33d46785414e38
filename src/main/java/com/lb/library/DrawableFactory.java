package com.lb.library;

import android.graphics.drawable.Drawable;

/**
 * Rounded press selectors; see DrawableUtil for how the pressed colour is applied.
 */
public abstract class DrawableFactory {
    public static Drawable createRoundRect(int normalColor, int pressedColor, float radius) {
        return DrawableUtil.createRoundSelector(normalColor, pressedColor, radius);
    }
}
