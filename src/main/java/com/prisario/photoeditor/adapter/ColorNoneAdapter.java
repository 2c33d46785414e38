/*
 * Shows a "no colour" tile followed by the colours from ColorManager, so every colour sits one
 * position after its index in the list. Selection uses two rules: the first tile is framed when
 * the callback reports no colour selected, and any other tile is framed when its swatch colour
 * equals the selected colour. Clicks report the position and colour, with transparent for the
 * first tile.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;

import java.util.List;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import color.ColorManager;
import color.GradientColorEntity;

public class ColorNoneAdapter extends RecyclerView.Adapter<ColorNoneAdapter.ColorHolder> {
    private AppCompatActivity activity;
    private List<GradientColorEntity> colors;
    private final GradientDrawable selectedDrawable;
    private int shape;
    private ColorNoneCallback listener;

    public ColorNoneAdapter(AppCompatActivity activity, ColorNoneCallback listener) {
        this(activity, 0, listener);
    }

    @Override
    public int getItemCount() {
        // One extra row for the "no colour" tile. For example, 10 colours give 11 rows.
        return colors.size() + 1;
    }

    public interface ColorNoneCallback {
        void onColorSelected(int position, int color);

        int getSelectedColor();

        /**
         * Checked separately from getSelectedColor, so the "no colour" tile's highlight does not
         * depend on any colour value.
         */
        boolean isNoneSelected();
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload runs the full bind through super. A "check" payload only redraws the
        // outline.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.colorItem, parent, false));
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ResourceIds.colorButton);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        // position 0 is the "no color" item; colors start at position 1
        public void bind(int position) {
            if (position == 0) {
                // Style 0 draws the "no colour" look, and no colour is set on the button here.
                colorButton.setStyle(0);
            } else {
                colorButton.setStyle(3);
                colorButton.setColor(colors.get(position - 1).getColor(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The "no colour" tile reports Color.TRANSPARENT. Other positions subtract one to
            // index the colour list, so position 3 reports colours.get(2).
            if (position == 0) {
                listener.onColorSelected(position, Color.TRANSPARENT);
            } else {
                listener.onColorSelected(position, colors.get(position - 1).getColor());
            }
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                ((FrameLayout) itemView).setForeground(listener.isNoneSelected() ? selectedDrawable : null);
            } else {
                // Compares with the colour bind last put on the button, not the list, so a payload
                // refresh relies on an earlier full bind.
                boolean check = listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) itemView).setForeground(check ? selectedDrawable : null);
            }
        }
    }

    public ColorNoneAdapter(AppCompatActivity activity, int shape, ColorNoneCallback listener) {
        this.activity = activity;
        this.shape = shape;
        this.listener = listener;
        // The colour list comes from the ColorManager instance for this activity, not from the
        // caller, and no setter replaces it.
        this.colors = ColorManager.getInstance(activity).getColors();
        this.selectedDrawable = new GradientDrawable();
        // Shape 1 gets a 20dp corner radius for the selection outline, and any other shape gets
        // 4dp, with a 2dp stroke in both cases.
        int radius = DensityUtils.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        int strokeWidth = DensityUtils.dp2px(activity, 2.0F);
        selectedDrawable.setStroke(strokeWidth, ContextCompat.getColor(activity, ColorIds.colorStroke));
        selectedDrawable.setCornerRadius(radius);
    }
}
