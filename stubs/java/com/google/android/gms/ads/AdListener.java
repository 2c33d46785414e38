// Stand-in for the AdMob SDK (com.google.android.gms.ads.AdListener): only the members the app calls.
package com.google.android.gms.ads;

/**
 * Load and click events of an ad; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
