/*
 * TabLayout whose tabs never show a long-press tooltip. Each addTab overload passes the tab to the
 * base class, which creates its view. It then clears the tooltip text on that view, so tabs added
 * by any overload lose the tooltip.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.tabs.TabLayout;

public class NoTipTabLayout extends TabLayout {
    public NoTipTabLayout(Context context) {
        super(context);
    }

    public NoTipTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTipTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        // tab.view exists only once the tab has been added, so clearing must follow the super
        // call.
        TooltipCompat.setTooltipText(tab.view, null);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        TooltipCompat.setTooltipText(tab.view, null);
    }


    @Override
    public void addTab(Tab tab) {
        super.addTab(tab);
        TooltipCompat.setTooltipText(tab.view, null);
    }

    @Override
    public void addTab(Tab tab, int position) {
        super.addTab(tab, position);
        TooltipCompat.setTooltipText(tab.view, null);
    }
}
