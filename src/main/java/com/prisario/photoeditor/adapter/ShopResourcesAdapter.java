/*
 * Shows one tile per resource group from setGroups, with a localized name and a preview image
 * fetched from the edit base URL. Tapping a tile opens ShopDetailsActivity through the owning
 * fragment with the request code given at construction, so the result is delivered to that
 * fragment. A "check" payload skips the full bind and calls only refresh.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadUrls;

import java.util.List;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;

public class ShopResourcesAdapter extends RecyclerView.Adapter {
    private ShopActivity activity;

    private Fragment fragment;

    private List groups;

    private int requestCode;

    public ShopResourcesAdapter(ShopActivity activity, Fragment fragment, int requestCode) {
        this.activity = activity;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public int getItemCount() {
        // Zero until setGroups is called, so the list starts out empty.
        return groups == null ? 0 : groups.size();
    }

    public void refreshAllCheckStates() {
        // The payload value is not read; any non-empty payload list takes the partial path.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindResourceHolder(ResourcesHolder holder, int position) {
        holder.bind(position);
    }

    public void bindResourceHolderPartial(ResourcesHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind; the base class forwards it to the
            // two-argument onBindViewHolder, which calls bind.
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refresh();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindResourceHolder((ResourcesHolder) holder, position);
    }

    public ResourcesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResourcesHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemShopResources, parent, false));
    }

    public void setGroups(List groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindResourceHolderPartial((ResourcesHolder) holder, position, payloads);
    }

    class ResourcesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ResourceBean.GroupBean groupBean;
        private ImageView mGroupImagePreview;
        private TextView mGroupName;

        public ResourcesHolder(View itemView) {
            super(itemView);
            mGroupImagePreview = itemView.findViewById(ResourceIds.groupImagePreview);
            mGroupName = itemView.findViewById(ResourceIds.groupName);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            groupBean = (ResourceBean.GroupBean) groups.get(position);
            mGroupName.setText(TemplateTypeLabels.getLabel(activity, groupBean.getGroup_name()));
            // The group's preview path is appended unchanged to DownloadUrls.connectEditBaseUrl.
            ImageLoader.loadPreview(activity, DownloadUrls.connectEditBaseUrl + groupBean.getPreview_bg_url(), mGroupImagePreview);
            refresh();
        }

        public void onClick(View v) {
            // Uses the group set at the last bind, so the click opens the group this holder
            // currently shows.
            ShopDetailsActivity.openActivity(fragment, requestCode, groupBean, 37);
        }

        /**
         * Both full binds and payload refreshes end here, so per-item state that must follow a
         * "check" refresh belongs in this method.
         */
        public void refresh() {
        }
    }
}
