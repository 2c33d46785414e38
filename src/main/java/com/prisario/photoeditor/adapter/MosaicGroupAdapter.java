/*
 * Shows mosaic groups as rows, and each row holds its own nested RecyclerView laid out as an
 * 8-column grid backed by a MosaicAdapter. Every nested adapter gets the same
 * OnMosaicSelectListener, so a pick in any group reaches one handler. refreshChecks sends a
 * "check" payload to every row. That payload only asks each nested adapter to refresh its checked
 * marks and does not reset its mosaic list.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.MosaicGroup;
import com.lb.library.CollectionUtils;
import com.lb.library.DensityUtils;

import java.util.List;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import decoration.SpaceItemDecoration;

public class MosaicGroupAdapter extends RecyclerView.Adapter {
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private List<MosaicGroup> groups;
    private MosaicAdapter.OnMosaicSelectListener listener;

    public MosaicGroupAdapter(BaseActivity activity, List<MosaicGroup> groups, MosaicAdapter.OnMosaicSelectListener listener) {
        this.activity = activity;
        this.groups = groups;
        this.listener = listener;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getSize(groups);
    }

    public void refreshChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGroup((MosaicGroupHolder) holder, position);
    }

    public void bindGroup(MosaicGroupHolder holder, int position) {
        holder.bindGroup(groups.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindGroupWithPayloads((MosaicGroupHolder) holder, position, payloads);
    }

    public void bindGroupWithPayloads(MosaicGroupHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; the base method forwards it to the
        // two-argument onBindViewHolder, which sets the group's mosaic list again.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Any non-empty payload is treated as a check refresh; its contents are never inspected.
        holder.refreshCheck(position);
    }

    @NonNull
    @Override
    public MosaicGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MosaicGroupHolder(activity, inflater.inflate(PrimaryResourceIds.item_mosaic_group, parent, false), listener);
    }

    public static class MosaicGroupHolder extends RecyclerView.ViewHolder {
        private final MosaicAdapter mosaicAdapter;
        private final RecyclerView recyclerView;
        private final BaseActivity activity;

        public MosaicGroupHolder(BaseActivity activity, View view, MosaicAdapter.OnMosaicSelectListener listener) {
            super(view);
            this.activity = activity;
            recyclerView = view.findViewById(ResourceIds.recycler_view);
            // The decoration and layout manager are set once, when the holder is created, so
            // recycling a row never adds another 4dp spacing decoration.
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp(activity, 4.0F)));
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 8));
            // Each row keeps one MosaicAdapter for its whole life; binding only swaps the list
            // that adapter shows.
            mosaicAdapter = new MosaicAdapter(activity, listener);
            recyclerView.setAdapter(mosaicAdapter);
        }

        public void bindGroup(MosaicGroup group) {
            mosaicAdapter.setMosaicList(group.getMosaicList());
        }

        public void refreshCheck(int position) {
            mosaicAdapter.refreshChecked();
        }
    }
}
