/*
 * Builds its own grid in the constructor, so the base attach finds the content view already set.
 * attachToParent registers with the event bus before the base attach starts the first load.
 * detachFromParent unregisters before the base marks the page detached. Each load reads the videos
 * from MediaDatabase on a background thread and groups them by bucket through GroupLoader. On the
 * UI thread it hands the folders to a PickAlbumAdapter and reports their total count to the title
 * when the host is a VideoAlbumActivity.
 */
package com.prisario.gallery.module.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lb.library.DensityUtils;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.PickAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import bus.Subscribe;
import database.MediaDatabase;
import decoration.SpaceItemDecoration;
import events.DataChangeEvent;
import events.RefreshEvent;
import events.ReloadEvent;
import photo.selfie.camera.makeup.beauty.R;
import picker.GroupLoader;
import popup.PopupItem;
import popup.PopupItemFactory;

/**
 * The folder view of the video album: one card per folder that holds videos, in the album order
 * of the settings. A tap opens the folder's videos in the preview.
 */
public class VideoFolderPageItem extends BaseCustomPagerItem {
    private final GalleryRecyclerView mRecyclerView;
    private final PickAlbumAdapter mAdapter;

    public VideoFolderPageItem(BaseActivity activity) {
        super(activity);
        mContentView = activity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        int padding = DensityUtils.dp2px(activity, 2f);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(4));
        // The column count is read only once, here, so a later change to albumColumns does not
        // reach this grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, GalleryConstants.albumColumns));
        mAdapter = new PickAlbumAdapter(activity);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
    }

    @Override
    public void attachToParent(ViewGroup parent) {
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
        return GroupLoader.groupByBucket(MediaDatabase.getInstance().getMedia(GalleryConstants.DATA_TYPE_VIDEO));
    }

    @Override
    protected void onLoadEnded(Object object) {
        // Unchecked cast; loadInBackground on this page returns the list from
        // GroupLoader.groupByBucket.
        List<GroupEntity> folders = (List<GroupEntity>) object;
        mAdapter.setData(folders);
        int count = 0;
        // Sums the folders' counts. For example, two folders of 3 and 5 videos give 8 in the
        // title.
        for (GroupEntity folder : folders) {
            count += folder.getCount();
        }
        if (mActivity instanceof VideoAlbumActivity) {
            ((VideoAlbumActivity) mActivity).changeTitleCount(count);
        }
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.createWithSubMenu(R.string.view_as));
        items.add(PopupItem.createWithSubMenu(R.string.sort_by));
        items.add(PopupItem.create(R.string.create_video));
        items.add(PopupItem.create(R.string.setting));
        return items;
    }

    /**
     * Returns the album orders in place of the photo orders the base class offers.
     */
    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return PopupItemFactory.getAlbumOrderItems();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int scrollToItem(ImageEntity entity) {
        return -1;
    }

    /**
     * All three events are handled the same way, by a fresh load; the overloads differ only in
     * their event type.
     */
    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(RefreshEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(ReloadEvent event) {
        load();
    }
}
