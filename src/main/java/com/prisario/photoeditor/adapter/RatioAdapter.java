/*
 * Lists ratio choices, each an icon with a name that is tinted to show whether it is selected.
 * Selection is decided entirely by the OnRatioSelectListener: clicks are forwarded to onItemClick
 * without changing anything here, and each redraw asks isSelected for the holder's entity. After
 * the selection changes, refreshAll re-tints every row through the "check" payload path without
 * resetting icons or names.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {
    private AppCompatActivity activity;
    private int normalColor;
    private OnRatioSelectListener listener;
    private List ratioList;
    private int selectedColor;

    public interface OnRatioSelectListener {
        boolean isSelected(RatioEntity ratioEntity);

        void onItemClick(RatioEntity ratioEntity);
    }

    public RatioAdapter(AppCompatActivity activity, List ratioList, OnRatioSelectListener listener) {
        this.activity = activity;
        this.ratioList = ratioList;
        this.listener = listener;
        // The selected tint comes from a colour resource and is resolved once here; the normal
        // tint is a fixed ARGB integer.
        this.selectedColor = ContextCompat.getColor(activity, ColorIds.ratioSelectColor);
        this.normalColor = -7434610;
    }

    @Override
    public int getItemCount() {
        // ratioList has no null guard, so the constructor must be given a non-null list.
        return this.ratioList.size();
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position, List<Object> list) {
        // A payload means only the selection state has to be redrawn
        if (list.isEmpty()) {
            super.onBindViewHolder(holder, position, list);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(this.activity).inflate(PrimaryResourceIds.ratioItem, parent, false));
    }

    class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        private RatioEntity ratioEntity;
        private TextView tvName;

        public RatioHolder(View itemView) {
            super(itemView);
            this.ivIcon = itemView.findViewById(ResourceIds.ratioIcon);
            this.tvName = itemView.findViewById(ResourceIds.ratioName);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Cached so that onClick and refreshCheckState use the entity this holder last showed.
            this.ratioEntity = (RatioEntity) RatioAdapter.this.ratioList.get(position);
            this.ivIcon.setImageResource(this.ratioEntity.getDrawableId());
            this.tvName.setText(this.ratioEntity.getRatioName());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Only notifies the listener; rows are re-tinted once refreshAll or another notify
            // call rebinds them.
            RatioAdapter.this.listener.onItemClick(this.ratioEntity);
        }

        public void refreshCheckState(int position) {
            // Icon and text share one colour per state, and both branches set both views, which
            // overwrites any tint a recycled holder carried over.
            if (RatioAdapter.this.listener.isSelected(this.ratioEntity)) {
                this.ivIcon.setColorFilter(RatioAdapter.this.selectedColor);
                this.tvName.setTextColor(RatioAdapter.this.selectedColor);
                return;
            }
            this.ivIcon.setColorFilter(RatioAdapter.this.normalColor);
            this.tvName.setTextColor(RatioAdapter.this.normalColor);
        }
    }
}
