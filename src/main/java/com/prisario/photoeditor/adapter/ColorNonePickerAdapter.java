/*
 * Shows a color swatch list made of a "none" cell, a custom-color cell and one cell for each
 * preset color from ColorManager, and reports taps to a ColorNoneListener. The listener owns the
 * selection. Whenever a cell is bound or refreshed, the adapter asks it for the selected color,
 * the custom flag and the none flag. After the selection changes, callers invoke
 * notifyCheckChanged so every cell recomputes its highlight through a payload rebind rather than a
 * full bind. One outline drawable is shared as the foreground of whichever cells count as
 * selected.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import color.ColorManager;
import color.GradientColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;

import java.util.List;

public class ColorNonePickerAdapter extends RecyclerView.Adapter<ColorNonePickerAdapter.ColorHolder> {

    private AppCompatActivity activity;
    private List<GradientColorEntity> colors;
    private ColorNoneListener listener;
    /**
     * A rounded 2dp outline in the stroke color, built once and set as the foreground of each
     * selected cell.
     */
    private final GradientDrawable strokeDrawable;

    public ColorNonePickerAdapter(AppCompatActivity appCompatActivity, ColorNoneListener colorListener) {
        activity = appCompatActivity;
        listener = colorListener;
        colors = ColorManager.getInstance(appCompatActivity).getColorEntities();
        strokeDrawable = new GradientDrawable();
        int radius = DensityUtils.dpToPx(activity, 4);
        strokeDrawable.setStroke(DensityUtils.dpToPx(activity, 2), ContextCompat.getColor(activity, ColorIds.strokeColor));
        strokeDrawable.setCornerRadius(radius);
    }

    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.colorItem, parent, false));
    }


    @Override
    public int getItemCount() {
        // Two fixed leading cells come before the presets, so ten presets give twelve items.
        return colors.size() + 2;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // super forwards to the two-argument onBindViewHolder, so an empty payload list still
            // does a full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A payload means only the check state needs refreshing.
            holder.refreshCheckState(position);
        }
    }

    // Position 0 is the "none" item, position 1 the custom color, the preset colors follow.
    public int getColorPosition(int color, boolean isCustom) {
        // A custom color takes priority over any preset match, so a custom color equal to a preset
        // still maps to position 1.
        if (isCustom) {
            return 1;
        }
        // The search returns the first preset with exactly this color; with presets [red, blue],
        // blue gives 2 + 1 = 3.
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getColor() == color) {
                return 2 + i;
            }
        }
        // A color not among the presets falls back to the none cell at position 0.
        return 0;
    }

    public void notifyCheckChanged() {
        // The "check" payload sends every item through the payload branch, which refreshes
        // highlights and the custom cell's color without a full rebind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ResourceIds.colorButton);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                colorButton.setStyle(0);
            } else if (position == 1) {
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                // Presets start at adapter position 2, so position 2 shows colors[0].
                colorButton.setColor(colors.get(position - 2).getColor(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the item is being removed or the adapter is
            // mid-update, and the tap is dropped then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The none and custom cells carry no color of their own, so both report 0 and the
            // listener tells them apart by position.
            if (position == 0) {
                listener.onColorSelected(position, 0);
            } else if (position == 1) {
                listener.onColorSelected(position, 0);
            } else {
                listener.onColorSelected(position, colors.get(position - 2).getColor());
            }
        }

        public void refreshCheckState(int position) {
            // The none cell is outlined only while the listener reports that none is selected.
            if (position == 0) {
                ((FrameLayout) itemView).setForeground(listener.isNoneSelected() ? strokeDrawable : null);
            } else if (position == 1) {
                // When the selection is custom, this cell shows the listener's current color and
                // is outlined; otherwise its color is reset to 0 and it is left plain.
                if (listener.isColorCustom()) {
                    colorButton.setColor(listener.getSelectedColor(), true);
                    ((FrameLayout) itemView).setForeground(strokeDrawable);
                } else {
                    colorButton.setColor(0, false);
                    ((FrameLayout) itemView).setForeground(null);
                }
            } else {
                // A preset is outlined only when the selection is not custom and its color equals
                // this button's color, so a custom color equal to a preset highlights only the
                // custom cell.
                boolean select = !listener.isColorCustom() && listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) itemView).setForeground(select ? strokeDrawable : null);
            }
        }
    }

    /**
     * The host implements this contract, stores the selection, and answers the queries made while
     * cells are bound.
     */
    public interface ColorNoneListener {

        void onColorSelected(int position, int color);

        int getSelectedColor();

        boolean isColorCustom();

        boolean isNoneSelected();

    }

}
