/*
 * Shows the trash images in a grid and lets the user restore them, delete them for good or empty
 * the whole trash. Loading runs off the UI thread: the activity itself is the Runnable given to
 * the background executor, which reads the trash list and posts back to the UI thread to fill the
 * adapter and show or hide the menu and restore buttons. The same load runs again on media and
 * group change events and after a successful delete. Selection mode is driven by the adapter's
 * selector, whose callbacks switch the title flipper between the normal bar and the selection bar
 * and keep the count and select-all state current.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import bus.Subscribe;

import bus.EventBus;

import com.prisario.gallery.adapter.TrashAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.GroupViewUtil;
import com.prisario.gallery.util.PictureUtils;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import decoration.SpaceItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.AppStateNotifier;

import data.MediaDataManager;

import event.GroupChangeEvent;
import event.MediaChangeEvent;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import helper.CameraPermissions;

import photo.selfie.camera.makeup.beauty.R;

import popup.PopupHost;
import popup.PopupItem;
import popup.PopupMenu;

import picker.PictureSelector;

public class TrashActivity extends BaseGalleryActivity implements PopupHost.MenuListener, View.OnClickListener, Runnable, PictureSelector.SelectListener {
    private TrashAdapter mAdapter;
    private View mEmptyView;
    private GalleryRecyclerView mRecyclerView;
    private ImageView mBack;
    private TextView mRestore;
    private TextView mSelectCount;
    private ColorImageView mSelectAll;
    private TextView mSelectDelete;
    private TextView mSelectRestore;
    private ViewFlipper mTitleViewFlipper;
    private ImageView mMainMorePop;
    private SlidingSelectLayout mSlidingSelectLayout;
    /**
     * Set to true in bindView so the first load scrolls to one end of the list; onLoadEnded clears
     * it after that scroll, so later reloads keep the user's position.
     */
    private boolean isScrollToBottom;

    /**
     * The intent is started from inside the callback handed to CameraPermissions.checkPermissions,
     * not directly.
     */
    public static void openTrash(BaseActivity activity) {
        CameraPermissions.checkPermissions(activity, true, () -> {
            Intent intent = new Intent(activity, TrashActivity.class);
            activity.startActivity(intent);
        });
    }

    /**
     * The layout manager is replaced on every call, but the null check means the adapter is
     * created only once and wired to the sliding-select layout, the RecyclerView and this activity
     * as selection listener.
     */
    private void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GalleryConstants.spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        if (mAdapter == null) {
            mAdapter = new TrashAdapter(this);
            mAdapter.bindSlidingSelect(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelector().setSelectListener(this);
        }
        // Queues run() on the background executor for the first load of trash images.
        BackgroundExecutor.getExecutor().execute(this);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSelectDelete.setOnClickListener(this);
        mSelectRestore.setOnClickListener(this);
        mRestore.setOnClickListener(this);
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tarsh;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        // This must be set before initData queues the first load, which reads it in onLoadEnded.
        isScrollToBottom = true;
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mBack = findViewById(R.id.back);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.trash);
        mMainMorePop = findViewById(R.id.image_main_iv_function_pup);
        mSelectAll = findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
        mSelectCount = findViewById(R.id.select_count);
        mSelectDelete = findViewById(R.id.select_delete);
        // The selection bar's share button is reused as the restore button, so the id select_share
        // is handled as restore-selected in onClick.
        mSelectRestore = findViewById(R.id.select_share);
        mSelectRestore.setText(R.string.main_restore);
        mRestore = findViewById(R.id.image_main_tv_restore);
        findViewById(R.id.select_menu).setVisibility(View.GONE);
        TextView tarshAutoClearTag = findViewById(R.id.trash_auto_clear_tag);
        tarshAutoClearTag.setText(getString(R.string.trash_auto_clear_msg, GalleryConstants.trashKeepDays));
        mSlidingSelectLayout = findViewById(R.id.sliding_select_layout);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The list starts hidden, and the empty view is attached only in onLoadEnded, so neither
        // the list nor the empty message shows before data arrives.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = findViewById(R.id.empty_view);
        GroupViewUtil.bindEmptyView(mEmptyView, new GroupEntity(13, getString(R.string.trash)));
        initData();
        initListener();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> infos = new ArrayList<PopupItem>();
        infos.add(PopupItem.create(R.string.select));
        infos.add(PopupItem.create(R.string.trash_empty));
        infos.add(PopupItem.create(R.string.setting));
        return infos;
    }

    @Override
    public void onBackPressed() {
        // When selection mode is active, back only leaves it and the screen stays open; a second
        // back ends the activity.
        if (mAdapter.getSelector().isSelectMode()) {
            mAdapter.exitSelectMode();
            return;
        } else
            AndroidUtil.end(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_main_iv_function_pup) {
            new PopupMenu(this, this).show(v);
        } else if (v.getId() == R.id.image_main_tv_restore) {
            // Restore-all copies the whole adapter data. It passes a null listener, so no reload
            // is started here.
            List<ImageEntity> images = new ArrayList<ImageEntity>(mAdapter.getData());
            if (mAdapter.getData().size() == 0) {
                AppStateNotifier.showToast(this, R.string.selected_picture);
                return;
            }
            PictureUtils.restoreImages(this, images, null);

        } else if (v.getId() == R.id.back) {
            AndroidUtil.end(this);
        } else if (v.getId() == R.id.select_all) {
            // Passes the opposite of the button's current selected state; refreshAllSelectState
            // keeps that state equal to whether every item is selected.
            mAdapter.selectAll(!v.isSelected());
        } else if (v.getId() == R.id.select_delete) {
            List<ImageEntity> deleteList = new ArrayList<ImageEntity>(mAdapter.getSelector().getSelectedItems());
            if (deleteList.isEmpty()) {
                AppStateNotifier.showToast(this, R.string.selected_picture);
                return;
            }
            // The selection is copied into a new list before it is passed to deleteImages.
            PictureUtils.deleteImages(this, deleteList, new PictureUtils.CompleteListener() {
                @Override
                public void onComplete(boolean result) {
                    // On success run() is called directly, so this reload reads the trash list on
                    // the callback's thread. The posted GroupChangeEvent also reaches onDataChange
                    // below, which queues another background reload.
                    if (result) {
                        mAdapter.exitSelectMode();
                        run();
                        EventBus.getInstance().post(GroupChangeEvent.create(0));
                    }
                }
            });
        } else if (v.getId() == R.id.select_share) {
            List<ImageEntity> imageList = new ArrayList<ImageEntity>(mAdapter.getSelector().getSelectedItems());
            if (imageList.isEmpty()) {
                AppStateNotifier.showToast(this, R.string.selected_picture);
                return;
            }
            // Restoring the selection only leaves selection mode on success; nothing is reloaded
            // from here.
            PictureUtils.restoreImages(this, imageList, new PictureUtils.CompleteListener() {

                @Override
                public void onComplete(boolean result) {
                    if (result) {
                        mAdapter.exitSelectMode();
                    }

                }
            });
        }
    }


    @Subscribe
    public void onDataChange(MediaChangeEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public void onMenuItemClick(PopupItem item, View anchor) {
        if (item.getTitleId() == R.string.select) {
            // Selection mode is refused with a toast while the trash is empty.
            if (mAdapter.getData().size() == 0 && mAdapter.getData().size() == 0) {
                AppStateNotifier.showToast(this, R.string.not_play_slide);
                return;
            }
            mAdapter.enterSelectMode();
        } else if (item.getTitleId() == R.string.trash_empty) {
            // Unlike the delete-selected path, this passes the adapter's own list to deleteImages
            // instead of a copy.
            List<ImageEntity> deleteList = mAdapter.getData();
            if (deleteList.size() == 0) {
                AppStateNotifier.showToast(this, R.string.not_play_slide);
                return;
            }
            PictureUtils.deleteImages(this, deleteList, new PictureUtils.CompleteListener() {
                @Override
                public void onComplete(boolean result) {
                    if (result) {
                        run();
                    }
                }
            });
        } else if (item.getTitleId() == R.string.setting) {
            SettingActivity.openSetting(this);
        }
    }

    /**
     * Runs on the background executor, and is also called directly from the delete callbacks, so
     * getTrashImages runs on whichever thread calls it. The view updates are always posted with
     * runOnUiThread. An empty list hides both the more menu and the restore button.
     */
    @Override
    public void run() {
        List<ImageEntity> list = MediaDataManager.getInstance().getTrashImages();
        runOnUiThread(new Runnable() {
            public void run() {
                onLoadEnded(list);
                if (list.size() == 0) {
                    mMainMorePop.setVisibility(View.GONE);
                    mRestore.setVisibility(View.GONE);

                } else {
                    mMainMorePop.setVisibility(View.VISIBLE);
                    mRestore.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void onLoadEnded(List<ImageEntity> data) {
        mAdapter.setData(data);
        if (isScrollToBottom) {
            // The first scroll is posted so it runs after the adapter's new items have been laid
            // out. The target index depends on ascendingOrder: with 10 items, ascending scrolls to
            // position 9 and descending to 0.
            mRecyclerView.post(new Runnable() {
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryConstants.ascendingOrder ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                    // The empty view is attached only after the first scroll has run. On later
                    // loads the else branch attaches it right away.
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.refreshSelectState();
    }

    /**
     * The count label shows selectSize. Select-all is marked only when every item is selected: 5
     * of 5 marks it, 4 of 5 clears it.
     */
    @Override
    public void onSelectSizeChanged(int selectSize) {
        mSelectCount.setText(getString(R.string.selected_count, selectSize));
        refreshAllSelectState(selectSize == mAdapter.getItemCount());
    }

    /**
     * Child 1 of the flipper is the selection bar and child 0 the normal title. Each switch resets
     * the count to 0 and clears select-all.
     */
    @Override
    public void onSelectStateChanged(boolean selectState) {
        if (selectState) {
            mTitleViewFlipper.setDisplayedChild(1);
        } else {
            mTitleViewFlipper.setDisplayedChild(0);
        }
        resetTitleState();
    }

    private void refreshAllSelectState(boolean allSelect) {
        mSelectAll.setSelected(allSelect);
    }

    private void resetTitleState() {
        mSelectCount.setText(getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    /**
     * Group changes, including the one this activity posts after deleting, reload the trash list
     * in the background.
     */
    @Subscribe
    public void onDataChange(GroupChangeEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }
}
