/*
 * Shows gradient swatches in a RecyclerView and reports taps to a ColorSelectListener, which owns
 * the current selection; the adapter only reads it back through getSelectedColor. A full bind
 * paints the gradient and the selection overlay. A tap calls the listener and then rebinds every
 * row with the "check" payload, so only the overlays are redrawn. Rows are matched to the
 * selection with equals on the entity, so two equal entities in the list are both marked.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.view.ColorGradientButton;

import java.util.List;

import color.GradientColorEntity;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import resources.ViewIds;

public class BgGradientAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    /**
     * Raw list whose elements are cast to GradientColorEntity on bind, so an element of any other
     * type fails there.
     */
    private List items;
    private ColorSelectListener listener;

    public BgGradientAdapter(AppCompatActivity activity, List items, ColorSelectListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds all rows with a non-empty payload, which bindHolderWithPayloads routes to
     * refreshCheckState instead of a full bind, so the gradients are not rebuilt on each selection
     * change.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class BgGradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorGradientButton colorGradientButton;
        /**
         * Entity from the last bind, kept so that a click and refreshCheckState work on the same
         * object.
         */
        private GradientColorEntity colorEntity;

        public BgGradientHolder(View itemView) {
            super(itemView);
            colorGradientButton = itemView.findViewById(ViewIds.gradient);
            colorGradientButton.setRadius(0);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            colorEntity = (GradientColorEntity) items.get(position);
            colorGradientButton.setGradientType(colorEntity.getGradientType());
            colorGradientButton.setOrientation(colorEntity.getOrientation());
            colorGradientButton.setColors(colorEntity.getColors());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Tapping the swatch that is already selected still calls the listener and refreshes
            // every row.
            int position = getAdapterPosition();
            listener.onColorSelected(position, colorEntity);
            notifyCheckChanged();
        }

        public void refreshCheckState(int position) {
            // The selection is shown as a foreground drawable, which needs the item root to be a
            // FrameLayout; the cast fails for any other root.
            if (colorEntity.equals(listener.getSelectedColor())) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, DrawableValueIds.selectedOverlay));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    public void bindHolder(BgGradientHolder holder, int position) {
        holder.bind(position);
    }

    public void bindHolderWithPayloads(BgGradientHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind: RecyclerView's default three-argument
        // onBindViewHolder forwards to the two-argument one, which ends in bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BgGradientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgGradientHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemBgGradient, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BgGradientHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((BgGradientHolder) holder, position, payloads);
    }

    public interface ColorSelectListener {
        GradientColorEntity getSelectedColor();

        void onColorSelected(int position, GradientColorEntity entity);
    }
}
