/*
 * Hosts the photo stitching editor. It reads StitchParams from the launching intent and builds
 * StitchPhoto items for a StitchView once that view is posted to. Navigation taps go to lazily
 * created border, add, filter and single-photo menus, all held by one MenuManager. Menu show and
 * hide events drive an action bar that slides by animating its top margin, and hiding a menu
 * clears the current photo selection. Results from other screens add, replace or update photos by
 * request code. Saving renders the StitchView into a bitmap 720 pixels across the stitching
 * direction, hands it to a save task and moves on to the share screen, while leaving returns the
 * current photo list as the result.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.AppBusManager;
import app.media.CameraResultListener;
import app.media.UriUtils;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.manager.save.ImageSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.stitch.StitchAddMenu;
import com.prisario.photoeditor.ui.stitch.StitchBorderMenu;
import com.prisario.photoeditor.ui.stitch.StitchFilterMenu;
import com.prisario.photoeditor.ui.stitch.StitchSingleEditMenu;
import com.prisario.photoeditor.view.stitch.OnStitchViewOperateListener;
import com.prisario.photoeditor.view.stitch.StitchPreview;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.AppStateNotifier;
import com.lb.library.ClickUtil;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;
import com.lfj.crop.CropConfig;

import downloader.DownloadManager;

import executor.BackgroundExecutor;

import photo.editor.support.UiUtils;

import com.lb.library.CollectionUtils;
import com.lb.library.StorageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own touch, click, navigation and animator-update listener, so one
 * onAnimationUpdate handles both action bar animators.
 */
