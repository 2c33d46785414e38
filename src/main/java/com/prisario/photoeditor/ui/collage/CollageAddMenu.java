/*
 * A bottom menu for putting photos into a collage. It lists the chosen album's photos in a
 * four-column grid, lets an album list slide over them, and turns taps into add, replace or delete
 * calls on CollageView. onDataChange() loads all photos, the albums and the current album's photos
 * on a background executor, then hands them to the adapters on the UI thread; loadAlbumPhoto()
 * does the same for a single album switch. The photo adapter's mode, set by setOpenType(), decides
 * whether a photo picked from the grid, the camera or Google Photos is added or replaces one.
 * Collage swapping is turned off in show() and back on in hide().
 */
package com.prisario.photoeditor.ui.collage;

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

import app.media.CameraResultListener;
import app.media.UriUtils;
import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoPickerAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.SimpleAnimatorListener;
import com.lfj.common.view.recycler.FastScrollView;

import java.util.List;

import decoration.DividerDecoration;
import executor.BackgroundExecutor;
import photo.editor.support.EditorSettings;
import photo.editor.support.PhotoIntents;
import photo.editor.support.UiUtils;

public class CollageAddMenu extends BaseMenu implements CameraResultListener, View.OnClickListener {
    private CollageActivity mActivity;
    private RecyclerView rvPhoto;
    /**
     * These are rvAlbum's own params, reused by AlbumSlideListener to move the list by its bottom
     * margin.
     */
    private FrameLayout.LayoutParams layoutParams;
    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    private AppCompatTextView tvAlbumName;
    private RecyclerView rvAlbum;
    private TextView tvLongPressTip;
    private CollageView collageView;
    private AlbumAdapter albumAdapter;
    private List<Album> allAlbums;
    private List<Photo> allPhotos;
    /**
     * Photos of currentAlbum, queried only for real albums; the all-photos bucket uses allPhotos
     * instead.
     */
    private List<Photo> albumPhotos;
    private PhotoPickerAdapter photoAdapter;
    /**
     * Assigned on the UI thread by showAlbum() and by onDataChange()'s UI callback.
     */
    private Album currentAlbum;

