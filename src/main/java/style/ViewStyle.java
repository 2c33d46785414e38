/*
 * Holds display flags for a group of views (icon, text, border, enabled) plus a dark switch, and
 * maps them to colors and drawables. ViewStyles builds the instances and adjusts their flags
 * through the setters. The getters derive each color from dark, enabled and the selection flag
 * passed in.
 */
package style;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prisario.camera.activity.camera.bottom.DimGradientDrawable;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;

public class ViewStyle {
    private int background;
    private int tintAlpha;
    private boolean showIcon;
    private boolean showBorder;
    private boolean showText;
    private boolean dark;
    private boolean enabled;

    /**
     * enabled starts as the opposite of showBorder, so a bordered style stays disabled until
     * setEnabled changes it.
     */
    public ViewStyle(boolean showIcon, boolean showText, boolean showBorder, boolean isDarkMode) {
        this.showIcon = showIcon;
        this.showText = showText;
        this.showBorder = showBorder;
        this.enabled = !showBorder;
        this.dark = isDarkMode;
        this.background = -185486;
    }

    /**
     * Leaves icon, text, border and enabled false, for the caller to set through the setters.
     */
    public ViewStyle(boolean isDarkMode) {
        this.dark = isDarkMode;
        this.background = -185486;
    }

    public int getBackgroundColor() {
        return this.enabled ? -1 : 0;
    }

    public Drawable getIconDrawable(int iconType) {
        // A dark style that shows text gets the 48 dp gradient for any iconType. A dark style
        // without text gets the second solid color, unless iconType is 2. Every other case, light
        // styles included, gets the first solid color. For example, dark with text hidden and
        // iconType 2 matches this first branch.
        if (iconType == 2 && (!this.dark || !this.showText)) {
            return new ColorDrawable(1711276032);
        } else if (this.dark) {
            return this.showText ? new DimGradientDrawable(DensityUtils.dp2px(AppContext.getInstance().getApplication(), 48.0F)) : new ColorDrawable(-1);
        } else {
            return new ColorDrawable(1711276032);
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getBorderColor(boolean selected) {
        // Only a dark style with selected true gets the first color.
        return this.dark && selected ? 436207616 : 452984831;
    }

    public int getTextColor(boolean active) {
        // Light styles return one color whatever active is. Dark styles switch on active.
        return this.dark ? (active ? -1 : -12959666) : -1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            ViewStyle otherStyle = (ViewStyle) other;
            // dark and tintAlpha are not compared, so a light style and a dark style with the same
            // flags are equal.
            return this.background != otherStyle.background ? false : (this.showIcon != otherStyle.showIcon ? false : (this.showBorder != otherStyle.showBorder ? false : (this.enabled != otherStyle.enabled ? false : isShowText() == otherStyle.isShowText())));
        } else {
            return false;
        }
    }

    public int getTintColor(boolean selected) {
        // Light styles ignore selected. Dark styles pick between two tints.
        return this.dark ? (selected ? -1275068417 : -1979711488) : -1275068417;
    }

    public int getAccentColor() {
        return this.background;
    }

    public boolean isShowBorder() {
        return this.showBorder;
    }

    public boolean isShowText() {
        return this.showText;
    }

    public boolean isShowIcon() {
        return this.showIcon;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTintAlpha(int tintAlpha) {
        this.tintAlpha = tintAlpha;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
