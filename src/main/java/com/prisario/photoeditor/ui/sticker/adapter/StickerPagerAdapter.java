/*
 * Feeds a pager with pages that already exist: each list item is itself the page for its position
 * and is cast to BasePage in createPage. A null list gives no pages.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.PagePagerAdapter;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

public class StickerPagerAdapter extends PagePagerAdapter {
    private AppCompatActivity activity;
    private StickerView stickerView;
    private List items;

    public StickerPagerAdapter(AppCompatActivity activity, StickerView stickerView, List items) {
        super();
        this.activity = activity;
        this.stickerView = stickerView;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BasePage createPage(int position) {
        // Returns the stored page object for that position; nothing is built here.
        return (BasePage) items.get(position);
    }
}
