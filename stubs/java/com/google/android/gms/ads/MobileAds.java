// Stand-in for the AdMob SDK (com.google.android.gms.ads.MobileAds): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Start-up entry point of the SDK. The stand-in has nothing to start.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
