/*
 * Serves a fixed list of views as ViewPager pages, with each view acting as its own page key.
 * Titles are read at the same position, so the title list needs at least as many entries as the
 * page list.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages that are ready-made views, each with its tab title.
 */
public class SelectPagerAdapter extends PagerAdapter {
    private final List<View> mPages;
    private final List<String> mTitles;

    public SelectPagerAdapter(List<View> pages, List<String> titles) {
        this.mPages = pages;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = mPages.get(position);
        // A page that still has a parent is returned without being added again, because Android
        // throws when a view that has a parent is added.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
