package com.lfj.common.view.viewpager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * The same mediator as {@link TabMediator}, under the name some callers use.
 */
public class TabViewPagerHelper extends TabMediator {

    public TabViewPagerHelper(TabLayout tabLayout, ViewPager2 viewPager, OnConfigureTabListener listener) {
        super(tabLayout, viewPager, listener);
    }

    public interface OnConfigureTabListener extends TabMediator.TabConfigurator {
    }
}
