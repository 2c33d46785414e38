/*
 * Shows named pen buttons and reports the tapped pen to a PenSelectListener, which owns the
 * selection. Each position pairs a name string from a fixed list of eight with the PenStyle at the
 * same index in the supplied list. The selection is shown through the name view's selected state,
 * which switches both its background and its text color. After a tap, notifyCheckChanged refreshes
 * that state for every item.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import com.prisario.photoeditor.model.pen.PenStyle;
import utils.BackgroundDrawables;
import com.lb.library.DensityUtils;
import com.lb.library.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawPenAdapter extends RecyclerView.Adapter<DrawPenAdapter.PenHolder> {

    private AppCompatActivity activity;
    /**
     * Eight name strings in display order, where index i names pens[i].
     */
    private List<Integer> nameResIds;
    private List<PenStyle> pens;
    private PenSelectListener listener;
    private GradientDrawable strokeDrawable;

    public DrawPenAdapter(AppCompatActivity activity, List<PenStyle> penList, PenSelectListener penListener) {
        this.activity = activity;
        pens = penList;
        listener = penListener;
        nameResIds = new ArrayList<>();
        nameResIds.add(ResourceIds2.firstPenName);
        nameResIds.add(ResourceIds2.secondPenName);
        nameResIds.add(ResourceIds2.thirdPenName);
        nameResIds.add(ResourceIds2.fourthPenName);
        nameResIds.add(ResourceIds2.fifthPenName);
        nameResIds.add(ResourceIds2.sixthPenName);
        nameResIds.add(ResourceIds2.seventhPenName);
        nameResIds.add(ResourceIds2.eighthPenName);
        strokeDrawable = new GradientDrawable();
        strokeDrawable.setStroke(DensityUtils.dpToPx(activity, 2), ContextCompat.getColor(activity, ColorIds.strokeColor));
        strokeDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 4));
    }

    @Override
    public PenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PenHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.penItem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PenHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull PenHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A payload means only the check state needs refreshing.
            holder.refreshCheckState(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the eight names, so the pen list needs at least eight entries for
        // bind to succeed.
        return nameResIds.size();
    }

    public void notifyCheckChanged() {
        // The "check" payload makes each item recompute only its selected state.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class PenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private PenStyle pen;

        public PenHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(ResourceIds.penName);
            itemView.setOnClickListener(this);
            int radius = DensityUtils.dpToPx(activity,20);
            // Two 20dp rounded backgrounds, one in the pen background color and one in the stroke
            // color, are combined into a selector that the selected state switches between.
            tvName.setBackground(ColorUtil.createSelectorDrawable(BackgroundDrawables.createCornerDrawable(ContextCompat.getColor(activity, ColorIds.penBackgroundColor), radius),
                    BackgroundDrawables.createCornerDrawable(ContextCompat.getColor(activity, ColorIds.strokeColor), radius), null));
            // The text color state list pairs the pen text color with white and is switched by the
            // same selected state.
            tvName.setTextColor(ColorUtil.createColorStateList(ContextCompat.getColor(activity, ColorIds.penTextColor), Color.WHITE));
        }

        public void bind(int position) {
            tvName.setText(nameResIds.get(position));
            // The pen is stored so that click and refresh use the pen at this holder's current
            // position.
            pen = pens.get(position);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            listener.onPenSelected(pen);
            // Every item is refreshed because the previously selected pen may be at any position.
            notifyCheckChanged();
        }

        public void refreshCheckState(int position) {
            // Selection uses equals against the listener's pen, and setSelected drives both the
            // background selector and the text colors.
            tvName.setSelected(pen.equals(listener.getSelectedPen()));
        }

    }

    /**
     * The host stores the chosen pen and returns it for the selected-state check.
     */
    public interface PenSelectListener {

        void onPenSelected(PenStyle penStyle);

        PenStyle getSelectedPen();

    }

}
