// Stand-in for the AdMob SDK (com.google.android.gms.ads.AdSize): only the members the app calls.
package com.google.android.gms.ads;

/**
 * Size of a banner ad in dp.
 */
public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
