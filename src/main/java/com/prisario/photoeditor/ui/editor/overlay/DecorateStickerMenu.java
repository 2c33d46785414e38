/*
 * Keeps the decoration groups in one list, which the tab pager reads for its page count, titles
 * and fragments. refreshData fills that list from TemplateManager on a background thread and swaps
 * it in on the UI thread. It then retries any group name that setSelectPager could not find yet.
 * show toggles the panel and ties the event bus subscription to its visibility, so
 * onSelectedDecorate closes the panel only while it is open.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.DecorateStickerFragment;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import bus.Subscribe;
import event.SelectedDecorateEvent;
import executor.BackgroundExecutor;
import photo.editor.support.TemplateTypeLabels;
import template.TemplateManager;

/**
 * The decoration picker of the decorate screen: one tab per decoration group, each page a grid of
 * that group's images (downloaded on demand). Picking an image posts a SelectedDecorateEvent,
 * which the screen turns into a sticker, and closes the picker. The panel is added at the bottom
 * of the fragment's root layout.
 */
public class DecorateStickerMenu {
    private final AppCompatActivity activity;
    private final LinearLayout panel;
    private final TabLayout tabLayout;
    private final ViewPager viewPager;
    private final GroupPagerAdapter adapter;
    /**
     * Read by the pager adapter; it is changed only on the UI thread, inside refreshData's
     * runOnUiThread block.
     */
    private final List<ResourceBean.GroupBean> groups = new ArrayList<>();
    /**
     * A group name asked for before it was loaded; cleared once its page is shown.
     */
    private String pendingGroup;
    /**
     * Guards the event bus so the menu is registered at most once and is never unregistered when
     * it was not registered.
     */
    private boolean registered;

    public DecorateStickerMenu(AppCompatActivity activity, BaseFragment fragment, StickerView stickerView) {
        this.activity = activity;
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setVisibility(View.GONE);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        tabLayout = new TabLayout(activity);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        header.addView(tabLayout, new LinearLayout.LayoutParams(0, DensityUtils.dp2px(activity, 44), 1));
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int padding = DensityUtils.dp2px(activity, 12);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(v -> show(false));
        header.addView(close, new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 44), DensityUtils.dp2px(activity, 44)));
        panel.addView(header);

        viewPager = new ViewPager(activity);
        // The fragment pager adds its page fragments to the container by the container's id, so
        // the pager needs a unique one.
        viewPager.setId(View.generateViewId());
        // Pages live in the fragment's child fragment manager, which ties them to that fragment's
        // lifecycle.
        adapter = new GroupPagerAdapter(fragment);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        panel.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 240)));

        ((ViewGroup) fragment.getRootView()).addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts the first load; until it finishes the pager has no pages, and setSelectPager only
        // records the name.
        refreshData();
    }

    /**
     * Loads the decoration groups again (after a download or a catalogue update).
     */
    public void refreshData() {
        BackgroundExecutor.getExecutor().execute(() -> {
            // Runs off the UI thread; a null result, or one without decorations, leaves the list
            // empty.
            ResourceBean bean = TemplateManager.loadDecorateResources();
            activity.runOnUiThread(() -> {
                groups.clear();
                if (bean != null && bean.getDecorates() != null) {
                    groups.addAll(bean.getDecorates());
                }
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page for the
                // new list.
                adapter.notifyDataSetChanged();
                if (pendingGroup != null) {
                    // If the group is still missing after the load, the name stays pending for the
                    // next refresh.
                    setSelectPager(pendingGroup);
                }
            });
        });
    }

    /**
     * Shows the page of the named group; remembered until the groups are loaded.
     */
    public void setSelectPager(String groupName) {
        for (int i = 0; i < groups.size(); i++) {
            // Compares by group name and takes the first match, so with duplicate names the
            // earlier page is shown.
            if (groupName.equals(groups.get(i).getGroup_name())) {
                // false jumps to the page without the scroll animation.
                viewPager.setCurrentItem(i, false);
                pendingGroup = null;
                return;
            }
        }
        pendingGroup = groupName;
    }

    public void show(boolean show) {
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        // Listens for a pick only while open.
        if (show && !registered) {
            EventBus.getInstance().register(this);
            registered = true;
        } else if (!show && registered) {
            EventBus.getInstance().unregister(this);
            registered = false;
        }
    }

    @Subscribe
    public void onSelectedDecorate(SelectedDecorateEvent event) {
        show(false);
    }

    private class GroupPagerAdapter extends FragmentStatePagerAdapter {

        GroupPagerAdapter(Fragment fragment) {
            // Only the visible page is resumed; the others are held no further than started.
            super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return DecorateStickerFragment.create(groups.get(position));
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the group names through TemplateTypeLabels.
            return TemplateTypeLabels.getLabel(activity, groups.get(position).getGroup_name());
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Treats every old page as gone on each notifyDataSetChanged, so no page keeps showing
            // a group from the previous list.
            return POSITION_NONE;
        }
    }
}
