/*
 * Shows a grid of albums to pick from. On attach it loads the albums through GroupLoader in the
 * background and passes the list to PickAlbumAdapter. It reloads on DataChangeEvent and
 * RefreshEvent while attached and never handles back.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import bus.EventBus;

import com.prisario.gallery.adapter.PickAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtils;

import events.DataChangeEvent;
import events.RefreshEvent;

import bus.Subscribe;

import java.util.List;

import picker.GroupLoader;

import photo.selfie.camera.makeup.beauty.R;

public class PickAlbumPagerItem extends BaseAsyncPagerItem {

    private GalleryRecyclerView mRecyclerView;
    private PickAlbumAdapter mAdapter;

    public PickAlbumPagerItem(BaseActivity activity) {
        super(activity);
        initView();
        initData();
    }

    private void initData() {
        mRecyclerView.setHasFixedSize(false);
        // The same padding goes on all four sides, on top of the SpaceItemDecoration spacing added
        // below.
        int padding = DensityUtils.dp2px(mActivity, 2f);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(4));
        // The column count is read once here; this page has no handler for column changes.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, GalleryConstants.albumColumns));
        mAdapter = new PickAlbumAdapter(mActivity);
        mAdapter.setHasStableIds(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        View emptyView = mContentView.findViewById(R.id.empty_view);
        // The empty view is attached before any data arrives, unlike the image pages, which wait
        // for the first load.
        mRecyclerView.setEmptyView(emptyView);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // Registered before super queues the first load, so events are received from then on.
        EventBus.getInstance().register(this);
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        EventBus.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        return GroupLoader.loadAlbums(mActivity);
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        load();
    }

    @Override
    protected void onLoadEnded(Object object) {
        // Raw cast: the list from GroupLoader.loadAlbums is passed to the adapter as is.
        mAdapter.setData((List) object);
    }

    @Subscribe
    public void onDataChange(RefreshEvent event) {
        load();
    }

    @Override
    public boolean onBackPressed() {
        // Back is never consumed here.
        return false;
    }
}
