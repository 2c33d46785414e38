/*
 * Lists mosaic pattern thumbnails and highlights the one the OnMosaicSelectListener reports as
 * selected. The list starts empty and is supplied later through setMosaicList, which rebinds
 * everything. Each holder keeps the entity it last bound, so clicks and "check"-payload refreshes
 * compare that entity with getSelected() without reading the list again. While allowsReselect() is
 * true, no item is highlighted and every click is passed on, even one on the current choice.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.MosaicGroup;

import java.util.List;

import photo.editor.support.ImageLoader;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.MosaicHolder> {
    private AppCompatActivity activity;
    private List mosaicList;
    private OnMosaicSelectListener listener;

    public interface OnMosaicSelectListener {
        boolean allowsReselect();

        MosaicGroup.MosaicEntity getSelected();

        void onSelected(MosaicGroup.MosaicEntity mosaicEntity);
    }

    public MosaicAdapter(AppCompatActivity activity, OnMosaicSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (this.mosaicList == null) {
            return 0;
        }
        return this.mosaicList.size();
    }

    /**
     * Replaces the list reference and forces a full rebind; passing null empties the row.
     */
    public void setMosaicList(List list) {
        this.mosaicList = list;
        notifyDataSetChanged();
    }

    /**
     * Partial rebind with a payload, routed to refreshCheck, so the thumbnails are not loaded
     * again.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(MosaicHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(MosaicHolder holder, int position, List<Object> list) {
        // A payload means only the selection state has to be redrawn
        if (list.isEmpty()) {
            super.onBindViewHolder(holder, position, list);
        } else {
            holder.refreshCheck(position);
        }
    }

    @Override
    public MosaicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MosaicHolder(LayoutInflater.from(this.activity).inflate(PrimaryResourceIds.mosaicItem, parent, false));
    }

    class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivMosaicThumb;
        private MosaicGroup.MosaicEntity mosaicEntity;

        public MosaicHolder(View itemView) {
            super(itemView);
            this.ivMosaicThumb = itemView.findViewById(ResourceIds.mosaicThumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Stores the entity on the holder; onClick and refreshCheck rely on bind having run
            // first.
            this.mosaicEntity = (MosaicGroup.MosaicEntity) MosaicAdapter.this.mosaicList.get(position);
            ImageLoader.loadThumb(MosaicAdapter.this.activity, this.mosaicEntity.getThumbPath(), this.ivMosaicThumb);
            refreshCheck(position);
        }

        @Override
        public void onClick(View v) {
            // A click on the highlighted item is ignored unless reselect is allowed. No redraw
            // happens here, so the highlight moves only after the adapter is notified, for example
            // by refreshChecked.
            if (!this.mosaicEntity.equals(MosaicAdapter.this.listener.getSelected()) || MosaicAdapter.this.listener.allowsReselect()) {
                MosaicAdapter.this.listener.onSelected(this.mosaicEntity);
            }
        }

        public void refreshCheck(int position) {
            // This is the onClick test: the foreground drawable appears only on the entity equal
            // to getSelected() while reselect is off. The item view must be a FrameLayout for the
            // cast to hold.
            if (!this.mosaicEntity.equals(MosaicAdapter.this.listener.getSelected()) || MosaicAdapter.this.listener.allowsReselect()) {
                ((FrameLayout) this.itemView).setForeground(null);
            } else {
                ((FrameLayout) this.itemView).setForeground(ContextCompat.getDrawable(MosaicAdapter.this.activity, DrawableValueIds.mosaicSelectForeground));
            }
        }
    }
}
