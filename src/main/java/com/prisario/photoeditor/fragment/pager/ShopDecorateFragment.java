/*
 * Shop page that lists decoration resource groups in a 3-column grid, built the same way as the
 * background page but with type 2. onBindView starts a load through onDecorateUpdate, then asks
 * TemplateManager for fresh decoration data. The background-thread load returns the resources, and
 * onDataLoaded gives their decorate groups to the adapter. DecorateUpdateEvent reloads the list. A
 * successful result for request 37 refreshes check marks and tells ShopActivity to use the named
 * group.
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

import event.DecorateUpdateEvent;

import decoration.SpaceItemDecoration;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

/**
 * 装饰
 */
public class ShopDecorateFragment extends BaseFragment {
    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.primaryResV;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 37 applies a group; its name comes from the
        // "key_use_group" extra.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.refreshAllCheckStates();
            String name = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(2, name);
        }
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = contentView.findViewById(ResourceIds.idUpperI4);
        // Type 2 ties this adapter to decorations and matches useResource(2, name) above.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 2);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        int padding = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Passes null because onDecorateUpdate uses only loadData, never the event.
        onDecorateUpdate(null);
        TemplateManager.requestDecorateUpdate();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateManager.loadDecorateResources();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // When nothing loads, the adapter keeps what it already shows.
        if (result == null)
            return;
        ResourceBean resourceBean = (ResourceBean) result;
        shopResourcesAdapter.setGroups(resourceBean.getDecorates());
    }

    @Subscribe
    public void onDecorateUpdate(DecorateUpdateEvent event) {
        // Each update event reloads all decoration groups instead of patching the list.
        loadData();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

}
