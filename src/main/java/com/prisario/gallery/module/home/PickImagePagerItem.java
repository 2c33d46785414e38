/*
 * Shows every image from MediaDatabase in a plain grid for picking, keeping the column count in
 * step with ColumnsChangeEvent. Each load goes through BaseAsyncPagerItem to onLoadEnded.
 * onLoadEnded sets the adapter data and, while isScrollToBottom is set, scrolls once to the start
 * or end before attaching the empty view. Data, slide-mode and reload events set that flag again
 * so the next result scrolls; RefreshEvent reloads without moving the list.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import bus.EventBus;

import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.PhotoItemDecoration;
import decoration.SpaceItemDecoration;

import database.MediaDatabase;

import events.ColumnsChangeEvent;
import events.DataChangeEvent;
import events.RefreshEvent;
import events.ReloadEvent;
import events.SlideModeChangeEvent;

import bus.Subscribe;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

public class PickImagePagerItem extends BaseAsyncPagerItem {

    private PickAdapter mAdapter;
    private GalleryRecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * True at start and after data, slide-mode or reload events; cleared inside the posted scroll.
     */
    private boolean isScrollToBottom = true;
    private View mEmptyView;

    public PickImagePagerItem(BaseActivity activity) {
        super(activity);
        initView();
        initData();
    }

    private void initData() {
        // No span lookup is set, so every item takes one cell.
        mLayoutManager = new GridLayoutManager(mActivity, GalleryConstants.imageColumns);
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (mAdapter == null) {
            mAdapter = new PickAdapter(mActivity);
            mRecyclerView.setAdapter(mAdapter);
        }
        mRecyclerView.addItemDecoration(new PhotoItemDecoration(mActivity, mAdapter));
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // Hidden until onLoadEnded attaches the empty view.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registered after super has already queued the first load.
        EventBus.getInstance().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        return MediaDatabase.getInstance().getAllImages();
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        if (mLayoutManager != null) {
            // Only the span count changes; the adapter is not notified, unlike on the video
            // timeline page.
            mLayoutManager.setSpanCount(GalleryConstants.imageColumns);
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        isScrollToBottom = true;
        load();
    }

    @Override
    protected void onLoadEnded(Object object) {
        mAdapter.setData((List) object);
        if (isScrollToBottom) {
            // Posted so the scroll runs after this call returns. With scrollToEnd and 120 images
            // it targets position 119, otherwise 0.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryConstants.scrollToEnd ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
    }

    @Subscribe
    public void onSlideModeChange(SlideModeChangeEvent event) {
        isScrollToBottom = true;
        load();
    }

    @Subscribe
    public void onDataChange(RefreshEvent event) {
        // Keeps isScrollToBottom as it is, so a refresh does not move the list.
        load();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe
    public void onDataChange(ReloadEvent event) {
        isScrollToBottom = true;
        load();
    }
}
