package com.lfj.common.view.viewpager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * The same mediator as {@link TabMediator}, under the name some callers use.
 */
public class TabViewPagerMediator extends TabMediator {

    public TabViewPagerMediator(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurator configurator) {
        super(tabLayout, viewPager, configurator);
    }

    public interface TabConfigurator extends TabMediator.TabConfigurator {
    }
}
