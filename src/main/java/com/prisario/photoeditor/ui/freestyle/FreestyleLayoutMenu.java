/*
 * Bottom menu that lists collage templates in a horizontal grid and applies the tapped one to
 * FreeStyleView. The templates are fetched through BaseMenu's load hooks for the activity's
 * current photo size, then stored in the shared templates field that the adapter reads directly.
 * Each holder marks its preview as selected when its template equals the view's current template.
 * After a tap, every item repeats this check through a "check" payload instead of a full rebind.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePreviewView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.lb.library.DensityUtils;

import java.util.List;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import decoration.SpaceItemDecoration;

public class FreestyleLayoutMenu extends BaseMenu {

    private FreestyleActivity activity;
    /**
     * Raw list of Template, null until the first load finishes; getItemCount reports 0 until then.
     */
    private List templates;
    private RecyclerView templateList;
    private FreeStyleView freeStyleView;
    private TemplateAdapter templateAdapter;

    public FreestyleLayoutMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    /**
     * Starts the template load again, so the list matches activity.getPhotoSize() at the time of
     * the call.
     */
    public void reloadData() {
        loadData();
    }


    @Override
    public int getHeight() {
        return DensityUtils.dp2px(activity, 200);
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.freestyleLayoutMenu;
    }

    public void initView() {
        ImageView ivDown = view.findViewById(ResourceIds.btnClose);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideMenu();
            }
        });

        templateList = view.findViewById(ResourceIds.templateRecyclerView);
        // Span count 2 with HORIZONTAL orientation gives two rows that scroll sideways.
        templateList.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false));
        int offset = DensityUtils.dp2px(activity, 8);
        templateList.addItemDecoration(new SpaceItemDecoration(offset));
        templateAdapter = new TemplateAdapter();
        templateList.setAdapter(templateAdapter);
        // The adapter is set before loading, so onDataLoaded always finds templateAdapter ready.
        reloadData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object loaderId) {
        // Templates depend on the photo size; onDataLoaded casts this result back to a List.
        return TemplateHelper.get().getTemplates(activity.getPhotoSize());
    }

    @Override
    protected void onDataLoaded(Object loaderId, Object object) {
        templates = ((List) object);
        templateAdapter.notifyDataSetChanged();
        // After a reload the list returns to its first template, because the old scroll offset may
        // not fit the new list.
        templateList.scrollToPosition(0);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    class TemplateAdapter extends RecyclerView.Adapter<LayoutHolder> {
        @Override
        public LayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemFreestyleTemplate, parent, false));
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int position, List<Object> payloads) {
            // An empty payload means a normal bind, which sets the preview template. Any payload,
            // such as the "check" sent by refreshChecked, updates only the selected state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh();
            }
        }

        private void refreshChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }


    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Template template;
        private FreestylePreviewView previewView;

        public LayoutHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(ResourceIds.previewView);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // Unchecked cast; templates must hold only Template objects.
            template = ((List<Template>) templates).get(position);
            previewView.setTemplate(template);
            onRefresh();
        }

        @Override
        public void onClick(View v) {
            // All items are refreshed after the change, so the old template loses its mark and the
            // new one gains it.
            freeStyleView.setTemplate(template);
            templateAdapter.refreshChecked();
        }

        public void onRefresh() {
            previewView.setSelected(template.equals(freeStyleView.getTemplate()));
        }
    }


}
