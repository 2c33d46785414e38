/*
 * Shows a color swatch list with one custom-color cell followed by the preset colors from
 * ColorManager, and reports taps to a ColorPickerListener. The listener owns the selected color
 * and the custom flag, and the adapter reads both whenever a cell is bound or refreshed. A shape
 * value chosen at construction is passed to every button and also sets the corner radius of the
 * shared outline drawable. After a selection change, notifyCheckChanged refreshes only the
 * highlight of each cell through a payload.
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

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorHolder> {

    private AppCompatActivity activity;
    private List<GradientColorEntity> colors;
    private ColorPickerListener listener;
    private final GradientDrawable strokeDrawable;
    /**
     * The shape is handed to each button through setShape and also picks the outline's corner
     * radius.
     */
    private int shape;

    public ColorPickerAdapter(AppCompatActivity appCompatActivity, ColorPickerListener colorListener) {
        // Defaults the shape to 1.
        this(appCompatActivity, 1, colorListener);
    }

    public ColorPickerAdapter(AppCompatActivity appCompatActivity, int shape, ColorPickerListener colorListener) {
        activity = appCompatActivity;
        this.shape = shape;
        listener = colorListener;
        colors = ColorManager.getInstance(appCompatActivity).getColorEntities();
        strokeDrawable = new GradientDrawable();
        // Shape 1 gives a 20dp outline radius and any other shape gives 4dp, converted to pixels
        // for the device density.
        int radius = DensityUtils.dpToPx(activity, shape == 1 ? 20 : 4);
        strokeDrawable.setStroke(DensityUtils.dpToPx(activity, 2), ContextCompat.getColor(activity, ColorIds.strokeColor));
        strokeDrawable.setCornerRadius(radius);
    }

    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.colorItem, parent, false));
    }


    @Override
    public int getItemCount() {
        // One custom cell comes before the presets, so ten presets give eleven items.
        return colors.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // super forwards to the two-argument onBindViewHolder, so an empty payload list does a
            // full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A payload means only the check state needs refreshing.
            holder.refreshCheckState(position);
        }
    }

    public void notifyCheckChanged() {
        // The "check" payload makes each item refresh only its highlight and the custom cell's
        // color.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ResourceIds.colorButton);
            // The shape is applied once when the holder is created, because it does not vary by
            // position.
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                // Presets start at position 1, so position 1 shows colors[0].
                colorButton.setColor(colors.get(position - 1).getColor(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A tap that arrives while the item has no adapter position is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position == 0) {
                // The custom cell has no fixed color, so it reports 0.
                listener.onColorSelected(position, 0);
            } else {
                listener.onColorSelected(position, colors.get(position - 1).getColor());
            }
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                // When the selection is custom, the custom cell shows the listener's color and is
                // outlined; otherwise it resets to color 0 with no outline.
                if (listener.isColorCustom()) {
                    colorButton.setColor(listener.getSelectedColor(), true);
                    ((FrameLayout) itemView).setForeground(strokeDrawable);
                } else {
                    colorButton.setColor(0, false);
                    ((FrameLayout) itemView).setForeground(null);
                }
            } else {
                // A preset is outlined only for a non-custom selection whose color equals this
                // button's color.
                boolean select = !listener.isColorCustom() && listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) itemView).setForeground(select ? strokeDrawable : null);
            }
        }
    }

    public interface ColorPickerListener {

        void onColorSelected(int position, int color);

        int getSelectedColor();

        boolean isColorCustom();

    }

}
