/*
 * Pages through a fixed list of prebuilt Views in a ViewPager, with one tab for all photos and one
 * for albums. Each view is added to the container when instantiated, returned as its own page key,
 * and removed again on destroy, so isViewFromObject needs only an identity check.
 */
package com.prisario.camera.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import photo.selfie.camera.makeup.beauty.R;

public class AlbumPagerAdapter extends PagerAdapter {

    private ArrayList pageViews;

    private String allTitle;
    private String albumTitle;

    public AlbumPagerAdapter(Activity activity, ArrayList pageViews) {
        this.pageViews = pageViews;
        this.allTitle = activity.getString(R.string.photo_all);
        this.albumTitle = activity.getString(R.string.photo_album);
    }

    /**
     * 销毁item,使用的方法就是从container中将其移除即可
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.pageViews.get(position));
    }

    @Override
    public int getCount() {
        return this.pageViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only index 0 gets the all-photos title; every other index gets the album title.
        return position == 0 ? this.allTitle : this.albumTitle;
    }

    /**
     * 为item设置内容
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.pageViews.get(position));
        return this.pageViews.get(position);
    }

    /**
     * 判断当前item和view是单一对应
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
