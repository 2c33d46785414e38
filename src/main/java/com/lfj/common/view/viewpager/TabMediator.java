package com.lfj.common.view.viewpager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Keeps a TabLayout in step with a ViewPager2 (one tab per page, selection both ways) once
 * attach() is called; the configurator dresses each tab as it is created.
 */
public class TabMediator {
    private final TabLayoutMediator mediator;

    public TabMediator(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurator configurator) {
        mediator = new TabLayoutMediator(tabLayout, viewPager, configurator);
    }

    public void attach() {
        mediator.attach();
    }

    /**
     * onConfigureTab(tab, position): set the text or custom view of the tab for that page.
     */
    public interface TabConfigurator extends TabLayoutMediator.TabConfigurationStrategy {
    }
}
