/*
 * Runs the video album screen, which shows videos either as folders or as a timeline according to
 * a saved setting, and swaps between the two page items when asked. The current page item owns the
 * content inside main_container and supplies most popup lists, the operation title view and back
 * handling. The activity handles the menu entries shared by both modes (view mode, sort, columns,
 * create video, settings) and passes every other entry to the page item. Only one page item is
 * attached at a time, because replacing it or destroying the activity detaches the old one first.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import browser.MediaBrowserHelper;

import bus.EventBus;

import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.BaseCustomPagerItem;
import com.prisario.gallery.module.home.VideoFolderPageItem;
import com.prisario.gallery.module.home.VideoTimelinePageItem;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.PictureUtils;
import com.lb.library.AndroidUtil;
import com.lb.library.AppContext;

import event.AlbumResumeEvent;

import java.util.List;

import helper.CameraPermissions;

import photo.selfie.camera.makeup.beauty.R;

import popup.PopupHost;
import popup.PopupItem;
import popup.PopupItemFactory;
import popup.PopupItems;
import popup.SubPopupMenu;
import popup.PopupMenu;

public class VideoAlbumActivity extends BasePreviewActivity implements View.OnClickListener, PopupHost.MenuListener {
    /**
     * Stays null until bindView calls replaceItemView; the menu getters, the menu fallback, back
     * handling and scrollToItem all check it for null.
     */
    private BaseCustomPagerItem mCurrentPagerItem;
    private ViewGroup mMainContainer;
    private ViewFlipper mTitleViewFlipper;
    private ViewGroup mOperationView;
    private TextView mPicCount;

    /**
     * The activity is started from inside the callback handed to
     * CameraPermissions.checkPermissions, not directly.
     */
    public static void openVideoAlbum(Activity activity) {
        CameraPermissions.checkPermissions(activity, true, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.start(activity, VideoAlbumActivity.class);
            }
        });
    }

    @Override
    protected boolean isCheckScroll() {
        return true;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        this.mTitleViewFlipper = findViewById(R.id.title_switcher);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.photo_name)).setText(R.string.video);
        this.mPicCount = findViewById(R.id.pic_count);
        ((ImageView) findViewById(R.id.image_main_iv_function_pup)).setOnClickListener(this);
        // The operation container is looked up inside the flipper. changeTitleView fills it with
        // the current page item's own title view.
        this.mOperationView = this.mTitleViewFlipper.findViewById(R.id.main_operation);
        this.mMainContainer = findViewById(R.id.main_container);
        // The saved flag picks the first mode: true builds the timeline item and false the folder
        // item, the same meaning onMenuItemClick uses when it saves the flag.
        replaceItemView(GallerySettings.getInstance().isVideoAlbumShowType());
    }

    public void changeTitleCount(int count) {
        // The null check skips the update while bindView has not yet found the view.
        if (this.mPicCount != null) {
            this.mPicCount.setText(getString(R.string.brackets_format, new Object[]{Integer.valueOf(count)}));
        }
    }

    public void changeTitleView(boolean isOperation) {
        // The container is cleared before the page item's view is added, so a view from a page
        // item attached earlier is not left behind. Turning the mode off only switches back to
        // child 0 and leaves the container's contents as they are.
        if (isOperation) {
            View titleOperationView = this.mCurrentPagerItem.getOperationTitleView();
            this.mOperationView.removeAllViews();
            this.mOperationView.addView(titleOperationView);
            this.mTitleViewFlipper.setDisplayedChild(1);
            return;
        }
        this.mTitleViewFlipper.setDisplayedChild(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.image_main_iv_function_pup) {
            new PopupMenu(this, this).show(v);
        }
    }

    @Override
    public void onMenuItemClick(PopupItem item, View anchor) {
        if (item.getTitleId() == R.string.view_as) {
            // view_as, sort_by and display_columns open sub menus with levels 1, 2 and 3.
            new SubPopupMenu(this, 1, this).show(anchor);
        } else if (item.getTitleId() == R.string.folder) {
            // The mode is saved before the page item is swapped, so the next bindView restores the
            // same mode.
            GallerySettings.getInstance().setVideoAlbumShowType(false);
            replaceItemView(false);
        } else if (item.getTitleId() == R.string.timeline) {
            GallerySettings.getInstance().setVideoAlbumShowType(true);
            replaceItemView(true);
        } else if (item.getTitleId() == R.string.sort_by) {
            new SubPopupMenu(this, 2, this).show(anchor);
        } else if (item.getTitleId() == R.string.display_columns) {
            new SubPopupMenu(this, 3, this).show(anchor);
        } else if (item.getTitleId() == R.string.create_video) {
            PictureUtils.createVideo(this);
        } else if (item.getTitleId() == R.string.setting) {
            SettingActivity.openSetting(this);
        } else if (PopupItemFactory.applySortItem(item)) {
            // a "sort by" choice: saved, and the page loads again
        } else if (this.mCurrentPagerItem != null) {
            this.mCurrentPagerItem.onMenuItemClick(item, anchor);
        }
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        if (this.mCurrentPagerItem == null) {
            return null;
        }
        return this.mCurrentPagerItem.getMainPopupItem();
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        // The view-as list comes from PopupItems and does not depend on the page item.
        return PopupItems.getSubPopupItems();
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        if (this.mCurrentPagerItem == null) {
            return null;
        }
        return this.mCurrentPagerItem.getSecondSubPopupItem();
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        if (this.mCurrentPagerItem == null) {
            return null;
        }
        return this.mCurrentPagerItem.getThirdSubPopupItem();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        if (this.mCurrentPagerItem == null) {
            return null;
        }
        return this.mCurrentPagerItem.getTopMorePopupItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume posts an AlbumResumeEvent on the app bus.
        EventBus.getInstance().post(AlbumResumeEvent.create());
    }

    @Override
    public void onBackPressed() {
        // The page item gets the first chance to consume back; the activity goes through its own
        // back handling only when the item returns false or none is attached.
        if (this.mCurrentPagerItem == null || !this.mCurrentPagerItem.onBackPressed()) {
            // When this is the last open activity, relaunch the app's launcher screen
            if (AppContext.getInstance().getActivityCount() <= 1) {
                try {
                    // Any exception from starting the launch intent is only printed, so
                    // super.onBackPressed still runs.
                    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 refreshes the media browser whatever the result. Requests 6 and 8 reach the
        // page item's back handling only when resultCode is Activity.RESULT_OK.
        if (requestCode == 1) {
            MediaBrowserHelper.getInstance().refresh();
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 6 || requestCode == 8)) {
            if (this.mCurrentPagerItem != null) {
                this.mCurrentPagerItem.onBackPressed();
            }
        }
    }

    public void replaceItemView(boolean timeline) {
        // The old item is detached before the new one is built, so main_container never holds
        // both.
        if (this.mCurrentPagerItem != null) {
            this.mCurrentPagerItem.detachFromParent();
        }
        if (timeline) {
            this.mCurrentPagerItem = new VideoTimelinePageItem(this);
        } else {
            this.mCurrentPagerItem = new VideoFolderPageItem(this);
        }
        this.mCurrentPagerItem.attachToParent(this.mMainContainer);
    }

    @Override
    protected void onDestroy() {
        if (this.mCurrentPagerItem != null) {
            this.mCurrentPagerItem.detachFromParent();
        }
        super.onDestroy();
    }

    @Override
    public void scrollToItem(ImageEntity item) {
        if (this.mCurrentPagerItem != null) {
            // Stores the index the page item returns in mScrollIndex, which comes from
            // BasePreviewActivity; it is left unchanged when no page item is attached.
            this.mScrollIndex = this.mCurrentPagerItem.scrollToItem(item);
        }
    }
}
