/*
 * Builds a swipeable sticker picker whose pages and tab strip both read the shared items list:
 * index 0 is the HISTORY marker and the rest are sticker groups. refreshData loads the catalogue
 * off the main thread, and setItems publishes it, then restores the page or opens a group that was
 * asked for too early. Swiping the pager moves the tab highlight, and tapping a tab moves the
 * pager, so the two stay in step through one position.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.ui.sticker.adapter.StickerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.resources.ColorIds;
import executor.BackgroundExecutor;
import photo.editor.support.ImageLoader;
import photo.selfie.camera.makeup.beauty.R;
import template.TemplateManager;

/**
 * Sticker picker panel: one page per sticker group, swiped sideways, with a strip of group icons
 * above. Page 0 holds the recently used stickers; then come the groups of the sticker catalogue
 * (stickers that ship with the app, then downloadable groups). Picking a sticker posts a
 * StickerPathEvent, which the screen turns into a sticker. The shop button opens the sticker shop
 * (result 33).
 */
public class StickerMenuView extends StickerFunctionView {
    /**
     * Marker kept at index 0 of items for the recent-sticker page; it is not a GroupBean, so group
     * lookups skip it.
     */
    private static final String HISTORY = "history";

    private final ViewPager2 viewPager;
    private final RecyclerView tabRecycler;
    private final StickerAdapter stickerAdapter;
    private final TabAdapter tabAdapter;
    /**
     * Shared by the pager and the tab strip; only setItems changes it, on the main thread, so both
     * see the same count and order.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * A group asked for by setSelectPager before the catalogue was loaded.
     */
    private String pendingGroup;

    public StickerMenuView(AppCompatActivity activity) {
        super(activity);
        viewPager = view.findViewById(R.id.p1b_sticker_pager);
        tabRecycler = view.findViewById(R.id.p1b_sticker_tabs);
        view.findViewById(R.id.p1b_sticker_close).setOnClickListener(this);
        view.findViewById(R.id.p1b_sticker_shop).setOnClickListener(this);

        stickerAdapter = new StickerAdapter(activity) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
                // A page fills the pager, so its grid scrolls inside it.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                return holder;
            }
        };
        viewPager.setAdapter(stickerAdapter);
        // Keeps the tab strip in step with swipes: the tab at the same index is highlighted and
        // scrolled into view.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabAdapter.setSelected(position);
                tabRecycler.smoothScrollToPosition(position);
            }
        });

        tabRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        tabAdapter = new TabAdapter();
        tabRecycler.setAdapter(tabAdapter);
        // Starts the first catalogue load; until it finishes items is empty, so the pager and tabs
        // show nothing and group lookups fail.
        refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p1b_sticker_menu;
    }

    @Override
    protected int getHeight() {
        return DensityUtils.dp2px(activity, 300);
    }

    /**
     * Reloads the sticker catalogue, for example after a group was downloaded.
     */
    public void refreshData() {
        // The catalogue is read on a background thread and built into a fresh list, so items is
        // only touched back on the main thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ResourceBean bean = TemplateManager.loadResources();
                final List<Object> loaded = new ArrayList<>();
                loaded.add(HISTORY);
                if (bean != null && bean.getStickers() != null) {
                    loaded.addAll(bean.getStickers());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips publishing when the screen was closed while loading, so no views
                        // of a finished activity are updated.
                        if (!activity.isDestroyed()) {
                            setItems(loaded);
                        }
                    }
                });
            }
        });
    }

    private void setItems(List<Object> loaded) {
        // Read before the swap so the same page can be shown again; for example, page 3 stays
        // selected after a reload if the new list still has at least four entries.
        int current = viewPager.getCurrentItem();
        items.clear();
        items.addAll(loaded);
        // The adapter gets its own copy, so later changes to items don't alter its data without a
        // notify.
        stickerAdapter.setData(new ArrayList<>(items));
        tabAdapter.notifyDataSetChanged();
        // A pending group wins over the old page; if it still isn't in the new list,
        // setSelectPager stores it as pending again for the next load.
        if (pendingGroup != null) {
            String group = pendingGroup;
            pendingGroup = null;
            setSelectPager(group);
        } else if (current < items.size()) {
            viewPager.setCurrentItem(current, false);
        }
    }

    /**
     * Shows the recently used stickers again, after a sticker was picked.
     */
    public void refreshRecentSticker() {
        if (!items.isEmpty()) {
            // Rebinds only page 0, the history page, passing a payload to the adapter instead of
            // reloading every page.
            stickerAdapter.notifyItemChanged(0, "recent");
        }
    }

    public void setSelectPager(int position) {
        // Out-of-range positions, including any before the first load, are ignored.
        if (position >= 0 && position < items.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Shows the page of the named sticker group, once it is loaded.
     */
    public void setSelectPager(String groupName) {
        int index = indexOf(groupName);
        if (index >= 0) {
            setSelectPager(index);
        } else {
            // Kept until the next setItems, which retries it; a later call replaces an earlier
            // pending name.
            pendingGroup = groupName;
        }
    }

    /**
     * True when the name is one of the sticker groups, as download keys of groups are.
     */
    public boolean isSticker(String name) {
        return indexOf(name) >= 0;
    }

    private int indexOf(String groupName) {
        if (groupName == null) {
            return -1;
        }
        // Linear scan by group name; the first match wins if names repeat.
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ResourceBean.GroupBean && groupName.equals(((ResourceBean.GroupBean) item).getGroup_name())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onShowAgain() {
        // Brings recently picked stickers into page 0 each time the panel comes back.
        refreshRecentSticker();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.p1b_sticker_shop) {
            // Opens the shop in the module that matches the host screen; the close button and any
            // other view using this listener hide the panel instead.
            ShopActivity.openActivity(activity, getShopModule(), 1, false, 33);
        } else {
            hide(true);
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<TabHolder> {
        private int selected;

        void setSelected(int position) {
            // Both the old and the new row are rebound, so the old highlight is cleared and the
            // new one drawn.
            int old = selected;
            selected = position;
            notifyItemChanged(old);
            notifyItemChanged(position);
        }

        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TabHolder(LayoutInflater.from(activity).inflate(R.layout.p1b_sticker_tab_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int position) {
            holder.bind(position, position == selected);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class TabHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView icon;

        TabHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.p1b_sticker_tab_icon);
            itemView.setOnClickListener(this);
        }

        void bind(int position, boolean selected) {
            Object item = items.get(position);
            if (item instanceof ResourceBean.GroupBean) {
                String url = ((ResourceBean.GroupBean) item).getGroup_bg_url();
                // A relative icon path gets the download base URL in front; values with "://" or a
                // leading "/" are used as they are. For example, "icons/a.png" becomes the base
                // URL followed by "icons/a.png".
                if (url != null && !url.contains("://") && !url.startsWith("/")) {
                    url = DownloadUrls.connectEditBaseUrl + url;
                }
                ImageLoader.load(activity, url, icon);
            } else {
                // This holder is recycled, so the image loader's work on it is cleared before the
                // history icon is set.
                ImageLoader.clear(activity, icon);
                icon.setImageResource(R.drawable.vector_sticker_history);
            }
            // Masks the selected colour's alpha to at most 0x33, so an opaque colour draws at
            // about 20% opacity; for example 0xFF2196F3 becomes 0x332196F3. Unselected tabs get 0,
            // fully transparent.
            itemView.setBackgroundColor(selected ? ContextCompat.getColor(activity, ColorIds.selected) & 0x33FFFFFF : 0);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the list is being updated; such taps are dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                viewPager.setCurrentItem(position, true);
            }
        }
    }
}
