package com.lb.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Colour helpers and two-colour state lists. Every list shows its first colour in the plain
 * state:
 * <ul>
 * <li>selected lists switch to the second colour while the view is selected,</li>
 * <li>enabled lists switch to the second colour while the view is disabled,</li>
 * <li>state lists (createColorStateList and its spellings) switch to it in both cases, so one list
 * serves a tab that gets selected and a button that gets disabled.</li>
 * </ul>
 */
public abstract class ColorUtil {
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] DISABLED = {-android.R.attr.state_enabled};
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] OTHER = {};

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Light means a relative luminance of at least 0.5, so white is light and black is not. The
     * alpha is ignored: transparent (0) counts as black.
     */
    public static boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color | 0xff000000) >= 0.5;
    }

    public static ColorStateList createSelectedStateList(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{SELECTED, OTHER}, new int[]{selectedColor, normalColor});
    }

    public static ColorStateList createSelectedList(int normalColor, int selectedColor) {
        return createSelectedStateList(normalColor, selectedColor);
    }

    public static ColorStateList createSelectedColors(int normalColor, int selectedColor) {
        return createSelectedStateList(normalColor, selectedColor);
    }

    public static ColorStateList createSelectedColorStateList(int normalColor, int selectedColor) {
        return createSelectedStateList(normalColor, selectedColor);
    }

    public static ColorStateList createAccentColorStateList(int normalColor, int accentColor) {
        return createSelectedStateList(normalColor, accentColor);
    }

    public static ColorStateList getSelectedColor(int normalColor, int selectedColor) {
        return createSelectedStateList(normalColor, selectedColor);
    }

    public static ColorStateList createEnabledList(int enabledColor, int disabledColor) {
        return new ColorStateList(new int[][]{DISABLED, OTHER}, new int[]{disabledColor, enabledColor});
    }

    public static ColorStateList createColorStateList(int normalColor, int stateColor) {
        return new ColorStateList(new int[][]{SELECTED, DISABLED, OTHER}, new int[]{stateColor, stateColor, normalColor});
    }

    public static ColorStateList create(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createStateList(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createStateColors(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    /**
     * A ripple of rippleColor over a normalColor background. With a transparent background the
     * ripple is still kept inside the view's bounds.
     */
    public static Drawable createRipple(int normalColor, int rippleColor) {
        Drawable content = normalColor == Color.TRANSPARENT ? null : new ColorDrawable(normalColor);
        Drawable mask = content == null ? new ColorDrawable(Color.WHITE) : null;
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
    }

    /**
     * Shows pressed while pressed, selected while selected, normal otherwise; a null pressed or
     * selected drawable leaves that state to the next one.
     */
    public static Drawable createSelectorDrawable(Drawable normal, Drawable selected, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        if (pressed != null) {
            drawable.addState(PRESSED, pressed);
        }
        if (selected != null) {
            drawable.addState(SELECTED, selected);
        }
        drawable.addState(OTHER, normal);
        return drawable;
    }
}
