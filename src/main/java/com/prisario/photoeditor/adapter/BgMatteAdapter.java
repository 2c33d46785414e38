/*
 * Shows the fixed set of matte drawables from AdjustFilterUtil.mattes as a row of image views,
 * with the selection held by a MatteSelectListener and read back by position. The item view's
 * background carries the matte and its image layer carries the selection overlay, so a "check"
 * refresh changes the overlay without touching the matte. A tap reports the position and the
 * drawable resource id, then refreshes all rows.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import photo.editor.support.AdjustFilterUtil;

public class BgMatteAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private MatteSelectListener listener;

    public BgMatteAdapter(AppCompatActivity activity, MatteSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count follows the static array, so the list changes only when that array does.
        return AdjustFilterUtil.mattes.length;
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class BgMatteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        public BgMatteHolder(View itemView) {
            super(itemView);
            // The inflated layout root must itself be an ImageView; the cast fails otherwise.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            imageView.setBackgroundResource(AdjustFilterUtil.mattes[position]);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // A tap on the matte that is already selected still calls the listener and refreshes
            // every row.
            listener.onMatteSelected(position, AdjustFilterUtil.mattes[position]);
            notifyCheckChanged();
        }

        public void refreshCheckState(int position) {
            if (listener.getSelectedPosition() == position) {
                imageView.setImageResource(DrawableValueIds.selectedOverlay);
            } else {
                // Clearing the image drawable removes only the overlay and leaves the matte
                // background in place.
                imageView.setImageDrawable(null);
            }
        }
    }

    public void bindHolder(BgMatteHolder holder, int position) {
        holder.bind(position);
    }

    public void bindHolderWithPayloads(BgMatteHolder holder, int position, List payloads) {
        // An empty payload list reaches bind through RecyclerView's default forwarding, so the
        // background is set again as well.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BgMatteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgMatteHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemBgMatte, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BgMatteHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((BgMatteHolder) holder, position, payloads);
    }

    public interface MatteSelectListener {
        int getSelectedPosition();

        void onMatteSelected(int position, int resId);
    }
}
