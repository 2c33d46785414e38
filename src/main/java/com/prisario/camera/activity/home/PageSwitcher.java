/*
 * Holds four home pages in fixed slots and attaches one on request; the page objects are built up
 * front, but each page builds its view on its first show.
 */
package com.prisario.camera.activity.home;

import android.view.ViewGroup;

import com.prisario.camera.activity.base.BaseActivity;

public class PageSwitcher {
    private final PageItem[] pages;
    private final ViewGroup container;

    public PageSwitcher(BaseActivity activity, ViewGroup container) {
        pages = new PageItem[4];
        this.container = container;
        // 主页面
        pages[0] = new MainPageItem(activity);
        // 编辑
        pages[1] = new EditorPageItem(activity);
        // 模板
        pages[2] = new TemplatePageItem(activity);
        // 我的
        pages[3] = new MePageItem(activity);
    }

    public void releaseAll() {
        for (PageItem page : pages) {
            page.release();
        }
    }

    public void showPage(int index) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        pages[index].show(container);
    }
}
