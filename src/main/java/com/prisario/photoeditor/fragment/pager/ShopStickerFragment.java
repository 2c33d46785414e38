/*
 * Lists sticker resource groups in a 3-column grid and reloads them whenever a StickerUpdateEvent
 * arrives on the app bus. Each load runs TemplateManager.loadResources off the main thread, and
 * onDataLoaded passes the stickers to the adapter. onBindView loads at once and then asks
 * TemplateManager for an update, so fresh data arrives later through the event. A successful
 * result for request 0x25 refreshes the adapter's check states and asks ShopActivity to use the
 * returned group.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.lb.library.DensityUtils;

import bus.Subscribe;
import decoration.SpaceItemDecoration;
import event.StickerUpdateEvent;
import res.Ids;
import res.Layouts;
import template.TemplateManager;

public class ShopStickerFragment extends BaseFragment {
    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return Layouts.fragment_shop_sticker;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateManager.loadResources();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x25 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.refreshAllCheckStates();
            // The group name comes from the "key_use_group" extra; the resource type 1 matches the
            // type given to the adapter.
            String name = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(1, name);
        }
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        RecyclerView mRecyclerView = rootView.findViewById(Ids.rv_sticker);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, 3);
        // The type 1 here is the same value later passed to useResource.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        int margin = DensityUtils.dp2px(mActivity, 8.0f);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(margin));
        mRecyclerView.setAdapter(shopResourcesAdapter);
        // Makes the first load by calling the bus handler directly; the event argument is ignored,
        // so null is fine.
        onStickerUpdate(null);
        // Asks for an update only after the first load has begun; any change comes back as a
        // StickerUpdateEvent.
        TemplateManager.requestUpdate();
    }

    @Override
    protected void onDataLoaded(Object arguments, Object result) {
        // A null result keeps whatever groups the adapter already shows.
        if (result == null) return;
        ResourceBean bean = (ResourceBean) result;
        shopResourcesAdapter.setGroups(bean.getStickers());
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent e) {
        loadData();
    }
}
