// Stand-in for the AdMob SDK (com.google.android.gms.ads.LoadAdError): only the members the app calls.
package com.google.android.gms.ads;

/**
 * Why an ad load failed.
 */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message='" + message + "'}";
    }
}
