/*
 * bindView builds the two pages, wraps each in its own FrameLayout and hands those frames, with
 * their titles, to a SelectPagerAdapter; the tab strip is then tied to the pager. mPages keeps the
 * pages so onDestroy can detach each one. The popup menu is built from getMainPopupItem, and its
 * choices arrive in onMenuItemClick, matched by title string id. GallerySettings holds the last
 * tab index, read once in bindView and written on each page change.
 */
package com.prisario.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.lb.library.AppStateNotifier;
import com.prisario.gallery.adapter.SelectPagerAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.BaseAsyncPagerItem;
import com.prisario.gallery.module.home.PickAlbumPagerItem;
import com.prisario.gallery.module.home.PickImagePagerItem;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import browser.MediaBrowserHelper;
import database.MediaDatabase;
import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;
import popup.PopupHost;
import popup.PopupItem;
import popup.PopupMenu;
import theme.ThemeProvider;
import theme.ThemeStyle;

/**
 * The gallery's home: the device's photos by time on one tab and its albums on the other, read
 * from MediaStore. The menu leads to the video album, the trash, a slide show of every photo and
 * the gallery settings. The tab last shown is opened again next time.
 */
public class MainActivity extends BaseGalleryActivity implements View.OnClickListener, PopupHost.MenuListener {
    /**
     * Kept in tab order, matching the titles list: index 0 is the photo page, 1 the album page.
     */
    private final List<BaseAsyncPagerItem> mPages = new ArrayList<>();
    private MyViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_main;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.image_main_iv_function_pup).setOnClickListener(this);
        mPages.add(new PickImagePagerItem(this));
        mPages.add(new PickAlbumPagerItem(this));
        List<View> frames = new ArrayList<>(mPages.size());
        for (BaseAsyncPagerItem page : mPages) {
            FrameLayout frame = new FrameLayout(this);
            // Each page draws into a frame of its own; the pager adapter only ever sees these
            // frames.
            page.attachToParent(frame);
            frames.add(frame);
        }
        List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));
        mViewPager = findViewById(R.id.main_viewpager);
        mViewPager.setAdapter(new SelectPagerAdapter(frames, titles));
        // The saved index is capped at the last tab, so a stored 5 with two tabs opens tab 1. This
        // is set without animation before the listener is added, so this first move is not written
        // back.
        mViewPager.setCurrentItem(Math.min(GallerySettings.getInstance().getLastTabIndex(), frames.size() - 1), false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every selection, by swipe or by tab tap, is saved for the next start.
                GallerySettings.getInstance().setLastTabIndex(position);
            }
        });
        PagerSlidingTabStrip tabStrip = findViewById(R.id.main_tab_title);
        ThemeStyle themeStyle = ThemeProvider.getInstance().getCurrentTheme();
        // Accent color for the selected tab text and the indicator, secondary text color for the
        // other tabs, both from the current theme.
        tabStrip.setTabTextColor(themeStyle.getAccentColor(), themeStyle.getSecondaryTextColor());
        tabStrip.setIndicatorColor(themeStyle.getAccentColor());
        tabStrip.setViewPager(mViewPager);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Other screens may have added or removed media meanwhile.
        MediaBrowserHelper.getInstance().refresh();
    }

    @Override
    protected void onDestroy() {
        for (BaseAsyncPagerItem page : mPages) {
            // Each page is detached from its frame before the activity goes away.
            page.detachFromParent();
        }
        super.onDestroy();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        // The list order is the menu order. onMenuItemClick matches by title id, so a new entry
        // needs a branch there too.
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.create(R.string.video));
        items.add(PopupItem.create(R.string.trash));
        items.add(PopupItem.create(R.string.play_slide_show));
        items.add(PopupItem.create(R.string.setting));
        return items;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.image_main_iv_function_pup) {
            new PopupMenu(this, this).show(v);
        }
    }

    @Override
    public void onMenuItemClick(PopupItem item, View anchor) {
        // Items are told apart by their title string id.
        if (item.getTitleId() == R.string.video) {
            VideoAlbumActivity.openVideoAlbum(this);
        } else if (item.getTitleId() == R.string.trash) {
            TrashActivity.openTrash(this);
        } else if (item.getTitleId() == R.string.play_slide_show) {
            playSlideShow();
        } else if (item.getTitleId() == R.string.setting) {
            SettingActivity.openSetting(this);
        }
    }

    /**
     * Every photo, in the order of the photo tab; nothing to show gives a toast.
     */
    private void playSlideShow() {
        // The full image list is read off the main thread, and the result is handed back through
        // runOnUiThread.
        BackgroundExecutor.getExecutor().execute(() -> {
            final List<ImageEntity> images = MediaDatabase.getInstance().getAllImages();
            runOnUiThread(() -> {
                // The activity may be destroyed while the query runs; then nothing is shown.
                if (isDestroy) {
                    return;
                }
                if (images.isEmpty()) {
                    // An empty library gives a toast instead of an empty slide show.
                    AppStateNotifier.showToast(this, R.string.not_play_slide);
                } else {
                    PhotoPreviewActivity.openSlideActivity(this, images, getString(R.string.play_slide_show));
                }
            });
        });
    }
}
