/*
 * Builds solid GradientDrawable shapes and pairs them into StateListDrawables that switch only on
 * the pressed state. The rounded, plain and oval selectors each build a normal shape and a pressed
 * shape, then hand both to the private createSelector, and the several same-shaped names only
 * forward to createRoundSelector or createRoundRect. Each call returns new drawables, so only the
 * two constant state arrays are shared between calls.
 */
package com.lb.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

/**
 * Solid shape drawables and press selectors. In a selector the pressed colour is laid over the
 * normal one, so a translucent pressed colour darkens or lightens the normal colour instead of
 * replacing it: 0x1a000000 over white gives 0xffe5e5e5, and over transparent stays 0x1a000000.
 */
public abstract class DrawableUtil {
    /**
     * One state set for every selector built here; the empty OTHER set matches any state, so it
     * works as the fallback entry.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] OTHER = {};

    /**
     * The radius goes straight to setCornerRadius, which takes pixels, so a dp value must be
     * converted before this call.
     */
    public static GradientDrawable createRoundRect(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRoundRectDrawable(float radius, int color) {
        return createRoundRect(radius, color);
    }

    public static GradientDrawable createRoundedDrawable(float radius, int color) {
        return createRoundRect(radius, color);
    }

    public static GradientDrawable createRoundDrawable(float radius, int color) {
        return createRoundRect(radius, color);
    }

    public static Drawable createRoundSelector(int normalColor, int pressedColor, float radius) {
        // The argument order is foreground then background, so the pressed colour is laid over the
        // normal one; swapped, the normal colour would cover the pressed one.
        return createSelector(createRoundRect(radius, normalColor), createRoundRect(radius, overlay(pressedColor, normalColor)));
    }

    public static Drawable createRoundStateDrawable(int normalColor, int pressedColor, float radius) {
        return createRoundSelector(normalColor, pressedColor, radius);
    }

    public static Drawable createSelector(int normalColor, int pressedColor) {
        // A radius of 0 gives square corners, so these selectors are plain rectangles.
        return createRoundSelector(normalColor, pressedColor, 0);
    }

    public static Drawable createStateDrawable(int normalColor, int pressedColor) {
        return createSelector(normalColor, pressedColor);
    }

    public static Drawable createButtonDrawable(int normalColor, int pressedColor) {
        return createSelector(normalColor, pressedColor);
    }

    public static Drawable createDrawable(int normalColor, int pressedColor) {
        return createSelector(normalColor, pressedColor);
    }

    public static Drawable createOvalSelector(int normalColor, int pressedColor) {
        // An oval stretches to the drawable's bounds, so it is a circle only when the view is
        // square.
        return createSelector(createOval(normalColor), createOval(overlay(pressedColor, normalColor)));
    }

    /**
     * Also loads vector drawables on old systems.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    private static GradientDrawable createOval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * StateListDrawable shows the first entry whose state set matches, and OTHER matches every
     * state, so the pressed entry must be added first or it would never be shown.
     */
    private static Drawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, pressed);
        drawable.addState(OTHER, normal);
        return drawable;
    }

    /**
     * Source-over compositing: an opaque foreground simply replaces the background, and only a
     * translucent one mixes with it.
     */
    private static int overlay(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