    public CollageAddMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        initView();
    }

    /**
     * Counts how often the photo appears among the activity's selected photos using equals(), so a
     * photo added twice counts 2. The adapter shows this as the photo's selection count.
     */
    private int getPhotoSize(Photo data) {
        int sum = 0;
        for (Photo photo : mActivity.getSelectPhotos()) {
            if (photo.equals(data)) {
                sum++;
            }
        }
        return sum;
    }

    private void hideAlbum() {
        // The album list's bottom margin goes from 0 to the grid height, e.g. 0 to 600 for a 600px
        // grid. The end listener then sets the list GONE and restores the tip.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    private void loadAlbumPhoto() {
        final Album album = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Bucket -100 is the "all photos" album, whose photos are already loaded
                final List<Photo> photos = (album != null && album.getBucketId() != -100L)
                        ? ActivityNavigator.getConfig().getPhotoProvider().getAlbumPhotos(album) : null;
                // The title and grid are updated together on the main thread, only while the
                // album is still the current one.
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

    private void showLongPressTip(boolean show) {
        // The setting takes priority: with tips turned off, the hint stays hidden whatever show
        // asks for.
        if (!EditorSettings.getInstance().isShowLongPressPhotoTips()) {
            tvLongPressTip.setVisibility(View.GONE);
        } else {
            tvLongPressTip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void add(Photo photo) {
        // Taps are dropped while CollageView is still loading a photo; delete and replace follow
        // the same rule.
        if (!collageView.isLoadingPhoto()) {
            // Eighteen selected photos is the cap; at that count a message naming 18 is shown
            // instead of adding.
            if (mActivity.getSelectPhotos().size() >= 18) {
                AppStateNotifier.showMessage(mActivity, String.format(mActivity.getString(ResourceIds2.maxPhotoCountTip), 18));
            } else if (UiUtils.isImageSizeValid(mActivity, photo.getData())) {
                collageView.addPhoto(new CollagePhoto(mActivity, photo));
                photoAdapter.refreshChecks();
            }
        }
    }

    public void delete(Photo photo) {
        if (!collageView.isLoadingPhoto()) {
            // The last remaining photo cannot be removed, so a collage always keeps at least one.
            if (mActivity.getSelectPhotos().size() == 1) {
                AppStateNotifier.showMessage(mActivity, mActivity.getString(ResourceIds2.minPhotoCountTip));
            } else if (UiUtils.isImageSizeValid(mActivity, photo.getData())) {
                collageView.deletePhoto(new CollagePhoto(mActivity, photo));
                photoAdapter.refreshChecks();
            }
        }
    }

    @Override
    public int getHeight() {
        // Forty percent of screen height, e.g. 800 for a 2000px screen; MenuManager uses this as
        // the slide distance.
        return (int) (DisplayUtils.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.collageAddMenuLayout;
    }

    @Override
    public void hide() {
        // Restores the swapping turned off in show() and redraws so the change appears.
        collageView.setSwapEnabled(true);
        collageView.invalidate();
    }

    public void initView() {
        view.findViewById(ResourceIds.albumSelector).setOnClickListener(this);
        view.findViewById(ResourceIds.btnMenuClose).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIds.tvAlbumName);
        rvAlbum = view.findViewById(ResourceIds.rvAlbum);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvAlbum.setLayoutManager(linearLayoutManager);
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtils.dp2px(mActivity, 1.0f), ContextCompat.getColor(mActivity, ColorIds.divider), false));
        this.albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumListener() {
            @Override
            public int getTotalCount() {
                return allPhotos.size();
            }

            @Override
            public void onAlbumSelected(int position, Album album) {
                // Buckets -101 and -102 open external pickers instead of an album
                if (album.getBucketId() == -101L) {
                    PhotoIntents.pickFromGooglePhotos(mActivity);
                    hideAlbum();
                } else if (album.getBucketId() == -102L) {
                    PhotoIntents.pickImage(mActivity);
                    hideAlbum();
                } else {
                    showAlbum(album);
                }
            }

            @Override
            public Photo getCoverPhoto() {
                return allPhotos.get(0);
            }
        });
        rvAlbum.setAdapter(albumAdapter);
        rvPhoto = view.findViewById(ResourceIds.rvPhoto);
        rvPhoto.setHasFixedSize(true);
        rvPhoto.setItemAnimator(null);
        // Four columns, vertical scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        photoAdapter = new PhotoPickerAdapter(mActivity, new PhotoPickerAdapter.PhotoSelectListener() {
            @Override
            public void onPhotoClick(int position, Photo photo) {
                // Position 0 is the camera item; mode 0 adds photos, any other mode replaces
                if (position == 0) {
                    mActivity.openCamera();
                } else if (photoAdapter.getMode() == 0) {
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
                delete(photo);
            }

            @Override
            public void onPhotoLongClick(Photo photo) {
                mActivity.showPhotoPreview(photo);
                showLongPressTip(false);
            }
        });
        rvPhoto.setAdapter(photoAdapter);
        ((FastScrollView) view.findViewById(ResourceIds.fastScrollView)).setRecyclerView(rvPhoto);
        // The same params object is changed and reapplied on every animation frame.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        AlbumSlideListener slideListener = new AlbumSlideListener();
        showAlbumAnimator = ValueAnimator.ofInt();
        // Both album animations last 100 ms and share one update listener.
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(slideListener);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible before the first frame, and the tip is hidden while the list is
                // out.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });
        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(slideListener);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to GONE only after the slide completes, and only then may the tip show
                // again.
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });
        tvLongPressTip = view.findViewById(ResourceIds.tvLongPressTip);
        showLongPressTip(true);
        // Starts the first data load as soon as the views are wired.
        onDataChange();

    }

    public void onCameraResult(Photo data) {
        // A camera shot follows the same add-or-replace rule as a grid tap.
        if (photoAdapter.getMode() == 0) {
            add(data);
        } else {
            replace(data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.albumSelector) {
            // The album name's selected state records whether the list is open, so a tap toggles
            // it.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ResourceIds.btnMenuClose) {
            mActivity.hideMenu();
        }
    }

    @Override
    public void onDataChange() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                allPhotos = ActivityNavigator.getConfig().getPhotoProvider().getAllPhotos();
                allAlbums = ActivityNavigator.getConfig().getPhotoProvider().getAlbums();
                // An album that no longer exists after the refresh is dropped, so the first album
                // is chosen instead.
                final Album oldAlbum = currentAlbum;
                Album album = oldAlbum;
                if (album != null && !allAlbums.contains(album)) {
                    album = null;
                }
                // With no albums, currentAlbum stays null; the title becomes empty and the grid
                // gets null photos.
                if (album == null && allAlbums.size() > 0) {
                    album = allAlbums.get(0);
                }
                final Album newAlbum = album;
                List<Photo> photos = null;
                // The all-photos bucket reuses allPhotos, so only real albums need a second query.
                if (newAlbum != null && newAlbum.getBucketId() != -100L) {
                    photos = ActivityNavigator.getConfig().getPhotoProvider().getAlbumPhotos(newAlbum);
                }
                final List<Photo> loadedPhotos = photos;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        albumAdapter.setAlbums(allAlbums);
                        // An album chosen on the UI thread meanwhile keeps its own load.
                        if (currentAlbum != oldAlbum) {
                            return;
                        }
                        currentAlbum = newAlbum;
                        if (loadedPhotos != null) {
                            albumPhotos = loadedPhotos;
                        }
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(currentAlbum == null ? null : (currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos));
                    }
                });
            }
        });
    }

    public void onGoogleGalleryResult(String path) {
        // Looks up the returned path among the loaded photos; a path with no match shows a
        // not-found message instead.
        Photo uriPhoto = UriUtils.findPhotoByPath(allPhotos, path);
        if (uriPhoto != null) {
            if (photoAdapter.getMode() == 0) {
                add(uriPhoto);
            } else {
                replace(uriPhoto);
            }
        } else {
            AppStateNotifier.showMessageRes(mActivity, ResourceIds2.photoNotFoundTip);
        }
    }

    public void replace(Photo photo) {
        if (!collageView.isLoadingPhoto()) {
            if (collageView.getCurrentLayout() == null) {
                AppStateNotifier.showMessageRes(mActivity, ResourceIds2.noLayoutTip);
                return;
            }
            // As in add(), the size check must pass before CollageView gets the photo.
            if (UiUtils.isImageSizeValid(mActivity, photo.getData())) {
                collageView.replacePhoto(new CollagePhoto(mActivity, photo));
                photoAdapter.refreshChecks();
            }
        }
    }

    public void setOpenType(int mode) {
        // Mode 0 means add, and any other value means replace, as the grid, camera and gallery
        // handlers check.
        photoAdapter.setMode(mode);
    }

    @Override
    public void show() {
        collageView.setSwapEnabled(false);
        collageView.invalidate();
        photoAdapter.refreshChecks();
        if (photoAdapter.getMode() == 0) {
            collageView.setAddCurrentLayout();
        }
    }

    public void showAlbum(Album album) {
        hideAlbum();
        // Choosing the album already shown only closes the list. Otherwise its photos load in the
        // background and the grid jumps to the top.
        if (currentAlbum == album)
            return;
        currentAlbum = album;
        loadAlbumPhoto();
        rvPhoto.scrollToPosition(0);
    }

    private void showAlbum() {
        // The reverse of hideAlbum(): the margin runs from the grid height down to 0.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    private class AlbumSlideListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value becomes the bottom margin, and reapplying the params makes the
            // layout update on each frame.
            layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }
}
