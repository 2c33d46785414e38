package com.prisario.adv;

import android.content.Context;
import android.graphics.Color;

/**
 * Container of a full-screen native ad (type 10): it fills its parent on a black background.
 */
public class FullNativeAdsContainer extends NativeAdsContainer {

    public FullNativeAdsContainer(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
    }
}
