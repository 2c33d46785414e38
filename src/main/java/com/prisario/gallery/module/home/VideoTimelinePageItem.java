/*
 * Shows the video timeline page of the gallery: a grid of grouped media rows for a GroupEntity
 * built from 3 and the video title, with full-width header rows and a title bar of selection
 * actions. MediaDatabase supplies the groups, and the page reloads them on DataChangeEvent,
 * RefreshEvent and ReloadEvent. onLoadEnded refills one shared list, hands it to the adapter and,
 * on the first result only, scrolls to the start or end. The adapter's selector reports back
 * through the SelectListener methods, which keep the count label, the select-all button and the
 * favorite toggle in step. Button and menu clicks then act on a copy of the selected items.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import bus.EventBus;

import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.PictureUtils;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.PhotoItemDecoration;
import decoration.SpaceItemDecoration;
import com.lb.library.AppStateNotifier;

import database.MediaDatabase;

import events.ColumnsChangeEvent;
import events.DataChangeEvent;
import events.RefreshEvent;
import events.ReloadEvent;

import bus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import picker.PictureSelector;

import photo.selfie.camera.makeup.beauty.R;

import popup.PopupItem;
import popup.PopupItemFactory;
import popup.SelectMorePopup;

public class VideoTimelinePageItem extends BaseCustomPagerItem implements PictureSelector.SelectListener {

    private GalleryRecyclerView mRecyclerView;
    private ImageTimelineAdapter mAdapter;
    /**
     * Reused across loads: onLoadEnded clears and refills this same list instance before handing
     * it to the adapter.
     */
    private final List<ImageGroupEntity> imageGroupEntities = new ArrayList<>();
    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    private AutoRefreshLayout mRefreshLayout;
    private final GroupEntity mGroupEntity;
    /**
     * True from construction until the first posted scroll runs; nothing in this class sets it
     * back, so later reloads keep the scroll position.
     */
    private boolean isScrollToBottom;
    private GridLayoutManager mLayoutManager;
    private View mEmptyView;
    /**
     * Refreshed from the selector on every selection size change; it decides both the favorite
     * menu label and whether the favorite action adds or removes.
     */
    private boolean isAllFavorite;
    private SlidingSelectLayout mSlidingSelectLayout;

    public VideoTimelinePageItem(BaseGalleryActivity activity) {
        super(activity);
        mGroupEntity = new GroupEntity(3, activity.getString(R.string.video));
        isScrollToBottom = true;
        // The views must exist before initData, which attaches the layout manager, adapter and
        // decoration to mRecyclerView.
        initView();
        initData();
    }

    private void initData() {
        mLayoutManager = new GridLayoutManager(mActivity, GalleryConstants.imageColumns);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the span count at call time. With 4 columns a header takes all 4 cells and
                // each media item takes 1, and a later setSpanCount applies without replacing this
                // lookup.
                return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        if (mAdapter == null) {
            mAdapter = new ImageTimelineAdapter(mActivity, mGroupEntity);
            // Lets drag gestures over the sliding layout select items in mRecyclerView.
            mAdapter.bindSlidingSelect(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // Selection callbacks from the adapter's selector arrive in this page's onSelect
            // methods.
            mAdapter.getSelector().setSelectListener(this);
        }
        // Added after the adapter exists because the decoration is built from it; it stacks with
        // the spacing decoration added in initView.
        mRecyclerView.addItemDecoration(new PhotoItemDecoration(mActivity, mAdapter));
    }

    private void initView() {
        // Inflated without a parent; the clicks of its action buttons all land in onClick.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_image_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        mOperationTitleView.findViewById(R.id.select_share).setOnClickListener(this);
        mOperationTitleView.findViewById(R.id.select_menu).setOnClickListener(this);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_refresh_recyclerview, null);
        mRefreshLayout = mContentView.findViewById(R.id.swipe_refresh_layout);
        mSlidingSelectLayout = mContentView.findViewById(R.id.sliding_select_layout);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRefreshLayout.bindWithRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The list stays hidden until the empty view is attached in onLoadEnded.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
    }

    private void onSelectMenuClick(PopupItem item) {
        // Copies the selection so later selection changes do not alter the list handed to the
        // target activity.
        List<ImageEntity> items = new ArrayList<>(mAdapter.getSelector().getSelectedItems());
        if (item.getId() == R.string.copy_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, items, true);
        } else if (item.getId() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, items, false);
        } else if (item.getId() == R.string.remove_collection || item.getId() == R.string.collection) {
            // Sets every selected item to the opposite of isAllFavorite: if all are favorites they
            // are removed, otherwise all are added. Select mode ends only when the call returns
            // true.
            if (PictureUtils.setFavorite(mActivity, items, !isAllFavorite)) {
                mAdapter.exitSelectMode();
            }
        } else if (item.getId() == R.string.main_exif) {
            DetailActivity.openDetailActivity(mActivity, items);
        }
    }

    private void resetTitleState() {
        // Shows a count of 0, matching a fresh or closed selection.
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registers after super has attached, so this page gets events only from this point on.
        EventBus.getInstance().register(this);
    }

    @Override
    public void detachFromParent() {
        // Unregisters before super detaches, so no event handler of this page runs while it is
        // being removed.
        EventBus.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.create(R.string.select));
        items.add(PopupItem.createWithSubMenu(R.string.view_as));
        items.add(PopupItem.createWithSubMenu(R.string.sort_by));
        items.add(PopupItem.createWithSubMenu(R.string.display_columns));
        items.add(PopupItem.create(R.string.create_video));
        items.add(PopupItem.create(R.string.play_slide_show));
        items.add(PopupItem.create(R.string.setting));
        return items;
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return PopupItemFactory.getColumnItems();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.create(R.string.copy_to));
        items.add(PopupItem.create(R.string.move_to));
        // The label follows isAllFavorite, so it flips whenever the selection size changes.
        items.add(PopupItem.create(isAllFavorite ? R.string.remove_collection : R.string.collection));
        items.add(PopupItem.create(R.string.main_exif));
        return items;
    }

    @Override
    protected Object loadInBackground() {
        // onLoadEnded casts this result to a List of ImageGroupEntity.
        return MediaDatabase.getInstance().getTimelineGroups(mGroupEntity);
    }

    @Override
    public boolean onBackPressed() {
        // While selecting, back only leaves select mode and reports the press as handled;
        // otherwise false leaves it to the caller.
        if (mAdapter.getSelector().isSelectMode()) {
            mAdapter.exitSelectMode();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_all) {
            // Toggles from the button's current state; the button's own selected state is set in
            // onSelectSizeChanged.
            mAdapter.selectAll(!v.isSelected());
        } else if (id == R.id.select_delete) {
            // A copy of the selection; when it is empty only a toast is shown.
            List<ImageEntity> list = new ArrayList<>(mAdapter.getSelector().getSelectedItems());
            if (list.isEmpty()) {
                AppStateNotifier.showToast(mActivity, R.string.selected_picture);
                return;
            }
            // Select mode is left only when the delete callback reports success; on failure the
            // selection stays.
            PictureUtils.deleteImages(mActivity, list, new PictureUtils.OnCompleteListener() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        mAdapter.exitSelectMode();
                    }
                }
            });
        } else if (id == R.id.select_share) {
            if (mAdapter.getSelector().getSelectedItems().isEmpty()) {
                AppStateNotifier.showToast(mActivity, R.string.selected_picture);
                return;
            }
            // Unlike delete, this passes all images together with the selector rather than a copy
            // of the selection.
            ShareActivity.share(mActivity, mAdapter.getImages(), mAdapter.getSelector());
        } else if (id == R.id.select_menu) {
            if (mAdapter.getSelector().getSelectedItems().isEmpty()) {
                AppStateNotifier.showToast(mActivity, R.string.selected_picture);
                return;
            }
            // Opened only with a non-empty selection.
            new SelectMorePopup(mActivity, this).show(v);
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        if (mLayoutManager != null) {
            // Applies the current GalleryConstants.imageColumns as the span count, then notifies
            // the adapter.
            mLayoutManager.setSpanCount(GalleryConstants.imageColumns);
            mAdapter.notifyColumnsChanged();
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // Reloads without setting isScrollToBottom, so the current scroll position is kept.
        load();
    }

    @Override
    protected void onLoadEnded(Object object) {
        imageGroupEntities.clear();
        // The cast checks only that the object is a List; the element type is erased.
        imageGroupEntities.addAll((List<ImageGroupEntity>) object);
        mAdapter.setData(imageGroupEntities);
        if (isScrollToBottom) {
            // Posted so the scroll runs after this call returns, once the new data is set. With
            // scrollToEnd and 50 items it targets position 49, otherwise 0.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryConstants.scrollToEnd ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                    // Both branches attach the empty view; on the first load this happens only
                    // after the scroll.
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
        ((VideoAlbumActivity) mActivity).changeTitleCount(mAdapter.getImageCount());
        if (mRefreshLayout != null) {
            // Ends any pull-to-refresh spinner once the data is in.
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onMenuItemClick(PopupItem item, View v) {
        if (item.getId() == R.string.select) {
            // Select mode is refused on an empty page, with the same toast as the slide show.
            if (mAdapter.getImages().size() == 0) {
                AppStateNotifier.showToast(mActivity, R.string.not_play_slide);
                return;
            }
            mAdapter.enterSelectMode();
        } else if (item.getId() == R.string.play_slide_show) {
            if (mAdapter.getImages().size() == 0) {
                AppStateNotifier.showToast(mActivity, R.string.not_play_slide);
                return;
            }
            // The slide show covers every image of the page, with null as the last argument.
            PhotoPreviewActivity.openSlideActivity(mActivity, mAdapter.getImages(), null);
        } else if (item.getId() == 2) {
            // Column options use the column count as their id
            if (GalleryConstants.imageColumns != 2) {
                // Saves the setting and posts a ColumnsChangeEvent only when the count actually
                // changes; this page's own onColumnsChange then applies it.
                GallerySettings.getInstance().setImageColumns(2);
                EventBus.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (item.getId() == 3) {
            if (GalleryConstants.imageColumns != 3) {
                GallerySettings.getInstance().setImageColumns(3);
                EventBus.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (item.getId() == 4) {
            if (GalleryConstants.imageColumns != 4) {
                GallerySettings.getInstance().setImageColumns(4);
                EventBus.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (item.getId() == 5) {
            if (GalleryConstants.imageColumns != 5) {
                GallerySettings.getInstance().setImageColumns(5);
                EventBus.getInstance().post(new ColumnsChangeEvent());
            }
        } else {
            // Every other id goes to onSelectMenuClick, where ids it does not match do nothing.
            onSelectMenuClick(item);
        }
    }

    @Override
    public void onSelectItemChange() {
        // Only refreshes the adapter's selection marks.
        mAdapter.notifySelectChanged();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, size));
        // Select-all shows checked only when the selection covers every image: 10 of 10 checks it,
        // 9 of 10 clears it.
        mSelectAll.setSelected(size == mAdapter.getImageCount());
        isAllFavorite = mAdapter.getSelector().isAllFavorite();
    }

    @Override
    public void onSelectStateChanged(boolean open) {
        // Switches the refresh layout's select model and the activity title bar together; this
        // also requires a VideoAlbumActivity host.
        mRefreshLayout.setSelectModel(open);
        ((VideoAlbumActivity) mActivity).changeTitleView(open);
        // Clears the count and the select-all state each time select mode opens or closes.
        resetTitleState();
    }

    @Override
    public int scrollToItem(ImageEntity entity) {
        // Returns 0 before the views exist; otherwise it returns the adapter position, where a
        // negative value means not found and no scroll happens.
        if (mAdapter == null || mRecyclerView == null) {
            return 0;
        }
        int index = mAdapter.findImagePosition(entity);
        if (index >= 0) {
            mRecyclerView.scrollToPosition(index);
        }
        return index;
    }

    @Subscribe
    public void onDataChange(RefreshEvent event) {
        // The event bus picks this handler by its parameter type, so sharing the name onDataChange
        // is harmless; it does the same reload.
        load();
    }

    @Subscribe
    public void onDataChange(ReloadEvent event) {
        load();
    }
}
