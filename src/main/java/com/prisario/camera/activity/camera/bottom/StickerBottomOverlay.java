/*
 * Bottom panel for choosing stickers, with one pager page per sticker group and a tab strip kept
 * in step with the pager. Groups load through StickerLoader and are applied at least 300 ms after
 * the view is built, and the tabs are rebuilt on each application. Selection goes through the
 * StickerSession for mDataForPage. Bus events for selection changes, downloads, custom segment
 * stickers and list changes refresh the pages, the none button and the shown description. A
 * sticker handed in through ObjectHolder is either selected at once or prepared and downloaded
 * when the first list arrives.
 */
package com.prisario.camera.activity.camera.bottom;

import settings.CameraSettings;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.StickerPagerAdapter;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.camera.model.download.StickerDownloadedEvent;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.face.entity.StickerItem;
import com.lb.library.AppContext;
import com.lb.library.ClickUtil;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lb.library.CollectionUtils;
import com.lb.library.ObjectHolder;
import com.lb.library.DisplayUtils;
import com.lb.library.ViewUtil;

import beauty.filter.RenderHelper;
import beauty.filter.StickerLists;

import bus.EventBus;

import java.util.List;

import app.state.FlagState;

import loader.StickerListResult;
import loader.StickerLoader;

import render.StickerSession;
import render.StickerSettings;

import events.SegmentStickersChangedEvent;
import events.StickerItemChangedEvent;

import photo.selfie.camera.makeup.beauty.R;

import model.StickerGroup;

import style.ViewStyle;

/**
 * 贴纸面板
 */
public class StickerBottomOverlay extends BaseBottomOverlay {
    /**
     * -1 when mDataForPage is 0, otherwise the stored resize setting at construction; it is passed
     * to every StickerLoader.load call.
     */
    private final int initialResize;
    /**
     * Main-thread handler used only for delayed list application, so its whole queue can be
     * cleared at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StickerSession stickerSession;
    private final StickerPagerAdapter adapter;
    private ViewPager2 pager;
    private TabLayout tabLayout;
    private TabLayoutMediator tabMediator;
    private View noneView;
    /**
     * Set when the root view is created; the 300 ms wait in loadStickerGroups is measured from it.
     */
    private long lastRefreshTime;
    /**
     * Tag of the group page shown when the first list is applied; changing it later does not move
     * the pager.
     */
    private String selectedTag = "none";
    /**
     * True only during a user drag that started from idle; it tells the tab listener whether to
     * animate the page change.
     */
    private boolean pageScrolling;
    /**
     * Sticker from ObjectHolder whose download state was not 3; it is handled on the first list
     * application.
     */
    private StickerItem pendingSticker;

    public StickerBottomOverlay(BaseActivity activity, BottomOverlayManager controller, TakenButton takenButton) {
        super(activity, controller, takenButton);
        if (mDataForPage == 0) {
            initialResize = -1;
        } else {
            initialResize = CameraSettings.getInstance().getInt("resize", 0);
        }
        stickerSession = RenderHelper.getInstance().getStickerSession(mDataForPage);
        // Taps on a sticker select it in the session only when ClickUtil.canClick allows it.
        adapter = new StickerPagerAdapter(mActivity, stickerSession, (sticker, holder, position) -> {
            if (ClickUtil.canClick()) {
                stickerSession.selectSticker((StickerItem) sticker, true);
            }
        });
    }

