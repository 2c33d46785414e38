/*
 * Mutable settings for the bottom consent banner: theme, link color, listener and an optional
 * container. Each setter returns this, so calls can be chained.
 */
package com.prisario.privacy;

import android.graphics.Color;
import android.view.ViewGroup;

public class PrivacyPolicyOptions {
    private boolean darkTheme = false;
    /**
     * Null means the banner goes into the activity's content view; replaceContainer overwrites
     * this value.
     */
    private ViewGroup container;
    private PrivacyPolicyListener listener;
    /**
     * Default link color, which also fills the agree button background.
     */
    private int linkColor = Color.BLUE;
    private int overlayColor = 0x66000000;
    private int fallbackColor = Color.WHITE;

    public ViewGroup getContainer() {
        return container;
    }

    public PrivacyPolicyListener getListener() {
        return listener;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public PrivacyPolicyOptions setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        return this;
    }

    public PrivacyPolicyOptions setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public PrivacyPolicyOptions setListener(PrivacyPolicyListener listener) {
        this.listener = listener;
        return this;
    }

    public PrivacyPolicyOptions setLinkColor(int linkColor) {
        this.linkColor = linkColor;
        return this;
    }
}
