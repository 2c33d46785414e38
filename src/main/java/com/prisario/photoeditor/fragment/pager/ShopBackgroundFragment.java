/*
 * Shop page that lists background resource groups in a 3-column grid. onBindView starts a load
 * through onBackgroundUpdate, then asks TemplateManager for fresh background data.
 * loadDataInBackgroundThread fetches the resources, and onDataLoaded gives their background groups
 * to the adapter. Every BackgroundUpdateEvent repeats the load. A successful result for request 37
 * refreshes the adapter's check marks and asks ShopActivity to use the named group as type 0.
 */
package com.prisario.photoeditor.fragment.pager;

import template.TemplateManager;

import bus.Subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.lb.library.DensityUtils;

import event.BackgroundUpdateEvent;

import decoration.SpaceItemDecoration;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

/**
 * 背景
 */
public class ShopBackgroundFragment extends BaseFragment {
    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.primaryResV;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 37 with RESULT_OK; the "key_use_group" extra names the group to
        // apply.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.refreshAllCheckStates();
            String name = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(0, name);
        }
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateManager.loadBackgroundResources();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // A null result leaves whatever the adapter already shows.
        if (result == null)
            return;
        ResourceBean resourceBean = (ResourceBean) result;
        shopResourcesAdapter.setGroups(resourceBean.getBackgrounds());
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        loadData();
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = contentView.findViewById(ResourceIds.idUpperI4);
        // Type 0 matches the 0 passed to useResource in onActivityResult.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // 8dp converted to pixels sets the gap between grid cells.
        int padding = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Called directly with null because the handler ignores its event and only starts
        // loadData.
        onBackgroundUpdate(null);
        // Runs after the local load has started, so the grid can fill from the current data first.
        TemplateManager.requestBackgroundUpdate();
    }
}
