/*
 * Holds the watermark groups as tabs, along with the selection state that every tab's
 * WatermarkItemAdapter reads and writes. That state is the watermark in use, the tab it is on, and
 * the last watermark picked. Each bind gives a tab a fresh item adapter, and refreshItem redraws a
 * whole tab. A download reports back through a wrapper listener. On unpacking, the wrapper records
 * the file, redraws the tab, and then passes the event on to the listener given at construction.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkDownloader;
import com.prisario.camera.watermarks.WatermarkGroup;

import java.util.ArrayList;
import java.util.List;

import resource.WatermarkFiles;

/**
 * The watermark tabs, one grid per watermark group. It knows the watermark in use and the tab it
 * is on, and the watermark picked last (which may still be downloading). The location entry is
 * shown while a watermark with text is in use.
 */
public class WatermarkPagerAdapter extends RecyclerView.Adapter<WatermarkPagerAdapter.PageHolder> {

    private static final int COLUMNS = 3;

    private final BaseActivity activity;
    private final WatermarkItemAdapter.OnWatermarkItemListener listener;
    /**
     * Shown or hidden on every selection change; setSelectedWatermark uses it without a null
     * check.
     */
    private final View locationEditLayout;
    private List<WatermarkGroup> groups = new ArrayList<>();
    private Watermark selectedWatermark;
    private Watermark currentWatermark;
    /**
     * The tab of the watermark in use. It is 0 before anything is selected, and starting a
     * download does not change it.
     */
    private int selectedIndex;

    public WatermarkPagerAdapter(BaseActivity activity, WatermarkItemAdapter.OnWatermarkItemListener listener, View locationEditLayout) {
        this.activity = activity;
        this.listener = listener;
        this.locationEditLayout = locationEditLayout;
    }

    BaseActivity getActivity() {
        return activity;
    }

    WatermarkItemAdapter.OnWatermarkItemListener getListener() {
        return listener;
    }

    public void setWatermarks(List<WatermarkGroup> groups) {
        this.groups = groups == null ? new ArrayList<>() : groups;
        notifyDataSetChanged();
    }

    public CharSequence getPageTitle(int position) {
        return groups.get(position).getName();
    }

    public Watermark getSelectedWatermark() {
        return selectedWatermark;
    }

    /**
     * Null means no watermark is in use.
     */
    public void setSelectedWatermark(Watermark watermark) {
        selectedWatermark = watermark;
        if (watermark != null) {
            // Clearing the selection keeps currentWatermark, so the last pick is still known after
            // the watermark is taken off.
            currentWatermark = watermark;
        }
        // INVISIBLE rather than GONE keeps the entry's space in the layout.
        locationEditLayout.setVisibility(watermark != null && watermark.isLocationEditable() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The watermark picked last, whether in use or still downloading.
     */
    public Watermark getCurrentWatermark() {
        return currentWatermark;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Downloads the watermark picked on the tab; once unpacked, its group counts as downloaded
     * and the listener hears of it with the tab of the watermark in use before.
     */
    public void setDownloading(Watermark watermark, int tab) {
        // Only the last pick moves to the new watermark; selectedWatermark and selectedIndex are
        // left as they are.
        currentWatermark = watermark;
        watermark.setPosition(tab);
        String fileName = WatermarkFiles.getFileName(watermark);
        WatermarkDownloader.download(fileName, WatermarkItemAdapter.getSaveDir(watermark), new WatermarkItemAdapter.OnWatermarkItemListener() {
            @Override
            public void onWatermarkItemSelected(Watermark selected) {
                listener.onWatermarkItemSelected(selected);
            }

            @Override
            public void unziped(String downloadFileName, int index) {
                // Records the unpacked file under the watermark's group key. It then redraws the
                // tab to update its marks before the outer listener runs.
                WatermarkFiles.saveValue(watermark.getGroupKey(), "watermark", downloadFileName);
                refreshItem(tab);
                listener.unziped(downloadFileName, index);
            }
        }, selectedIndex);
        // Redraws the tab at once so it binds against the downloader's new state.
        refreshItem(tab);
    }

    public void refreshItem(int position) {
        // Out-of-range positions are ignored, such as a tab index left over from before
        // setWatermarks replaced the groups.
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), COLUMNS));
        return new PageHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ((RecyclerView) holder.itemView).setAdapter(new WatermarkItemAdapter(this, groups.get(position).getWatermarks(), position));
    }

    static class PageHolder extends RecyclerView.ViewHolder {

        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
