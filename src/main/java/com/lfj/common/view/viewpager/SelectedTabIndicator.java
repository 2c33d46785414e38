package com.lfj.common.view.viewpager;

import android.content.Context;

/**
 * The other name callers use for {@link TabIndicatorDrawable}: a fixed-size selected-tab bar.
 */
public class SelectedTabIndicator extends TabIndicatorDrawable {

    public SelectedTabIndicator(Context context, int width, int height) {
        super(context, width, height);
    }
}
