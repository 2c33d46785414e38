package com.lfj.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * TabLayout that runs a configuration strategy on every tab it adds, including the tabs that
 * setupWithViewPager creates from the pager adapter (which otherwise only get the page title).
 */
public class ExtendTabLayout extends TabLayout {
    private TabLayoutMediator.TabConfigurationStrategy strategy;

    public ExtendTabLayout(Context context) {
        super(context);
    }

    public ExtendTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applied to the tabs already present and to every tab added later.
     */
    public void setTabConfigurationStrategy(TabLayoutMediator.TabConfigurationStrategy strategy) {
        this.strategy = strategy;
        if (strategy != null) {
            for (int i = 0; i < getTabCount(); i++) {
                strategy.onConfigureTab(getTabAt(i), i);
            }
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (strategy != null) {
            strategy.onConfigureTab(tab, position);
        }
    }
}
