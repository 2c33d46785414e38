/*
 * Provides the template editor's bottom menu for picking photos: a four-column photo grid, a
 * dropdown album list, and entry points to the camera and external pickers. Photo and album lists
 * are loaded on BackgroundExecutor and then handed to the adapters on the UI thread. As a result,
 * allPhotos and allAlbums are written off the main thread and read on it; currentAlbum and
 * albumPhotos are set on the UI thread only. Every pick, whether from the grid, the camera or the external picker, goes through add or
 * replace depending on the adapter's mode. Each success calls refreshChecks so the grid's
 * selection counts follow the activity's selected photos.
 */
package com.prisario.photoeditor.ui.template;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoPickerAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.SimpleAnimatorListener;
import com.lfj.common.view.recycler.FastScrollView;

import java.util.List;

import decoration.DividerItemDecoration;
import executor.BackgroundExecutor;
import app.media.CameraResultListener;
import app.media.UriUtils;
import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import resources.StringIds;
import photo.editor.support.EditorSettings;
import photo.editor.support.PhotoIntents;
import photo.editor.support.UiUtils;

public class TemplateAddMenu extends BaseMenu implements CameraResultListener, View.OnClickListener {
    private TemplateActivity mActivity;
    private TemplateViewGroup mTemplateViewGroup;

    private TextView tvLongPressTip;
    private RecyclerView rvAlbum, rvPhoto;
    private AppCompatTextView tvAlbumName;
    private PhotoPickerAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private ValueAnimator showAlbumAnimator, hideAlbumAnimator;
    private FrameLayout.LayoutParams layoutParams;


    private Album currentAlbum;
    private List<Album> allAlbums;
    private List<Photo> allPhotos;
    private List<Photo> albumPhotos;

