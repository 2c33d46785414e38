/*
 * Runs a screen that lays out several photos as pages with shared styling and saves them together.
 * Each photo from the launch params is wrapped in a MultiFitPhoto and shown one per page in a
 * horizontal, snapping RecyclerView. One MultiFitConfigure holds the frame, filters and background
 * and is shared with the adapter and the menus. Navigation items open menus through a MenuManager
 * or open a frame fragment. The menu listener slides the action bar in and out by animating its
 * top margin. Picker and camera results are routed into the menus, and leaving returns the current
 * photo list as the activity result.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.MultiFitFrameFragment;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.MultiFitSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.ui.multifit.MultiFitAddMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFilterMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFitMenu;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.AppStateNotifier;
import com.lb.library.ClickUtil;
import com.lb.library.DensityUtils;
import com.lb.library.FileUtils;
import com.lb.library.DisplayUtils;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;

import java.util.ArrayList;
import java.util.List;

import bus.Subscribe;
import app.media.AppBusManager;
import app.media.CameraResultListener;
import app.media.UriUtils;
import decoration.GridSpacingItemDecoration;
import downloader.DownloadManager;
import event.BackgroundUpdateEvent;
import filter.AdjustFilter;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;
import photo.editor.support.UiUtils;
import com.lb.library.CollectionUtils;
import com.lb.library.StorageUtil;

public class MultiFitActivity extends BaseEditorActivity implements CameraResultListener, View.OnClickListener, OnNavigationClickListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * Launch parameters. Saving reads the output path, the save listener and the share and home
     * delegates from here.
     */
    private MultiFitParams multiFitParams;
    private FrameLayout mActionBar;
    /**
     * This is the same object the action bar uses, changed in place so its top margin can be
     * animated.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Both animators are created with an empty range because the bar's height is only known after
     * layout. The range is set just before each start, and both report to onAnimationUpdate.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private NavigationLayout navigationLayout;
    private ArrayList<MultiFitPhoto> photos;
    private RecyclerView recyclerView;
    private MultiFitAdapter multiFitAdapter;
    private MultiFitFitMenu multiFitFitMenu;
    private MultiFitAddMenu multiFitAddMenu;
    private MultiFitFilterMenu multiFitFilterMenu;
    /**
     * Paths picked for blurred or custom backgrounds, newest first, with no duplicates.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    private MenuManager menuManager;
    private MultiFitConfigure multiFitConfigure;

    /**
     * Starts the screen for a result under reqCode, with the params as a parcelable extra and no
     * transition animation.
     */
    public static void openActivity(Activity activity, int reqCode, MultiFitParams editBean) {
        Intent intent = new Intent(activity, MultiFitActivity.class);
        intent.putExtra(MultiFitParams.TAG, editBean);
        activity.startActivityForResult(intent, reqCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_multi_fit;
    }

    @Override
    protected void bindView(View mContentView, Bundle savedInstanceState) {

        multiFitParams = getIntent().getParcelableExtra(MultiFitParams.TAG);
        // With no params or no photos there is nothing to lay out, so the activity closes before
        // any view is bound.
        if (multiFitParams == null || CollectionUtils.isEmpty(multiFitParams.getPhotos())) {
            finish();
            return;
        }
        List<Photo> photoList = multiFitParams.getPhotos();
        photos = new ArrayList<>();
        for (Photo p : photoList) {
            photos.add(new MultiFitPhoto(this, p));
        }
        // The page width is the screen width minus 64dp, and it sizes both the configure and the
        // adapter's items. For example, a 1080px screen at density 3 gives 1080 - 192 = 888px.
        int photoWidth = DisplayUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 64);
        multiFitConfigure = new MultiFitConfigure(this, photoWidth);
        int rvPadding = DensityUtils.dp2px(this, 8);
        recyclerView = findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(rvPadding, true, false, rvPadding * 3, rvPadding * 3));
        multiFitAdapter = new MultiFitAdapter(this, multiFitConfigure, photoWidth);
        recyclerView.setAdapter(multiFitAdapter);
        // Snapping makes a fling settle on a single page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        mActionBar = findViewById(ViewIds.action_bar);
        findViewById(ViewIds.back).setOnClickListener(this);
        findViewById(ViewIds.save).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        navigationLayout = findViewById(ViewIds.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        UiUtils.setupColoredNavigationItems(this, navigationLayout, ActivityNavigator.getConfig().getMultiFitConfig().getNavigationItems());

        mBackgroundBlurPictures = new ArrayList<>();
        // A menu that hides the action bar hides it on show and brings it back on hide. Any other
        // menu makes sure the bar is showing when it opens.
        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
                if (menu.isHideActionBar())
                    hideActionBar(menu.isOverlay());
                else
                    showActionBar();
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
            }
        });
        multiFitAdapter.setPhotos(photos);
        // Paired with removeListener in onDestroy.
        AppBusManager.getInstance().addListener(this);
    }

    public void setFrame(FrameBean.Frame frame) {
        multiFitConfigure.setFrame(frame);
        refreshFrame();
    }

    /**
     * A new photo gets the filter, glitch and adjust settings currently held in the configure, so
     * it matches the pages already shown. The list is then pushed to the adapter and scrolled to
     * the new last item.
     */
    public void addPhoto(Photo photo) {
        MultiFitPhoto photo_temp = new MultiFitPhoto(this, photo);
        if (multiFitConfigure.getFilter() != null)
            photo_temp.setFilter(this, multiFitConfigure.getFilter(), multiFitConfigure.getFilterSetPosition());
        if (multiFitConfigure.getGlitchFilter() != null)
            photo_temp.setGlitchFilter(this, multiFitConfigure.getGlitchFilter());
        if (multiFitConfigure.getAdjustFilter() != null)
            photo_temp.setAdjustFilter(this, (AdjustFilter) multiFitConfigure.getAdjustFilter());
        photos.add(photo_temp);
        multiFitAdapter.setPhotos(photos);
        recyclerView.smoothScrollToPosition(multiFitAdapter.getItemCount() - 1);
    }

    /**
     * Matches on the photo's data path. At most one entry is removed even if several share that
     * path, and with no match the list is left as it is.
     */
    public void deletePhoto(Photo photo) {
        int index = -1;
        for (MultiFitPhoto p : photos) {
            if (photo.getData().equals(p.getPhoto().getData())) {
                index = photos.indexOf(p);
            }
        }
        if (index >= 0) {
            photos.remove(index);
            multiFitAdapter.setPhotos(photos);
        }
    }

    public FrameBean.Frame getCurrentFrame() {
        return multiFitConfigure.getFrame();
    }

    public boolean isShowMenu(BaseMenu menu) {
        return menuManager.isShowing(menu);
    }

    public void refreshFrame() {
        multiFitAdapter.refreshFrame();
    }

    /**
     * Reapplies the configure's filters to every photo before redrawing. A filter that is null in
     * the configure is not cleared from the photos; it is simply skipped.
     */
    public void refreshBitmap() {
        for (MultiFitPhoto p : photos) {
            if (multiFitConfigure.getFilter() != null)
                p.setFilter(this, multiFitConfigure.getFilter(), multiFitConfigure.getFilterSetPosition());
            if (multiFitConfigure.getGlitchFilter() != null)
                p.setGlitchFilter(this, multiFitConfigure.getGlitchFilter());
            if (multiFitConfigure.getAdjustFilter() != null)
                p.setAdjustFilter(this, (AdjustFilter) multiFitConfigure.getAdjustFilter());
        }
        multiFitAdapter.refreshBitmap();
    }

    public void refreshBackground() {
        multiFitAdapter.refreshBackground();
    }

    public void refreshBorder() {
        multiFitAdapter.refreshBorder();
    }

    public void refreshShadow() {
        multiFitAdapter.refreshShadow();
    }

    public void refreshScale() {
        multiFitAdapter.refreshScale();
    }

    /**
     * Returns a new list without duplicates: picked background paths first in stored order, then
     * the data paths of the pages. For example, picks [b, a] and photos [a, c] give [b, a, c].
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> paths = new ArrayList<>();
        for (String path : mBackgroundBlurPictures) {
            if (!paths.contains(path))
                paths.add(path);
        }
        for (MultiFitPhoto photo : photos) {
            if (!paths.contains(photo.getPhoto().getData()))
                paths.add(photo.getPhoto().getData());
        }
        return paths;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.canClick()) {
            int id = v.getId();
            if (id == ViewIds.back) {
                onBackPressed();
            } else if (id == ViewIds.save) {
                savePic();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the innermost layer first. An open fragment may consume it through onBack,
        // then the current menu may close, and only then is the exit dialog shown.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        if (fragment != null) {
            if (!fragment.onBack()) {
                removeFragment(fragment);
                // Opening the frame fragment made the bar invisible, so it is shown again once any
                // fragment is removed.
                mActionBar.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (!menuManager.closeCurrent()) {
            showExitDialog(false, new ExitDialogListener() {
                @Override
                public void run() {
                    // The photo list is set as the result before finishing, so the caller gets the
                    // current pages.
                    setBackData();
                    MultiFitActivity.super.onBackPressed();
                }
            });
        }
    }

    private void savePic() {
        // Saving is refused with a low-storage message when the available size is at most 50 *
        // 1000 * 1000.
        if (StorageUtil.getAvailableSize() <= 50 * 1000 * 1000) {
            AppStateNotifier.showMessage(this, StringIds.low_storage);
            return;
        }
        SaveTask saveTask = new MultiFitSaveTask(photos, multiFitParams.getPath(), multiFitConfigure);
        saveTask.setSaveListener(multiFitParams.getSaveListener());
        // The save task starts through SaveTaskManager before the share screen opens. The opening
        // runnable runs right away, or is handed to the share delegate when one is supplied.
        SaveTaskManager.getInstance().start(saveTask);
        IGoShareDelegate delegate = multiFitParams.getShareDelegate();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                ShareActivity.openActivity(MultiFitActivity.this, new ShareParams().setHomeDelegate(multiFitParams.getHomeDelegate()));
            }
        };
        if (delegate != null) {
            delegate.goShare(MultiFitActivity.this, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * A bar already at zero margin is only made visible. Otherwise it slides down from minus its
     * height to zero.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    /**
     * For an overlay menu, the bar is reset to zero margin and made invisible without animation,
     * keeping its space. Otherwise it slides up until its top margin equals minus its height,
     * which pulls the content below up into its place.
     */
    public void hideActionBar(boolean overlay) {
        if (overlay) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            return;
        }
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Setting the layout params again makes the new margin take effect in layout.
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onNavigationClick(int position) {
        if (ClickUtil.canClick()) {
            // The child's tag, not its position, selects the action: 0 opens the fit menu, 1 the
            // frame fragment, 2 the add menu, 3 an external app, and 100 to 105 a filter tab. Any
            // other tag does nothing.
            View v = navigationLayout.getChildAt(position);
            int index = (int) v.getTag();
            if (index == 0) {
                // Menus are built on first use and then reused, so their state lasts between
                // openings.
                if (multiFitFitMenu == null) {
                    multiFitFitMenu = new MultiFitFitMenu(this, multiFitConfigure);
                }
                menuManager.show(multiFitFitMenu);
            } else if (index == 1) {
                mActionBar.setVisibility(View.INVISIBLE);
                startFragment(new MultiFitFrameFragment());
            } else if (index == 2) {
                if (multiFitAddMenu == null) {
                    multiFitAddMenu = new MultiFitAddMenu(this);
                }
                menuManager.show(multiFitAddMenu);
            } else if (index == 3) {
                UiUtils.launchOrInstallApp(this, "tool.photo.collage.maker.photoeditor");
            } else if (index == 100 || index == 101 || index == 102 || index == 103 || index == 104 || index == 105) {
                // Filter menu tabs
                if (multiFitFilterMenu == null) {
                    multiFitFilterMenu = new MultiFitFilterMenu(this, multiFitConfigure);
                }
                multiFitFilterMenu.open(index);
                menuManager.show(multiFitFilterMenu);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives after the activity is destroyed is dropped.
        if (isDestroyed())
            return;
        // Codes 34 and 39 refresh the fit menu's images whatever the result code, and open a group
        // when the returned intent names one.
        if ((requestCode == 34 || requestCode == 39)) {
            if (multiFitFitMenu != null) {
                multiFitFitMenu.refreshImageData();
                if (data != null) {
                    String useGroup = data.getStringExtra("key_use_group");
                    if (useGroup != null) {
                        multiFitFitMenu.openGroup(useGroup);
                    }
                }
            }
        } else if (requestCode == 51 && Activity.RESULT_OK == resultCode) {
            // Codes 51 and 52 return a picked photo for a blurred or a custom background. Its path
            // is put at the front of the list once, then passed to the matching fit-menu callback.
            if (data == null || multiFitFitMenu == null) {
                return;
            }
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                if (!mBackgroundBlurPictures.contains(photo.getData())) {
                    mBackgroundBlurPictures.add(0, photo.getData());
                }
                multiFitFitMenu.onImageBlurPickBack(photo.getData());
            }
        } else if (requestCode == 52 && Activity.RESULT_OK == resultCode) {
            if (data == null || multiFitFitMenu == null) {
                return;
            }
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                if (!mBackgroundBlurPictures.contains(photo.getData())) {
                    mBackgroundBlurPictures.add(0, photo.getData());
                }
                multiFitFitMenu.onImageCustomPickBack(photo.getData());
            }
        } else if (requestCode == 53 && resultCode == Activity.RESULT_OK) {
            if (data == null || multiFitAddMenu == null)
                return;
            // For code 53, a multi-item ClipData gives only its first item to the add menu;
            // otherwise the single data URI is used.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                String path = UriUtils.getFilePath(this, clipData.getItemAt(0).getUri());
                multiFitAddMenu.onGoogleGalleryResult(path);
            } else if (data.getData() != null) {
                String path = UriUtils.getFilePath(this, data.getData());
                multiFitAddMenu.onGoogleGalleryResult(path);
            }
        }
    }


    private void setBackData() {
        ArrayList<Photo> photos = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photos);
        setResult(RESULT_OK, intent);
    }

    /**
     * Returns a new list of the wrapped Photo objects in page order.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photoArrayList = new ArrayList<>();
        for (MultiFitPhoto p : photos) {
            photoArrayList.add(p.getPhoto());
        }
        return photoArrayList;
    }

    public void hideMenu() {
        menuManager.hide();
    }

    @Override
    public void onCameraResult(Photo photo) {
        if (multiFitAddMenu != null) {
            multiFitAddMenu.onCameraResult(photo);
        }
    }

    /**
     * Drops pages whose files no longer exist. If every file is gone the screen finishes instead
     * of showing an empty list, and the add menu is notified in either case.
     */
    @Override
    public void onDataChange() {
        ArrayList<MultiFitPhoto> deletePhotos = new ArrayList<>();
        for (MultiFitPhoto photo : photos) {
            if (!FileUtils.exists(photo.getPhoto().getData())) {
                deletePhotos.add(photo);
            }
        }
        if (deletePhotos.size() > 0) {
            if (deletePhotos.size() == photos.size()) {
                finish();
            } else {
                photos.removeAll(deletePhotos);
                multiFitAdapter.setPhotos(photos);
            }

        }
        if (multiFitAddMenu != null) {
            multiFitAddMenu.onDataChange();
        }
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // Does nothing until the fit menu has been opened once.
        if (multiFitFitMenu != null) {
            multiFitFitMenu.refreshImageData();
        }
    }

    @Override
    protected void onDestroy() {
        AppBusManager.getInstance().removeListener(this);
        // Cancels every pending download as well as leaving the bus.
        DownloadManager.cancelAll();
        super.onDestroy();
    }
}
