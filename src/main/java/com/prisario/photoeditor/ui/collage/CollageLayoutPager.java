/*
 * Lists the collage templates for the current photo count as a horizontal strip of thumbnails and
 * applies the tapped one to the CollageView. The list is reloaded only when the activity's photo
 * count changes. Otherwise the strip is only re-tinted and scrolled to the view's template. Each
 * row tints its thumbnail with the selected or normal color, depending on whether its template
 * equals the view's current one.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.lb.library.DensityUtils;

import java.util.List;

import app.resources.ColorIds;
import photo.selfie.camera.makeup.beauty.R;

import photo.editor.support.ImageLoader;
import photo.editor.support.StoragePaths;

import decoration.GridSpacingItemDecoration;

public class CollageLayoutPager extends BasePage {
    private CollageActivity activity;
    private CollageView collageView;
    private RecyclerView recyclerView;
    private TemplateAdapter adapter;
    /**
     * Photo count the templates were last loaded for; it is 0 until the first refreshData.
     */
    private int photoSize;
    /**
     * Null until the first load finishes; until then the adapter reports zero items.
     */
    private List templates;

    public CollageLayoutPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.layout_collage_layout, null);
        recyclerView = mContentView.findViewById(R.id.collage_layout_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        int space = com.lb.library.DensityUtils.dp2px(activity, 8);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
        adapter = new TemplateAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected Object loadDataInBackgroundThread(Object object) {
        // Reads the photoSize field, which refreshData sets before starting the load.
        return TemplateHelper.get().getTemplates(photoSize);
    }

    @Override
    protected void onDataLoaded(Object from, Object data) {
        this.templates = (List) data;
        adapter.notifyDataSetChanged();
        // Scrolls to the view's current template; indexOf relies on Template equality.
        recyclerView.scrollToPosition(templates.indexOf(collageView.getTemplate()));

    }

    @Override
    public void refreshData() {
        // templates depend on the photo count, reload only when it changed
        if (photoSize != activity.getPhotoSize()) {
            photoSize = activity.getPhotoSize();
            loadData();
        } else {
            adapter.notifyDataSetChanged();
            // With the same photo count the template list still applies, so only the selection
            // tint and scroll position are refreshed.
            if (templates != null) {
                recyclerView.scrollToPosition(templates.indexOf(collageView.getTemplate()));
            }
        }
    }

    class TemplateAdapter extends RecyclerView.Adapter<LayoutHolder> {

        private void refreshChecked() {
            // The "check" payload makes each bound row only re-tint, without reloading its images.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        @Override
        public LayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LayoutHolder(
                    LayoutInflater.from(activity).inflate(R.layout.item_collage_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position, @NonNull List payloads) {
            if (payloads.isEmpty()) {
                // With no payload this is a full bind; the base method routes to the two-argument
                // onBindViewHolder.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh();
            }
        }
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Template template;
        private ImageView ivLayout, ivShape;

        public LayoutHolder(@NonNull View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(R.id.iv_collage_layout);
            ivShape = itemView.findViewById(R.id.iv_collage_shape);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // The holder keeps its template so that click and onRefresh act on the bound item.
            template = (Template) templates.get(position);
            ImageLoader.loadImage(activity, StoragePaths.assetPathPrefix.concat(template.getThumbPath()), ivLayout);
            // The shape overlay appears only for templates that have a shape path; otherwise it is
            // removed from the row's layout.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(activity, StoragePaths.assetPathPrefix.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
            onRefresh();
        }

        @Override
        public void onClick(View v) {
            // Applies the template, then re-tints every row so that only the new match shows as
            // selected.
            collageView.setTemplate(template);
            adapter.refreshChecked();
        }

        public void onRefresh() {
            if (template.equals(collageView.getTemplate())) {
                ivLayout.setColorFilter(activity.getResources().getColor(ColorIds.item_selected));
            } else {
                ivLayout.setColorFilter(ContextCompat.getColor(activity, ColorIds.item_normal));
            }
        }
    }
}
