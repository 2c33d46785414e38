package com.lfj.common.view.viewpager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Links a {@link CircleIndicatorView} to a ViewPager2: one dot per page, the selected page lit.
 * The page count is read again on every page selection, so a replaced adapter is picked up too.
 */
public final class IndicatorHelper {

    private IndicatorHelper() {
    }

    public static void bind(final ViewPager2 viewPager, final CircleIndicatorView indicatorView) {
        update(viewPager, indicatorView, viewPager.getCurrentItem());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                update(viewPager, indicatorView, position);
            }
        });
    }

    private static void update(ViewPager2 viewPager, CircleIndicatorView indicatorView, int position) {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        indicatorView.setCount(adapter == null ? 0 : adapter.getItemCount());
        indicatorView.setCurrentIndex(position);
    }
}
