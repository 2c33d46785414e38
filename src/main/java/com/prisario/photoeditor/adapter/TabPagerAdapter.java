/*
 * Backs a tabbed pager with a fixed list of pages that are already built, plus their tab titles,
 * and returns the stored page for each position instead of creating a new one.
 */
package com.prisario.photoeditor.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.PagePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends PagePagerAdapter {
    private AppCompatActivity activity;
    private List<BasePage> fragments;
    private List<? extends CharSequence> titles;

    public TabPagerAdapter(AppCompatActivity activity, List<BasePage> fragments, List<? extends CharSequence> titles) {
        this.activity = activity;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles share positions with pages, so when the title list is not null it must be at
        // least as long as the page list.
        return titles == null ? null : titles.get(position);
    }

    @Override
    public BasePage createPage(int position) {
        return fragments.get(position);
    }
}
