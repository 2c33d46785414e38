package utils;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.ViewUtil;

/**
 * Tab styling shared by the editor's tab bars, and a view capture.
 */
public class TabLayoutUtils {

    /**
     * Tabs without the press ripple, their indicator as wide as the tab's content.
     */
    public static void setup(TabLayout tabLayout) {
        tabLayout.setTabRippleColor(null);
        tabLayout.setTabIndicatorFullWidth(false);
    }

    public static void apply(TabLayout tabLayout) {
        setup(tabLayout);
    }

    public static Bitmap captureView(View view) {
        return ViewUtil.getBitmapFromView(view);
    }
}
