/*
 * A singleton whose colour getters ask ThemeProvider for the current theme on every call, so a
 * theme change reaches later calls without any listener. It also holds an AccreditScopeApi that
 * callers may set or clear.
 */
package theme;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import app.accredit.AccreditScopeApi;

/**
 * Colours of the storage-access and file-progress dialogs, taken from the current app theme.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private AccreditScopeApi scopeUIProvider;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached here; each getter reads whatever theme ThemeProvider holds at that moment.
     */
    private ThemeStyle theme() {
        return ThemeProvider.getInstance().getTheme();
    }

    public int getTitleColor() {
        return theme().getPrimaryTextColor();
    }

    public int getContentColor() {
        return theme().getSecondaryTextColor();
    }

    public int getButtonColor() {
        return theme().getAccentColor();
    }

    public Drawable getDialogBackground() {
        return theme().getDialogBackground();
    }

    public Drawable getBackground() {
        return getDialogBackground();
    }

    /**
     * Accent-coloured progress on a faint track; null would keep the platform drawable.
     */
    public Drawable getProgressDrawable() {
        GradientDrawable track = new GradientDrawable();
        track.setColor(0x1F000000);
        track.setCornerRadius(8f);
        GradientDrawable progress = new GradientDrawable();
        progress.setColor(theme().getAccentColor());
        progress.setCornerRadius(8f);
        // ProgressBar sets the ClipDrawable's level, which reveals the accent layer from the start
        // edge horizontally.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track,
                new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL)});
        // ProgressBar finds its layers by these ids; without them it could not tell the track from
        // the progress.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    /**
     * Null means the screen uses its built-in grant dialog.
     */
    public AccreditScopeApi getScopeUIProvider() {
        return scopeUIProvider;
    }

    public void setScopeUIProvider(AccreditScopeApi provider) {
        this.scopeUIProvider = provider;
    }
}
