/*
 * Pager adapter whose items are BasePage objects. Each instantiation creates a new page through
 * createPage, attaches it and caches it by position, and destroyItem detaches and uncaches it.
 * getPage therefore returns null for any position the pager has not currently instantiated.
 */
package com.prisario.photoeditor.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class PagePagerAdapter extends PagerAdapter {
    private final SparseArray<BasePage> pages = new SparseArray();

    // Detaches the page and drops it from the cache.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((BasePage) object).detachFromParent();
        this.pages.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePage page = createPage(position);
        page.attachToParent(container);
        this.pages.put(position, page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity with the page's content view, so a page that never set mContentView
        // never matches.
        return view == ((BasePage) object).mContentView;
    }

    public BasePage getPage(int position) {
        return this.pages.get(position);
    }

    public abstract BasePage createPage(int position);
}
