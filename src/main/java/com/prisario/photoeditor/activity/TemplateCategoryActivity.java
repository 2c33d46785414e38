/*
 * Lists template categories, one row per TemplateBean type. Data is requested with loadData,
 * fetched from TemplateManager in loadDataInBackgroundThread and stored in onDataLoaded. Tapping a
 * row opens a single shared DialogTemplateCategory holding that type's templates. A template
 * update event triggers a reload, and a template selection event closes the screen.
 */
package com.prisario.photoeditor.activity;

import bus.Subscribe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.LayoutIds;
import resources.ViewIds;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogTemplateCategory;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.view.template.TemplateQuery;

import events.TemplateSelectEvent;
import events.TemplateUpdateEvent;

import template.TemplateManager;

import photo.editor.support.TemplateTypeLabels;

public class TemplateCategoryActivity extends BaseActivity
{
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder>
    {
        private Context context;

        public CategoryAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getItemCount()
        {
            // There are zero rows until the first load succeeds, so the adapter can be attached
            // before any data exists.
            if (templateBean == null)
                return 0;
            return templateBean.getTypes().size();
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position)
        {
            holder.bind(position);
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new CategoryHolder(LayoutInflater.from(context).inflate(LayoutIds.holder_category_item, parent, false));
        }

    }

    private class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView tvType;
        private TemplateBean.Type type;

        public CategoryHolder(View itemView)
        {
            super(itemView);
            tvType = itemView.findViewById(ViewIds.tv_type);
            itemView.setOnClickListener(this);
        }

        private void bind(int position)
        {
            // Keeps the Type for the click handler; the row shows a label looked up from the type
            // key, not the raw key.
            TemplateBean.Type type = templateBean.getTypes().get(position);
            this.type = type;
            this.tvType.setText(TemplateTypeLabels.getLabel(TemplateCategoryActivity.this, type.getType()));
        }

        @Override
        public void onClick(View v)
        {
            // One dialog is shared by all rows and reused. A tap while it is showing is ignored,
            // so two quick taps cannot stack two dialogs.
            if (dialogTemplateCategory == null)
                dialogTemplateCategory = new DialogTemplateCategory(TemplateCategoryActivity.this);
            if (!dialogTemplateCategory.isShowing())
                dialogTemplateCategory.show(type, TemplateQuery.getTemplatesByType(templateBean, type.getType()));
        }
    }

    private CategoryAdapter categoryAdapter;
    private RecyclerView recyclerView;
    private TemplateBean templateBean;

    private DialogTemplateCategory dialogTemplateCategory;

    @Override
    protected int getLayoutId()
    {
        return LayoutIds.activity_category;
    }

    @Override
    protected boolean isRegisterAppBus()
    {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState)
    {
        Toolbar toolbar = findViewById(ViewIds.iv_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        recyclerView = findViewById(ViewIds.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(this);
        recyclerView.setAdapter(categoryAdapter);
        // The first load goes through the same path as an update event, and TemplateManager.init
        // runs after it is requested.
        onTemplateUpdate(null);
        TemplateManager.init();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param)
    {
        return TemplateManager.loadTemplates();
    }

    @Override
    protected void onDataLoaded(Object param, Object result)
    {
        // A null result keeps the old list. New data refreshes every row and dismisses an open
        // dialog, whose template list came from the previous bean.
        if (result != null)
        {
            this.templateBean = (TemplateBean) result;
            categoryAdapter.notifyDataSetChanged();
            if (dialogTemplateCategory != null && dialogTemplateCategory.isShowing())
                dialogTemplateCategory.dismiss();
        }
    }

    /**
     * Choosing any template ends this screen.
     */
    @Subscribe
    public void onSelectedTemplate(TemplateSelectEvent selectEvent)
    {
        finish();
    }

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent templateUpdateEvent)
    {
        loadData();
    }
}
