/*
 * Shop page that lists frame resources in a vertical list. onBindView starts a load through
 * onFrameUpdate, then asks TemplateManager for fresh frame data; loaded results reach the adapter
 * as a FrameBean. Choosing a frame hands it to ShopActivity.useFrame. A FrameRefreshEvent
 * refreshes only the adapter's checked marks, and a SelectedFrameEvent closes the hosting
 * activity.
 */
package com.prisario.photoeditor.fragment.pager;

import template.TemplateManager;

import bus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;

import event.FrameRefreshEvent;
import event.FrameUpdateEvent;
import event.SelectedFrameEvent;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

/**
 * 相框
 */
public class ShopFrameFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private FrameListAdapter frameListAdapter;
    /**
     * The most recent successful load, kept so each new result replaces it as a whole.
     */
    private FrameBean frameBean;

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.primaryResT;
    }


    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateManager.loadFrameResources();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // A null result keeps the previous frameBean and the adapter's contents.
        if (result == null)
            return;
        frameBean = (FrameBean) result;
        frameListAdapter.setFrameBean(frameBean);
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        recyclerView = contentView.findViewById(ResourceIds.idUpperI4);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                ((ShopActivity) mActivity).useFrame(frame);

            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                // Reports no current frame to the adapter, since this page has no selection of its
                // own.
                return null;
            }
        });
        recyclerView.setAdapter(frameListAdapter);
        // Called directly with null to start the first load; the handler never reads its event.
        onFrameUpdate(null);
        TemplateManager.requestFrameUpdate();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData();
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent event) {
        // Refreshes the checked marks without reloading the frame data.
        frameListAdapter.refreshChecked();
    }

    @Subscribe
    public void onSelectedFrame(SelectedFrameEvent event) {
        // Finishes the whole activity, not just this page, once a frame has been selected.
        mActivity.finish();
    }
}