public class StitchActivity extends BaseEditorActivity
        implements CameraResultListener, View.OnTouchListener, View.OnClickListener, OnNavigationClickListener,
        ValueAnimator.AnimatorUpdateListener
{
    /**
     * Created at the end of bindView; the touch and selection callbacks registered earlier only
     * read it after bindView has returned.
     */
    private MenuManager menuManager;
    private StitchParams stitchParams;

    private StitchView stitchView;
    private StitchPreview stitchPreview;
    private ImageView btnFullscreen;
    private FrameLayout mActionBar;
    /**
     * One LayoutParams instance is mutated by both animators; its topMargin runs from 0 when the
     * bar is shown to minus the bar height when it is hidden.
     */
    private ConstraintLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Both animators start with a placeholder range of 0 to 0; showActionBar and hideActionBar set
     * the real range from the bar's measured height just before each start.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private NavigationLayout navigationLayout;
    private View bottomBar;

    private StitchFilterMenu stitchFilterMenu;
    private StitchBorderMenu stitchBorderMenu;
    private StitchAddMenu stitchAddMenu;
    private StitchSingleEditMenu stitchSingleEditMenu;

    /**
     * Starts the editor for a result, so the caller gets the photo list that setBackData puts in
     * the result; the zero transition ids turn off the window animation.
     */
    public static void openActivity(Activity activity, int requestCode, StitchParams stitchParams)
    {
        Intent intent = new Intent(activity, StitchActivity.class);
        intent.putExtra(StitchParams.TAG, stitchParams);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId()
    {
        return LayoutIds.activity_stitch;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState)
    {
        // With missing params or an empty photo list there is nothing to stitch, so the activity
        // finishes before any view is looked up.
        stitchParams = getIntent().getParcelableExtra(StitchParams.TAG);
        if (stitchParams == null || CollectionUtils.isEmpty(stitchParams.getPhotos()))
        {
            finish();
            return;
        }
        final List<Photo> photos = stitchParams.getPhotos();
        // Touches on the root view dismiss an open menu (see onTouch).
        view.setOnTouchListener(this);

        mActionBar = findViewById(ViewIds.action_bar);
        mActionBarLayoutParams = (ConstraintLayout.LayoutParams) mActionBar.getLayoutParams();
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        bottomBar = findViewById(ViewIds.rl_bottom_bar);

        navigationLayout = findViewById(ViewIds.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        UiUtils.setupColoredNavigationItems(this, navigationLayout,
                ActivityNavigator.getConfig().getStitchConfig().getNavigationItems());

        stitchView = findViewById(ViewIds.stitch_view);
        stitchPreview = findViewById(ViewIds.stitch_preview);
        btnFullscreen = findViewById(ViewIds.btn_fullscreen);
        btnFullscreen.setOnClickListener(this);
        // Orientation and photos are applied later through post rather than inside bindView; the
        // runnable captures the final local photos list.
        stitchView.post(new Runnable()
        {
            @Override
            public void run()
            {
                stitchView.setOrientation(StitchView.VERTICAL);
                List<StitchPhoto> photoList = new ArrayList<>();
                for (Photo photo : photos)
                    photoList.add(new StitchPhoto(StitchActivity.this, photo));
                stitchView.setPhotos(photoList);
            }
        });

        stitchView.setOperateListener(new OnStitchViewOperateListener()
        {
            // A null selection closes whatever menu is open. A real selection keeps the filter
            // menu if it is already showing, and otherwise opens the single-photo edit menu,
            // creating it once.
            @Override
            public void onSelect(StitchPhoto stitchPhoto)
            {
                if (stitchPhoto == null)
                {
                    hideMenu();
                } else
                {
                    if (stitchSingleEditMenu == null)
                    {
                        stitchSingleEditMenu = new StitchSingleEditMenu(StitchActivity.this, stitchView);
                    }
                    if (menuManager.isMenuShown(stitchFilterMenu))
                    {
                        menuManager.switchMenu(stitchFilterMenu);
                    } else
                    {
                        menuManager.switchMenu(stitchSingleEditMenu);
                    }
                }
            }
        });
        menuManager = new MenuManager(this, new MenuListener()
        {
            @Override
            public void onMenuShow(BaseMenu menu)
            {
                // Menus that ask to hide the action bar hide it, and any other menu brings it
                // back, so the bar state follows the latest menu shown.
                if (menu.isHideActionBar())
                {
                    hideActionBar();
                } else
                {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHide(BaseMenu menu)
            {
                // Hiding a menu always deselects the current photo, but only restores the bar if
                // that menu had hidden it.
                if (menu.isHideActionBar())
                {
                    showActionBar();
                }
                stitchView.setCurrentPhotoNull();
            }
        });
        AppBusManager.getInstance().addListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive after the activity is destroyed, and its views must not be touched
        // then.
        if (isDestroyed())
            return;
        // Request code 49 appends the picked photo and reshows the add menu; request code 50
        // replaces the current photo with the picked one.
        if (requestCode == 49 && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                StitchPhoto stitchPhoto = new StitchPhoto(StitchActivity.this, photo);
                stitchView.addPhoto(stitchPhoto);
                if (stitchAddMenu != null)
                    stitchAddMenu.show();
            }
        } else if (requestCode == 50 && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                StitchPhoto stitchPhoto = new StitchPhoto(StitchActivity.this, photo);
                stitchView.replacePhoto(stitchPhoto);
            }

        } else if (requestCode == 65 && RESULT_OK == resultCode)
        {
            if (data != null)
            {
                // Request code 65 carries a new file path and its CropConfig. Both are stored on
                // the currently selected photo before it is reloaded; nothing changes when no
                // photo is selected when the result comes back.
                String dstPhotoPath = data.getStringExtra("key_crop_path");
                CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
                StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
                if (stitchPhoto == null)
                    return;
                stitchPhoto.setRealPath(dstPhotoPath);
                stitchPhoto.setCropConfig(cropConfig);
                stitchView.loadPhoto(stitchPhoto, true, true);
            }
        } else if (requestCode == 66 && RESULT_OK == resultCode)
        {
            if (data != null)
            {
                // Request code 66 only changes the file path; the photo is reloaded with both
                // flags false, unlike the crop case.
                String mosaicPath = data.getStringExtra("MOSAIC_PATH");
                StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
                if (stitchPhoto == null)
                    return;
                stitchPhoto.setRealPath(mosaicPath);
                stitchView.loadPhoto(stitchPhoto, false, false);
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // Runs for both animators: the animated int becomes the bar's top margin, and setting the
        // params again makes the new margin take effect.
        mActionBarLayoutParams.topMargin = (int) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onBackPressed()
    {
        // Back closes layers in order: first the fullscreen preview, then any open menu, and only
        // after that it asks whether to exit.
        if (stitchPreview.getVisibility() == View.VISIBLE)
        {
            stitchPreview.setVisibility(View.GONE);
            btnFullscreen.setSelected(false);
        } else if (!menuManager.handleBackPressed())
        {
            showExitDialog(false, new ExitDialogListener()
            {
                @Override
                public void run()
                {
                    // The result is set before finishing, so the caller receives the photos
                    // currently in the stitch view.
                    setBackData();
                    StitchActivity.super.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks act only when ClickUtil.check returns true.
        if (ClickUtil.check())
        {
            int ids = v.getId();
            if (ids == ViewIds.iv_toolbar_back)
                onBackPressed();
            else if (ids == ViewIds.iv_toolbar_done)
                savePhoto();
            else if (ids == ViewIds.btn_fullscreen)
            {
                // The fullscreen button toggles the preview. Each time the preview opens, it is
                // passed the current photos, orientation, border color and border width.
                if (stitchPreview.getVisibility() == View.VISIBLE)
                {
                    stitchPreview.setVisibility(View.GONE);
                    btnFullscreen.setSelected(false);
                } else
                {
                    stitchPreview.setVisibility(View.VISIBLE);
                    btnFullscreen.setSelected(true);
                    stitchPreview.show(stitchView.getPhotos(), stitchView.getOrientation()
                            , stitchView.getBorderColor(), stitchView.getBorderWidth());
                }
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unsubscribes from the bus before teardown. Temp directory cleanup is queued on the
        // background executor instead of running on the main thread.
        AppBusManager.getInstance().removeListener(this);
        DownloadManager.release();
        BackgroundExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                UiUtils.clearTempDirectories();
            }
        });
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // A touch-down is consumed only when the menu manager reports that it handled it;
        // otherwise the touch passes on.
        return event.getAction() == MotionEvent.ACTION_DOWN && menuManager.handleBackPressed();
    }

    @Override
    public void onNavigationClick(int position)
    {
        if (ClickUtil.check())
        {
            // The action comes from the tapped child's Integer tag, not from its position, so
            // reordering the items does not change what they do.
            int id = (int) navigationLayout.getChildAt(position).getTag();
            if (id == 0)
            {
                // Toggle between vertical and horizontal stitching
                if (stitchView.getOrientation() == StitchView.VERTICAL)
                {
                    stitchView.setOrientation(StitchView.HORIZONTAL);
                } else
                    stitchView.setOrientation(StitchView.VERTICAL);
            } else if (id == 1)
            {
                // Menus are created on first use and then reused on later openings.
                if (stitchBorderMenu == null)
                    stitchBorderMenu = new StitchBorderMenu(this, stitchView);
                menuManager.switchMenu(stitchBorderMenu);
            } else if (id == 2)
            {
                if (stitchAddMenu == null)
                    stitchAddMenu = new StitchAddMenu(this, stitchView);
                menuManager.switchMenu(stitchAddMenu);
            } else if (id == 3)
            {
                UiUtils.launchOrInstallApp(this, "tool.photo.collage.maker.photoeditor" );

            } else if (id >= 100 && id <= 105)
            {
                // Ids 100 to 105 all open the filter menu, and the id is passed on to it.
                showFilterMenu(id);
            }
        }
    }

    public void hideMenu()
    {
        menuManager.hideMenu();
    }

    /**
     * Creates the shared filter menu once. It calls open with the id before switchMenu, so the
     * menu is set up before it is shown.
     */
    public void showFilterMenu(int id)
    {
        if (stitchFilterMenu == null)
            stitchFilterMenu = new StitchFilterMenu(this, stitchView);
        stitchFilterMenu.open(id);
        menuManager.switchMenu(stitchFilterMenu);
    }

    public void savePhoto()
    {
        // Saving needs more than 50,000,000 bytes free; at or below that amount, a toast is shown
        // and nothing is rendered.
        long availableSize = StorageUtil.getAvailableSize();
        if (availableSize <= 50 * 1000 * 1000)
        {
            AppStateNotifier.showToast(this, StringIds.storage_unavailable);
            return;
        }
        // Clears the selection before the view is drawn into the save bitmap.
        stitchView.setCurrentPhotoNull();
        BitmapProvider provider = new BitmapProvider()
        {
            @Override
            public Bitmap getBitmap()
            {
                // The side across the stitching direction is scaled to 720 px
                int targetSize = 720;
                int borderWidth = targetSize;
                int borderHeight = borderWidth;
                float scale = 1;
                // Vertical stitching fixes the width at 720 and scales the total photo height by
                // the same factor, while horizontal stitching fixes the height instead. For
                // example, a 1080-wide view holding 4000 px of photos gives a scale of 0.667 and a
                // 720 x 2666 bitmap.
                if (stitchView.getOrientation() == 1)
                {
                    scale = targetSize / (float) stitchView.getWidth();
                    borderHeight = (int) (scale * stitchView.getAllPhotoHeight());
                } else
                {
                    scale = targetSize / (float) stitchView.getHeight();
                    borderWidth = (int) (scale * stitchView.getAllPhotoWidth());
                }
                Bitmap resultBitmap = Bitmap.createBitmap(borderWidth, borderHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                // White fills any area the drawing leaves uncovered, and the canvas scale shrinks
                // the view's own drawing to the bitmap size.
                canvas.drawColor(Color.WHITE);
                canvas.scale(scale, scale);
                stitchView.draw(canvas);
                return resultBitmap;
            }
        };
        // Saved to the path from StitchParams with the first entry of IMAGE_EXTENSIONS; the
        // caller's save listener is attached to the task.
        SaveTask task = new ImageSaveTask(provider, stitchParams.getPath(), UriUtils.IMAGE_EXTENSIONS[0]);
        task.setListener(stitchParams.getSaveListener());
        SaveTaskManager.getInstance().start(task);
        IGoShareDelegate shareDelegate = stitchParams.getShareDelegate();
        // The share screen opens right after the task is started, without waiting for the save to
        // finish. When a share delegate is given, it receives the runnable and decides when to run
        // it.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                ShareActivity.openActivity(StitchActivity.this, new ShareParams().setHomeDelegate(stitchParams.getHomeDelegate()));
            }
        };
        if (shareDelegate != null)
        {
            shareDelegate.goShare(this, runnable);
        } else
            runnable.run();
    }

    private void setBackData()
    {
        // Each StitchPhoto is mapped back to its Photo in the view's current order, under the same
        // key used for single picked photos.
        ArrayList<Photo> photoList = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photoList);
        setResult(RESULT_OK, intent);
    }

    public ArrayList<Photo> getSelectPhotos()
    {
        ArrayList<Photo> photos = new ArrayList<>();
        for (StitchPhoto stitchPhoto : stitchView.getPhotos())
            photos.add(stitchPhoto.getPhoto());
        return photos;
    }

    public void showActionBar()
    {
        mActionBar.setVisibility(View.VISIBLE);
        // Animates down only when the bar is not already at margin 0, so repeated calls do not
        // restart the animation.
        if (mActionBarLayoutParams.topMargin != 0)
        {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    public void hideActionBar()
    {
        // Slides the bar up by its own height and skips this when it is already fully hidden;
        // visibility stays unchanged, and the bar only moves off screen through its margin.
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight())
        {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    @Override
    public void onDataChange()
    {
    }
}
