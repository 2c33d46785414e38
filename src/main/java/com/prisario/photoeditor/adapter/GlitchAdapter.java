/*
 * Shows a row of glitch filter choices, each with a thumbnail, a name and a selection frame. The
 * selected filter is held by the OnGlitchSelectListener, not here: every draw asks getSelected(),
 * and a click reports the new choice through onSelected before refreshChecked redraws the frames.
 * A full bind sets the thumbnail and name and then the frame, while "check"-payload redraws touch
 * only the frame. Position 0 is drawn with fixed default artwork and a default name instead of its
 * list entry's own.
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

import java.util.List;

import filter.ImageFilter;
import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchHolder> {
    private AppCompatActivity activity;
    /**
     * Raw list whose entries are cast to ImageFilter; a null list yields zero items.
     */
    private List glitchList;
    private OnGlitchSelectListener listener;

    public GlitchAdapter(AppCompatActivity activity, List glitchList, OnGlitchSelectListener listener) {
        this.activity = activity;
        this.glitchList = glitchList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (this.glitchList == null) {
            return 0;
        }
        return this.glitchList.size();
    }

    /**
     * Rebinds every row with the "check" payload, so each row is routed to onRefresh and only the
     * selection frames change.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(GlitchHolder holder, int position) {
        holder.onBind(position);
    }

    /**
     * An empty payload list falls back through super to the two-argument onBindViewHolder, which
     * is a full bind.
     */
    @Override
    public void onBindViewHolder(GlitchHolder holder, int position, List<Object> payloads) {
        // A payload means only the selection state has to be redrawn
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.onRefresh(position);
        }
    }

    @Override
    public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GlitchHolder(LayoutInflater.from(this.activity).inflate(PrimaryResourceIds.glitchItem, parent, false));
    }

    public interface OnGlitchSelectListener {
        /**
         * Receives the clicked position and filter; getSelected() must not return null, since its
         * equals is called on every click and every redraw.
         */
        void onSelected(int position, ImageFilter imageFilter);

        ImageFilter getSelected();
    }

    class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivGlitchThumb;
        private TextView tvGlitchName;
        private ImageView ivSelectFrame;

        public GlitchHolder(View itemView) {
            super(itemView);
            this.ivGlitchThumb = itemView.findViewById(ResourceIds.glitchThumb);
            this.tvGlitchName = itemView.findViewById(ResourceIds.glitchName);
            this.ivSelectFrame = itemView.findViewById(ResourceIds.selectFrame);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // Row 0 takes its thumbnail and name from fixed resources, but its list entry is still
            // used for the selection check in onRefresh.
            if (position == 0) {
                this.ivGlitchThumb.setImageResource(DrawableValueIds.glitchDefaultThumb);
                this.tvGlitchName.setText(ResourceIds2.glitchDefaultName);
            } else {
                ImageFilter imageFilter = (ImageFilter) GlitchAdapter.this.glitchList.get(position);
                this.ivGlitchThumb.setImageResource(imageFilter.getThumbResId());
                this.tvGlitchName.setText(imageFilter.getName());
            }
            onRefresh(position);
        }

        @Override
        public void onClick(View v) {
            // A click on the already selected filter does nothing; otherwise the listener is told
            // first, so that refreshChecked, which asks getSelected() again, draws the frame on
            // the new row.
            int currentPosition = getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (!GlitchAdapter.this.listener.getSelected().equals(GlitchAdapter.this.glitchList.get(currentPosition))) {
                GlitchAdapter.this.listener.onSelected(currentPosition, (ImageFilter) GlitchAdapter.this.glitchList.get(currentPosition));
                GlitchAdapter.this.refreshChecked();
            }
        }

        public void onRefresh(int position) {
            if (GlitchAdapter.this.listener.getSelected().equals(GlitchAdapter.this.glitchList.get(position))) {
                // Row 0 gets a transparent background (colour 0) and its own frame drawable; other
                // rows get a coloured background behind the glitch frame.
                if (position == 0) {
                    this.ivSelectFrame.setBackgroundColor(0);
                    this.ivSelectFrame.setImageResource(DrawableValueIds.defaultSelectFrame);
                } else {
                    this.ivSelectFrame.setBackgroundColor(ContextCompat.getColor(GlitchAdapter.this.activity, ColorIds.glitchSelectBackground));
                    this.ivSelectFrame.setImageResource(DrawableValueIds.glitchSelectFrame);
                }
                this.ivSelectFrame.setVisibility(View.VISIBLE);
                return;
            }
            // Hiding is needed because holders are recycled and may still show a frame from an
            // earlier selected row.
            this.ivSelectFrame.setVisibility(View.GONE);
        }
    }
}
