package theme;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Colours of one app theme. A light theme asks for dark status bar icons.
 */
public class ThemeStyle {
    private final boolean dark;
    private final int accentColor;

    public ThemeStyle(boolean dark, int accentColor) {
        this.dark = dark;
        this.accentColor = accentColor;
    }

    public boolean isDark() {
        return dark;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getPrimaryTextColor() {
        return dark ? 0xFFFFFFFF : 0xDE000000;
    }

    public int getSecondaryTextColor() {
        return dark ? 0x99FFFFFF : 0x8A000000;
    }

    public int getBackgroundColor() {
        return dark ? 0xFF121212 : 0xFFFFFFFF;
    }

    /**
     * True asks for black status bar icons, which a light theme needs.
     */
    public boolean getStatusBarStyle() {
        return !dark;
    }

    /**
     * A new rounded drawable each call, so callers may tint or size it freely.
     */
    public Drawable getDialogBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(dark ? 0xFF2B2B2B : 0xFFFFFFFF);
        drawable.setCornerRadius(24f);
        return drawable;
    }
}
