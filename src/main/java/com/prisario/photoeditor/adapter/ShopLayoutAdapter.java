/*
 * Lists collage templates grouped by piece count, with a numbered header before each of 18 groups,
 * and hands a tapped template to ShopActivity.useLayout. Positions are computed, not stored: a
 * group's start is the number of templates in smaller groups plus the headers before it, and a
 * template's list index is its position minus its group number. That arithmetic holds only when
 * the list is sorted by getAmount in ascending order with amounts from 1 to 18. Nothing shows
 * until setTemplates supplies a list.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import photo.editor.support.ImageLoader;
import photo.editor.support.StoragePaths;

public class ShopLayoutAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private List templates;

    public ShopLayoutAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    private int getLayoutCount() {
        // Each of the 18 groups gets a header even when it holds no templates, so 10 templates
        // give 28 items.
        return templates == null ? 0 : templates.size() + 18;
    }

    private Template getTemplateAt(int position) {
        int group = getGroupIndex(position);
        // Subtracts one header for each group up to and including this one: with two templates of
        // amount 1 and three of amount 2, position 4 falls in group 2 and maps to index 2, the
        // first amount-2 template.
        return (Template) templates.get(position - group);
    }

    public int getItemCount() {
        return getLayoutCount();
    }

    public int getItemViewType(int position) {
        if (isGroupHeader(position)) {
            return 1;
        }
        return 0;
    }

    public int getGroupStartPosition(int group) {
        int start = 0;
        for (Template t : (List<Template>) templates) {
            if (t.getAmount() < group) {
                start++;
            }
        }
        // In the same example group 1 starts at 0 and group 2 at 2 + 1 = 3, so positions 1-2 and
        // 4-6 hold templates.
        return start + (group - 1);
    }

    public int getGroupIndex(int position) {
        int start = 1;
        // Returns the last group whose start is at or before the position; empty groups put
        // headers side by side, and the later one wins. Each step rescans the whole list, so one
        // call can take 18 passes.
        for (int i = 1; i <= 18; i++) {
            if (position >= getGroupStartPosition(i)) {
                start = i;
            } else {
                return start;
            }
        }
        return start;
    }

    public boolean isGroupHeader(int position) {
        return position == getGroupStartPosition(getGroupIndex(position));
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((LayoutHolder) holder).bind(position);
        } else {
            ((PageNumberHolder) holder).bind(position);
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemShopLayout, parent, false));
        }
        return new PageNumberHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemShopLayoutTitle, parent, false));
    }

    public void setTemplates(List templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivLayout;
        private ImageView ivShape;
        private Template template;

        public LayoutHolder(@NonNull View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(ResourceIds.ivLayout);
            ivShape = itemView.findViewById(ResourceIds.ivShape);
            ivLayout.setColorFilter(Color.LTGRAY);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            template = ShopLayoutAdapter.this.getTemplateAt(position);
            ImageLoader.loadThumb(activity, StoragePaths.assetPathPrefix.concat(template.getThumbPath()), ivLayout);
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadShape(activity, StoragePaths.assetPathPrefix.concat(template.getShapePath()), 0, ivShape);
                return;
            }
            ivShape.setVisibility(View.GONE);
        }

        /**
         * Relies on the activity passed to the constructor being a ShopActivity.
         */
        public void onClick(View v) {
            ((ShopActivity) activity).useLayout(template);
        }
    }

    class PageNumberHolder extends RecyclerView.ViewHolder {
        private TextView numberText;

        public PageNumberHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(ResourceIds.groupNumber);
        }

        public void bind(int position) {
            numberText.setText(String.valueOf(getGroupIndex(position)));
        }
    }
}
