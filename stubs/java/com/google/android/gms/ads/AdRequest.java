// Stand-in for the AdMob SDK (com.google.android.gms.ads.AdRequest): only the members the app calls.
package com.google.android.gms.ads;

/**
 * Parameters of one ad load. The stand-in carries none.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
