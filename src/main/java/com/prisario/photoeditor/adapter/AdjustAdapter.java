/*
 * Shows one row per adjustment filter. Each item in the filter list is paired, by the same index,
 * with a thumbnail and a name from lists loaded once in the constructor. The selection lives in
 * the listener, and rows read getSelectedPosition whenever they are drawn. A click reports the new
 * pick, then repaints every row with a "check" payload, so only the colors and the value label
 * change while the thumbnail and name stay as bound.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import filter.ImageFilter;

import java.util.List;

import adjust.AdjustUtils;

import photo.editor.support.AdjustFilterUtil;

public class AdjustAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private AdjustListener listener;
    /**
     * Filter list shown by the adapter. getItemCount treats null as empty, so nothing is drawn
     * before setItems runs. Every index into it also indexes thumbs and names, so those lists must
     * be at least as long.
     */
    private List items;
    private int selectedColor;
    private int normalColor;
    private List thumbs;
    private List names;

    public interface AdjustListener {
        int getSelectedPosition();

        void onItemSelected(int position, ImageFilter imageFilter);
    }

    public AdjustAdapter(AppCompatActivity activity, AdjustListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Both lists are fetched once here, and a later setItems does not reload them.
        this.thumbs = AdjustFilterUtil.getThumbs(false);
        this.names = AdjustFilterUtil.getNames(false);
        this.selectedColor = ContextCompat.getColor(activity, ColorIds.accent);
        this.normalColor = ContextCompat.getColor(activity, ColorIds.normal);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private void notifyCheckChanged() {
        // The "check" payload reaches updateViewHolder as a non-empty list, which sends it to
        // onRefresh instead of a full bind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindViewHolder(AdjustHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AdjustHolder) holder, position);
    }

    public void updateViewHolder(AdjustHolder holder, int position, List payloads) {
        // An empty payload list means a full bind. The base implementation forwards it to the
        // two-argument onBindViewHolder, which ends in onBind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.onRefresh(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        updateViewHolder((AdjustHolder) holder, position, payloads);
    }

    @Override
    public AdjustHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdjustHolder(LayoutInflater.from(this.activity).inflate(PrimaryResourceIds.adjustItem, parent, false));
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivAdjustThumb;
        private TextView tvAdjustName;
        private TextView tvAdjustValue;

        public AdjustHolder(View view) {
            super(view);
            this.ivAdjustThumb = view.findViewById(ResourceIds.adjustThumb);
            this.tvAdjustName = view.findViewById(ResourceIds.adjustName);
            this.tvAdjustValue = view.findViewById(ResourceIds.adjustValue);
            view.setOnClickListener(this);
        }

        private void onBind(int position) {
            this.ivAdjustThumb.setImageResource(((Integer) AdjustAdapter.this.thumbs.get(position)).intValue());
            this.tvAdjustName.setText(((Integer) AdjustAdapter.this.names.get(position)).intValue());
            onRefresh(position);
        }

        private void onRefresh(int position) {
            // The selected row gets the accent color on its icon tint and both labels, and every
            // other row gets the normal color. A refresh covering every row therefore also clears
            // the previously selected one.
            if (AdjustAdapter.this.listener.getSelectedPosition() == position) {
                this.ivAdjustThumb.setColorFilter(AdjustAdapter.this.selectedColor, PorterDuff.Mode.SRC_IN);
                this.tvAdjustName.setTextColor(AdjustAdapter.this.selectedColor);
                this.tvAdjustValue.setTextColor(AdjustAdapter.this.selectedColor);
            } else {
                this.ivAdjustThumb.setColorFilter(AdjustAdapter.this.normalColor, PorterDuff.Mode.SRC_IN);
                this.tvAdjustName.setTextColor(AdjustAdapter.this.normalColor);
                this.tvAdjustValue.setTextColor(AdjustAdapter.this.normalColor);
            }
            ImageFilter imageFilter = (ImageFilter) AdjustAdapter.this.items.get(position);
            boolean changed = AdjustUtils.isChanged(imageFilter);
            int selectedPosition = AdjustAdapter.this.listener.getSelectedPosition();
            // valueHidden ends true only for a row that is not selected and whose filter AdjustUtils
            // reports as unchanged. Example: with selection 2 and row 5 unchanged, valueHidden is
            // true, so row 5's value label becomes INVISIBLE (still taking space) and its text is
            // left untouched. Row 2, or any changed row, stays VISIBLE with a freshly formatted
            // intensity.
            boolean valueHidden = true;
            if (selectedPosition == position || changed) {
                valueHidden = false;
            }
            this.tvAdjustValue.setVisibility(valueHidden ? View.INVISIBLE : View.VISIBLE);
            if (!valueHidden) {
                int intensity = AdjustUtils.getIntensity(imageFilter);
                boolean isInverted = AdjustUtils.isInverted(imageFilter);
                this.tvAdjustValue.setText(AdjustUtils.formatValue(intensity, isInverted));
            }
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            ImageFilter imageFilter = (ImageFilter) AdjustAdapter.this.items.get(adapterPosition);
            // The label text is set at once from the clicked filter, and the listener is told
            // next. The full-range refresh runs last, so every onRefresh reads getSelectedPosition
            // after onItemSelected has returned.
            this.tvAdjustValue.setText(AdjustUtils.formatValue(AdjustUtils.getIntensity(imageFilter), AdjustUtils.isInverted(imageFilter)));
            AdjustAdapter.this.listener.onItemSelected(adapterPosition, imageFilter);
            AdjustAdapter.this.notifyCheckChanged();
        }
    }
}
