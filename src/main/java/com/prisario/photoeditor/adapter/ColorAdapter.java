/*
 * Shows a fixed list of colour swatches. The swatch whose colour equals the callback's selected
 * colour gets a stroked outline drawn in its foreground. Clicks report the adapter position and
 * colour to the callback, and the callback then decides when to call refreshCheckStates.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;

import java.util.List;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import color.GradientColorEntity;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    private BaseActivity activity;
    private List<GradientColorEntity> colors;
    private final GradientDrawable selectedDrawable;
    private int shape;
    private final ColorCallback listener;

    public ColorAdapter(BaseActivity activity, List<GradientColorEntity> colors, ColorCallback listener) {
        // Uses shape 0, which gives the 4dp corner radius for the selection outline.
        this(activity, 0, colors, listener);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * A linear search that returns the first position whose colour matches, or -1 if none does.
     * With duplicate colours, the earliest one wins.
     */
    public int indexOfColor(int color) {
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getColor() == color) {
                return i;
            }
        }
        return -1;
    }

    public interface ColorCallback {
        int getSelectedColor();

        void onColorSelected(int position, int color);
    }

    /**
     * The "check" payload makes onBindViewHolder redraw only the outline, not reset the swatch
     * colour.
     */
    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload falls back to super, which runs the full bind. Any payload only
        // refreshes the outline.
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
            // The shape is applied once, when the holder is created, so it is read from the
            // adapter field at that moment.
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            colorButton.setColor(colors.get(position).getColor(), false);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Reads the live adapter position at click time, not the position captured at bind
            // time.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onColorSelected(position, colors.get(position).getColor());
        }

        public void refreshCheckState(int position) {
            ((FrameLayout) itemView).setForeground(listener.getSelectedColor() == colors.get(position).getColor() ? selectedDrawable : null);
        }
    }

    /**
     * The list is stored by reference and the whole grid is redrawn. Later changes to the same
     * list need another notify to show up.
     */
    public void setColors(List<GradientColorEntity> colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    /**
     * Both the outline stroke and its corner radius are fixed here. Shape 1, for example, gets a
     * 20dp radius with a 2dp stroke.
     */
    public ColorAdapter(BaseActivity activity, int shape, List<GradientColorEntity> colors, ColorCallback listener) {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        this.listener = listener;
        this.selectedDrawable = new GradientDrawable();
        // shape 1 gets a larger corner radius than the default shape
        int radius = DensityUtils.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        int strokeWidth = DensityUtils.dp2px(activity, 2.0F);
        selectedDrawable.setStroke(strokeWidth, ContextCompat.getColor(activity, ColorIds.colorStroke));
        selectedDrawable.setCornerRadius(radius);
    }
}