    @Override
    public void attachToWindow(FrameLayout layout, boolean animation) {
        super.attachToWindow(layout, animation);
        Object effectStickerObj = ObjectHolder.get("KEY_START_FOR_EFFECT", false);
        if (effectStickerObj instanceof StickerItem) {
            StickerItem effectSticker = (StickerItem) effectStickerObj;
            ObjectHolder.get("KEY_START_FOR_EFFECT", true);
            // A sticker in download state 3 is selected in a task posted to the layout. Any other
            // state stores it in pendingSticker, which the initial applyStickerList prepares and
            // downloads.
            if (StickerDownloadManager.getDownloadState(effectSticker) == 3) {
                layout.post(() -> stickerSession.selectSticker(effectSticker, false));
            } else {
                pendingSticker = effectSticker;
            }
        }
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_control, null);
        View container = view.findViewById(R.id.sticker_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // The container height is 60% of the screen height minus the status bar; for example, 2400
        // and 100 px give 1380 px.
        layoutParams.height = (int) ((DisplayUtils.getScreenHeight(mActivity) - DisplayUtils.getStatusBarHeight(mActivity)) * 0.6F);
        container.setLayoutParams(layoutParams);

        pager = view.findViewById(R.id.effect_view_pager);
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int lastState = ViewPager2.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {
                // pageScrolling is decided only when leaving idle: a drag sets it true and a
                // programmatic settle sets it false, and a return to idle always clears it. For
                // example, idle, dragging, settling, idle gives true, true, false.
                if (lastState == ViewPager2.SCROLL_STATE_IDLE) {
                    pageScrolling = state == ViewPager2.SCROLL_STATE_DRAGGING;
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    pageScrolling = false;
                }
                lastState = state;
            }
        });

        tabLayout = view.findViewById(R.id.effect_tab_layout);
        noneView = view.findViewById(R.id.effect_none);
        // The none button clears the session sticker; updateNoneViewState keeps its enabled state.
        noneView.setOnClickListener(v -> stickerSession.clearSticker());
        // Without a take button, its reserved space is removed.
        if (mTakeButton == null) {
            view.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        // Recorded before the load starts, so the first result waits out the rest of 300 ms.
        lastRefreshTime = SystemClock.elapsedRealtime();
        loadStickerGroups(true);
        return view;
    }

    @Override
    public void explainTag(ViewStyle themeData, Object tag, View view) {
        // Base tags are handled first; the tags below are specific to this panel.
        super.explainTag(themeData, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(themeData.getBackgroundColor());
        } else if ("effectNoneView".equals(tag)) {
            // The none icon uses one tint when enabled and another when disabled, matching
            // updateNoneViewState.
            ColorStateList colorStateList = ColorUtil.createEnabledList(Color.WHITE, 0x4FFFFFFF);
            ImageViewCompat.setImageTintList((ImageView) view, colorStateList);
        } else if ("effectTabLayout".equals(tag)) {
            // Selected tabs use the accent color and unselected ones use white, for both icon and
            // text.
            ColorStateList colorStateList = ColorUtil.createSelectedList(Color.WHITE, themeData.getAccentColor());
            ((TabLayout) view).setTabIconTint(colorStateList);
            ((TabLayout) view).setTabTextColors(Color.WHITE, themeData.getAccentColor());
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackgroundDrawable(view, themeData.getIconDrawable(getOverlayType()));
        } else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(0x1AFFFFFF);
        }
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_STICKER;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // The four entries are 48 dp, 48 dp, 8 dp plus the navigation bar height, and 16 dp, each
        // converted to pixels.
        int leftX = DensityUtils.dp2px(mActivity, 48f);
        int rightX = leftX;
        int bottomY = DensityUtils.dp2px(mActivity, 8f) + mNavigationHeight;
        int topY = DensityUtils.dp2px(AppContext.getInstance().getContext(), 16f);
        return new int[]{leftX, rightX, bottomY, topY};
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registration enables the @bus.Subscribe handlers below. onActivityDestroyed undoes it
        // and also releases the loader for this activity.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getInstance().unregister(this);
        StickerLoader.release(mActivity);
    }

    @bus.Subscribe
    public void onSegmentStickersChanged(SegmentStickersChangedEvent event) {
        // Only the group tagged Custom gets its items replaced with the current segment stickers
        // and its page refreshed; without such a group nothing happens.
        List<StickerGroup> groups = adapter.getGroups();
        int position = CollectionUtils.indexOf(groups, item -> "Custom".equals(((StickerGroup) item).getTag()));
        if (position != -1) {
            StickerSettings settings = RenderHelper.getInstance().getStickerSettings();
            groups.get(position).setItems(settings.getSegmentStickers(true));
            adapter.notifyItemChanged(position);
        }
    }

    @bus.Subscribe
    public void onStickerGroupListChanged(FlagState event) {
        // Only a true flag triggers a reload. It is done as a non-initial load, so the current
        // page and the pending sticker are left alone.
        if (event.getValue()) {
            if (adapter != null) {
                loadStickerGroups(false);
            }
        }
    }

    @bus.Subscribe
    public void onStickerItemChanged(StickerItemChangedEvent event) {
        // Each selection change updates the none button, the adapter's selection state and the
        // activity's description text together.
        updateNoneViewState();
        adapter.notifySelectionChanged();
        StickerItem sticker = stickerSession.getCurrentSticker();
        mActivity.showDescription(sticker.getDescription(mActivity));
    }

    @bus.Subscribe
    public void onStickerItemDownloaded(StickerDownloadedEvent event) {
        if (event.isSuccess()) {
            // The first contains check covers all groups. The loop then tests each group alone
            // through a one-element subList and refreshes every page holding the key; for example,
            // pages 1 and 3 if both contain it.
            if (adapter != null && StickerLists.contains(adapter.getGroups(), event.getKey())) {
                List<StickerGroup> groups = adapter.getGroups();
                for (int i = 0; i < groups.size(); i++) {
                    if (StickerLists.contains(groups.subList(i, i + 1), event.getKey())) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Takes effect only if called before the first list is applied, since only the initial
     * application jumps to selectedTag.
     */
    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    private void loadStickerGroups(final boolean initial) {
        StickerLoader.load(mActivity, initialResize, result -> {
            // Results with any state other than 1 are ignored.
            if (result.getState() != 1) {
                return;
            }
            List<StickerGroup> groups = ((StickerListResult) result.getData()).getGroups();
            // Drops any application still waiting, so only the newest list is applied.
            handler.removeCallbacksAndMessages(null);
            // the list is applied at least 300 ms after the panel was created
            long remainTime = 300L - (SystemClock.elapsedRealtime() - lastRefreshTime);
            // Example: a result 120 ms after creation waits 180 ms; a result after 450 ms gives
            // -150, which is clamped to 0 and applied at once.
            remainTime = Math.max(0L, remainTime);
            if (remainTime > 0) {
                handler.postDelayed(() -> applyStickerList(initial, groups), remainTime);
            } else {
                applyStickerList(initial, groups);
            }
        });
    }

    private void applyStickerList(boolean initial, List<StickerGroup> groups) {
        if (initial) {
            // The pending sticker is handled only on the initial application: it is prepared in
            // the session, its download is started, and it is cleared so this runs once.
            if (pendingSticker != null) {
                stickerSession.prepareSticker(pendingSticker);
                StickerDownloadManager.download(mActivity, pendingSticker, null);
                pendingSticker = null;
            }
        }
        // Groups are set before updateStrings, so the tabs are built from the new list.
        adapter.setGroups(groups);
        updateStrings();
        if (initial) {
            int position = StickerLists.indexOfTag(groups, selectedTag);
            // Posted so the jump follows the adapter update, without animation.
            pager.post(() -> pager.setCurrentItem(position, false));
        } else {
            // Reloads keep the current page and only refresh the none button.
            updateNoneViewState();
        }
    }

    @Override
    public void updateStrings() {
        // Does nothing until createRootView has found the tab layout.
        if (tabLayout != null) {
            updateNoneViewState();
            adapter.notifyDataSetChanged();
            if (tabMediator != null) {
                // The old mediator is detached before a new one is attached, so the tabs are not
                // bound to the pager twice.
                tabMediator.detach();
            }
            tabMediator = new TabLayoutMediator(tabLayout, pager, false, false, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    // Each tab gets a custom text view: a 14 sp title from the adapter, white when
                    // unselected and the theme color when selected, with an 18 dp group icon at
                    // the start if the group has one.
                    AppCompatTextView textView = new AppCompatTextView(mActivity);
                    textView.setTextSize(14);
                    textView.setTextColor(ColorUtil.createSelectedList(Color.WHITE, mActivity.getResources().getColor(R.color.color_theme)));
                    tab.setCustomView(textView);
                    textView.setText(adapter.getPageTitle(position));
                    Drawable drawable = adapter.getGroups().get(position).getIcon(mActivity);
                    if (drawable != null) {
                        textView.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity, 2f));
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        int size = DensityUtils.dp2px(mActivity, 18f);
                        drawable.setBounds(0, 0, size, size);
                        textView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                }
            });
            tabMediator.attach();
            // Clearing also removes the listener the mediator attached, so the listener added next
            // is the only one that moves the pager; it animates only while the user is dragging.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    pager.setCurrentItem(tab.getPosition(), pageScrolling);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the indicator moves to the selected tab after the new tabs are
                    // laid out.
                    tabLayout.setScrollPosition(tabLayout.getSelectedTabPosition(), 0, false);
                }
            });
        }
    }

    private void updateNoneViewState() {
        if (noneView != null) {
            StickerItem sticker = stickerSession.getCurrentSticker();
            // The none button is disabled when the current sticker is the no-effect one, so it can
            // be clicked only while a sticker is applied.
            noneView.setEnabled(!sticker.isNoEffect());
        }
    }
}