    public TemplateAddMenu(TemplateActivity mActivity, TemplateViewGroup mTemplateViewGroup) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mTemplateViewGroup = mTemplateViewGroup;
        initView();
    }

    /**
     * Counts how often the photo occurs in the activity's selection using equals, so a photo
     * chosen twice reports 2 and an unselected one reports 0.
     */
    private int getPhotoSize(Photo photo) {
        int size = 0;
        List<Photo> photos = mActivity.getSelectPhotos();
        for (Photo p : photos) {
            if (p.equals(photo)) {
                size++;
            }
        }
        return size;
    }

    private void hideAlbum() {
        // Animates the album list's bottom margin from 0 up to the photo grid's current height
        // over 100 ms; the list is set GONE when the animation ends.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        // The album name's selected state doubles as the flag onClick reads to tell whether the
        // list is open.
        tvAlbumName.setSelected(false);
    }

    /**
     * 加载相册的图片
     */
    private void loadAlbumPhoto() {
        // Album photos are read off the UI thread; for the all-photos bucket nothing is loaded,
        // and the already loaded allPhotos is shown instead.
        final Album album = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // bucket -100 holds all photos
                final List<Photo> photos = (album != null && album.getBucketId() != -100L)
                        ? ActivityNavigator.getConfig().getPhotoSource().getAlbumPhotos(album) : null;
                // The adapter and the text view are touched only on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (album == null || album != currentAlbum) {
                            return;
                        }
                        if (photos != null) {
                            albumPhotos = photos;
                        }
                        tvAlbumName.setText(album.getBucketDisplayName());
                        photoAdapter.setPhotos(album.getBucketId() == -100L ? allPhotos : photos);
                    }
                });
            }
        });
    }

    private void showLongPressTip(boolean land) {
        boolean show = EditorSettings.getInstance().isShowLongPressPhotoTips();
        // The tip is visible only when the setting allows it and the caller passes true; a long
        // press or opening the album list passes false.
        if (!show) {
            tvLongPressTip.setVisibility(View.GONE);
        } else {
            tvLongPressTip.setVisibility(land ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getHeight() {
        // Menu height is 40% of the screen, e.g. 800 px on a 2000 px tall screen, truncated to an
        // int.
        return (int) (DisplayUtils.getScreenHeight(mActivity) * 0.4F);
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.layoutTemplateAddMenu;
    }

    public void initView() {
        view.findViewById(ResourceIds.albumSelector).setOnClickListener(this);
        view.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIds.tvAlbumName);

        rvAlbum = view.findViewById(ResourceIds.rvAlbum);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvAlbum.setLayoutManager(layoutManager);
        rvAlbum.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(mActivity, 1.0F), ContextCompat.getColor(mActivity, ColorIds.dividerColor), false));
        AlbumAdapter albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumListener() {
            @Override
            public int getTotalCount() {
                // These two callbacks read allPhotos, which onDataChange fills, for the all-photos
                // entry's count and cover.
                return allPhotos.size();
            }

            @Override
            public Photo getCoverPhoto() {
                return allPhotos.get(0);
            }

            @Override
            public void onAlbumSelected(int position, Album item) {
                // buckets -101 and -102 open an external picker instead of an album
                if (item.getBucketId() == -101L) {
                    PhotoIntents.pickFromGooglePhotos(mActivity);
                    hideAlbum();
                } else if (item.getBucketId() == -102L) {
                    PhotoIntents.pickImage(mActivity);
                    hideAlbum();
                } else {
                    // Any other album becomes current through showAlbum(Album), which also closes
                    // the list.
                    showAlbum(item);
                }
            }
        });
        // The adapter is kept in the field because onDataChange later feeds it the album list.
        this.albumAdapter = albumAdapter;
        rvAlbum.setAdapter(albumAdapter);

        rvPhoto = view.findViewById(ResourceIds.rvPhoto);
        rvPhoto.setHasFixedSize(true);
        // With no item animator, refreshChecks redraws cells without change animations.
        rvPhoto.setItemAnimator(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        photoAdapter = new PhotoPickerAdapter(mActivity, new PhotoPickerAdapter.PhotoSelectListener() {
            @Override
            public void onPhotoClick(int index, Photo photo) {
                // Position 0 of the grid opens the camera; the photo it returns comes back through
                // onCameraResult.
                if (index == 0) {
                    mActivity.openCamera();
                    return;
                }
                // In mode 2 a picked photo is added to the template; in any other mode it replaces
                // the current one.
                if (photoAdapter.getMode() == 2) {
                    add(photo);
                } else {
                    replace(photo);
                }
            }

            @Override
            public int getSelectCount(Photo photo) {
                return getPhotoSize(photo);
            }

            @Override
            public void onRemoveClick(int position, Photo photo) {

            }

            @Override
            public void onPhotoLongClick(Photo photo) {
                mActivity.showPhotoPreview(photo);
                // Hides the long-press tip once the user has used a long press.
                showLongPressTip(false);
            }
        });
        rvPhoto.setAdapter(photoAdapter);

        ((FastScrollView) view.findViewById(ResourceIds.fastScrollView)).setRecyclerView(rvPhoto);
        // These params are changed in place by LayoutUpdater for both animators.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        LayoutUpdater layoutUpdater = new LayoutUpdater();
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100L);
        showAlbumAnimator.addUpdateListener(layoutUpdater);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list is made visible when the show animation starts, so it can be seen while
                // its margin shrinks to 0.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });
        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100L);
        hideAlbumAnimator.addUpdateListener(layoutUpdater);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });

        // Must be found before the showLongPressTip call below; the animator listeners use it only
        // when they run.
        tvLongPressTip = view.findViewById(ResourceIds.tvLongPressTip);

        showLongPressTip(true);
        // Starts the first load of photos and albums.
        onDataChange();
    }

    public void onCameraResult(Photo photo) {
        if (photoAdapter.getMode() == 2) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.albumSelector) {
            // Toggles the list based on the selected flag set by showAlbum() and hideAlbum().
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }

        } else if (id == ResourceIds.btnBack) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDataChange() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                allPhotos = ActivityNavigator.getConfig().getPhotoSource().getAllPhotos();
                allAlbums = ActivityNavigator.getConfig().getPhotoSource().getAlbums();

                // The current album survives a reload only if the new list still contains an equal
                // album. Otherwise the first album becomes current, and with no albums at all it
                // stays null.
                final Album previous = currentAlbum;
                Album album = previous;
                if (album != null && !allAlbums.contains(album)) {
                    album = null;
                }
                if (album == null && allAlbums.size() > 0) {
                    album = allAlbums.get(0);
                }
                final Album loaded = album;
                final List<Photo> photos = (loaded != null && loaded.getBucketId() != -100L)
                        ? ActivityNavigator.getConfig().getPhotoSource().getAlbumPhotos(loaded) : null;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An album picked by the user during the reload is kept.
                        if (currentAlbum == previous) {
                            currentAlbum = loaded;
                            if (loaded != null && loaded.getBucketId() != -100L) {
                                albumPhotos = photos;
                            }
                            // A null album gives an empty name and a null photo list.
                            tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                            photoAdapter.setPhotos(currentAlbum == null ? null : (currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos));
                        }
                        albumAdapter.setAlbums(allAlbums);
                    }
                });
            }
        });
    }

    public void onGoogleGalleryResult(String path) {
        // The path is matched only against the already loaded allPhotos; a photo that is not among
        // them produces a toast instead of being used.
        Photo photo = UriUtils.findPhotoByPath(allPhotos, path);
        if (photo != null) {
            if (photoAdapter.getMode() == 2) {
                add(photo);
            } else {
                replace(photo);
            }
        } else {
            AppStateNotifier.showToast(mActivity, StringIds.photoNotFound);
        }
    }

    public void replace(Photo photo) {
        // Photos failing the size check are ignored; otherwise replace and add differ only in
        // which TemplateViewGroup method they call.
        boolean result = UiUtils.isImageSizeValid(mActivity, photo.getData());
        if (result) {
            mTemplateViewGroup.replacePhoto(new TemplatePhoto(mActivity, photo));
            photoAdapter.refreshChecks();
        }
    }

    @Override
    public void hide() {

    }

    public void setOpenType(int type) {
        // The mode set here decides, in onPhotoClick, onCameraResult and onGoogleGalleryResult,
        // whether picks add or replace.
        photoAdapter.setMode(type);
    }

    @Override
    public void show() {
        photoAdapter.refreshChecks();
        // In mode 2 the view group's setAddCurrentTemplateView is called each time the menu is
        // shown.
        if (photoAdapter.getMode() == 2) mTemplateViewGroup.setAddCurrentTemplateView();
    }

    public void showAlbum(Album item) {
        // The list always closes; choosing the album that is already current, compared by
        // reference, stops here without reloading.
        hideAlbum();
        if (currentAlbum == item) {
            return;
        }
        this.currentAlbum = item;
        loadAlbumPhoto();
        // The grid jumps to the top while the new album's photos load in the background.
        rvPhoto.scrollToPosition(0);
    }


    private void showAlbum() {
        // The margin animates from the grid height down to 0, the reverse of hideAlbum.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    public void add(Photo photo) {
        boolean result = UiUtils.isImageSizeValid(mActivity, photo.getData());
        if (result) {
            mTemplateViewGroup.addPhoto(new TemplatePhoto(mActivity, photo));
            photoAdapter.refreshChecks();
        }
    }

    private class LayoutUpdater implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (Integer) animation.getAnimatedValue();
            // Reassigning the params makes the list lay out again with the new bottom margin on
            // each frame.
            layoutParams.bottomMargin = value;
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

}
