/*
 * Bottom menu that lists device photos in a four-column grid and lets the user add, replace or
 * remove photos on a FreeStyleView. A slide-in album list switches which photos the grid shows.
 * onDataChange and loadAlbumPhoto query the photo loader on BackgroundExecutor and then post the
 * results to the UI thread. A grid tap goes to add or replace according to the adapter mode set by
 * setOpenType. Every edit is refused while the view is still loading a photo, and after each edit
 * refreshChecks redraws the counts, which come from the activity's selected list. Both album
 * animators share one updater that moves rvAlbum's bottom margin between zero and rvPhoto's
 * height.
 */
package com.prisario.photoeditor.ui.freestyle;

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

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoPickerAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreeStylePhoto;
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
import photo.selfie.camera.makeup.beauty.R;
import photo.editor.support.EditorSettings;
import photo.editor.support.PhotoIntents;
import photo.editor.support.UiUtils;

public class FreestyleAddMenu extends BaseMenu implements CameraResultListener, View.OnClickListener {
    private FreestyleActivity mActivity;
    private PhotoPickerAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    /**
     * allPhotos and allAlbums are written on a background thread and read in the runnables posted
     * to the UI thread; albumPhotos and currentAlbum are set on the UI thread.
     */
    private List<Photo> allPhotos;
    private List<Photo> albumPhotos;
    private List<Album> allAlbums;
    private Album currentAlbum;

    private AppCompatTextView tvAlbumName;
    private RecyclerView rvAlbum;
    private RecyclerView rvPhoto;

    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    private FrameLayout.LayoutParams layoutParams;

    private FreeStyleView freeStyleView;
    private TextView tvLongPressTip;

    public FreestyleAddMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    /**
     * Counts matches by equals over the whole selection, so a photo added twice reports 2.
     */
    private int getPhotoSize(Photo photo) {
        int num = 0;
        List<Photo> photos = mActivity.getSelectPhotos();
        for (Photo p : photos) {
            if (p.equals(photo)) {
                num++;
            }
        }
        return num;
    }


    private void hideAlbum() {
        // The margin grows from 0 to rvPhoto's current height; the end listener then hides rvAlbum
        // and shows the tip again.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        // tvAlbumName's selected state is the open or closed flag that onClick reads.
        tvAlbumName.setSelected(false);
    }

    private void loadAlbumPhoto() {
        final Album album = currentAlbum;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // bucket id -100 is the album of all photos
                // For the all-photos bucket nothing is queried here, because the grid reuses
                // allPhotos from the last onDataChange.
                final List<Photo> photos = (album != null && album.getBucketId() != -100L)
                        ? ActivityNavigator.getConfig().getPhotoLoader().getAlbumPhotos(album) : null;
                // Views are only touched on the UI thread, after the query has finished.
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
        if (!EditorSettings.getInstance().isShowLongPressPhotoTips()) {
            tvLongPressTip.setVisibility(View.GONE);
            return;
        }
        // When the setting is off, the tip stays GONE whatever show asks for.
        tvLongPressTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void show() {
        // The selection may have changed while the menu was hidden, so the check marks are redrawn
        // on every show.
        photoAdapter.refreshChecks();
    }

    @Override
    public void hide() {
    }

    @Override
    public int getHeight() {
        // The menu takes 40% of the screen height; for example, 2000 px gives 800 px.
        return (int) (DisplayUtils.getScreenHeight(mActivity) * 0.4f);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_freestyle_add_menu;
    }

    public void initView() {
        view.findViewById(R.id.album_select_layout).setOnClickListener(this);
        view.findViewById(R.id.action_done).setOnClickListener(this);
        tvAlbumName = view.findViewById(R.id.tv_album_name);

        rvAlbum = view.findViewById(R.id.rv_album);
        LinearLayoutManager albumLinearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvAlbum.setLayoutManager(albumLinearLayoutManager);
        // The divider between album rows is 1 dp thick.
        rvAlbum.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(mActivity, 1.0f), ContextCompat.getColor(mActivity, R.color.album_divider), false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumListener() {
            @Override
            public int getTotalCount() {
                return allPhotos.size();
            }

            @Override
            public void onAlbumSelected(int position, Album album) {
                // -101: Google Photos entry, -102: system picker entry
                if (album.getBucketId() == -101L) {
                    // The picker entries only close the list, so currentAlbum and the grid stay
                    // unchanged.
                    PhotoIntents.pickFromGooglePhotos(mActivity);
                    hideAlbum();
                    return;
                } else if (album.getBucketId() == -102L) {
                    PhotoIntents.pickImage(mActivity);
                    hideAlbum();
                    return;
                }
                // Real albums go to showAlbum(Album), which closes the list and reloads only if
                // the album changed.
                showAlbum(album);
            }

            @Override
            public Photo getCoverPhoto() {
                // The cover is always the first photo in allPhotos.
                return allPhotos.get(0);
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        rvPhoto = view.findViewById(R.id.rv_photo_select);
        rvPhoto.setHasFixedSize(true);
        // Item animations are off, so the refreshChecks redraws after each edit are not animated.
        rvPhoto.setItemAnimator(null);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false);
        rvPhoto.setLayoutManager(layoutManager);
        photoAdapter = new PhotoPickerAdapter(mActivity, new PhotoPickerAdapter.PhotoSelectListener() {
            @Override
            public void onPhotoClick(int position, Photo photo) {
                // Grid position 0 is the camera cell and is never handled as a photo.
                if (position == 0) {
                    mActivity.openCamera();
                    return;
                }
                // mode 0 adds the photo, other modes replace the current one
                if (photoAdapter.getMode() == 0) {
                    add(photo);
                } else {
                    replace(photo);
                }
            }

            @Override
            public int getSelectCount(Photo photo) {
                // The adapter asks for a count per photo, and that count comes from the activity's
                // selection, not from the adapter.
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
        ((FastScrollView) view.findViewById(R.id.recyclerview_fast_scroll)).setRecyclerView(rvPhoto);


        // The same params object is mutated and set again on every animation frame by
        // BottomMarginUpdater.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();

        BottomMarginUpdater marginUpdater = new BottomMarginUpdater();
        // Both animators start with no values, because hideAlbum and showAlbum set the range at
        // each run from rvPhoto's height after layout.
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(marginUpdater);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // rvAlbum becomes visible at the start of showing so it is seen moving, and it is
                // removed only at the end of hiding.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });
        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(marginUpdater);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });

        tvLongPressTip = view.findViewById(R.id.tv_long_press_tip);
        showLongPressTip(true);

        // The first load of photos and albums runs as soon as the views are ready.
        onDataChange();
    }

    public void add(Photo photo) {
        if (freeStyleView.isLoadingPhoto()) {
            return;
        }
        // No more than 9 photos can be selected. At 9, the limit message is shown with 9 formatted
        // into it and nothing is added.
        if (mActivity.getSelectPhotos().size() >= 9) {
            AppStateNotifier.showText(mActivity, String.format(mActivity.getString(R.string.image_limit), 9));
            return;
        }
        // Photos that fail UiUtils.isImageSizeValid are skipped without a message here.
        if (UiUtils.isImageSizeValid(mActivity, photo.getData())) {
            freeStyleView.addPhoto(new FreeStylePhoto(mActivity, photo));
            photoAdapter.refreshChecks();
        }
    }

    public void delete(Photo photo) {
        if (freeStyleView.isLoadingPhoto()) {
            return;
        }
        // Removing the last selected photo is refused, so at least one always stays.
        if (mActivity.getSelectPhotos().size() == 1) {
            AppStateNotifier.showTextRes(mActivity, R.string.one_image_at_less);
            return;
        }
        freeStyleView.deletePhoto(new FreeStylePhoto(mActivity, photo));
        photoAdapter.refreshChecks();
    }

    /**
     * Unlike add, there is no 9-photo check before replacing.
     */
    public void replace(Photo photo) {
        if (freeStyleView.isLoadingPhoto()) {
            return;
        }
        if (UiUtils.isImageSizeValid(mActivity, photo.getData())) {
            freeStyleView.replacePhoto(new FreeStylePhoto(mActivity, photo));
            photoAdapter.refreshChecks();
        }
    }

    /**
     * The mode is stored in the adapter, and getMode() later decides between add (0) and replace
     * for grid taps, camera results and gallery results.
     */
    public void setOpenType(int openType) {
        photoAdapter.setMode(openType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.album_select_layout) {
            // Toggles the album list by its current selected state.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }

        } else if (id == R.id.action_done) {
            mActivity.hideMenu();
        }
    }

    /**
     * Shared by the show and hide animators; each frame copies the animated int into the bottom
     * margin and triggers a new layout.
     */
    private class BottomMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

    /**
     * Camera results follow the same add or replace routing as a grid tap.
     */
    public void onCameraResult(Photo photo) {
        if (photoAdapter.getMode() == 0) {
            add(photo);
        } else {
            replace(photo);
        }
    }


    public void onGoogleGalleryResult(String data) {
        // The returned path is looked up in the already loaded allPhotos. If nothing matches, the
        // error message is shown and nothing changes.
        Photo googlePhoto = UriUtils.findPhotoByPath(allPhotos, data);
        if (googlePhoto != null) {
            if (photoAdapter.getMode() == 0) {
                add(googlePhoto);
            } else {
                replace(googlePhoto);
            }
        } else {
            AppStateNotifier.showTextRes(mActivity, R.string.cutout_select_photo_error);
        }
    }

    public void showAlbum(Album album) {
        hideAlbum();
        // Comparison is by reference: tapping the open album again only closes the list.
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        // The grid jumps to the top at once, before the background load replaces its items.
        rvPhoto.scrollToPosition(0);
    }

    private void showAlbum() {
        // Runs the reverse of hideAlbum, taking the margin from rvPhoto's height down to 0.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    @Override
    public void onDataChange() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                allPhotos = ActivityNavigator.getConfig().getPhotoLoader().getAllPhotos();
                allAlbums = ActivityNavigator.getConfig().getPhotoLoader().getAlbums();
                // A current album that is no longer in the reloaded list, compared with equals, is
                // dropped. The first album then becomes current; for example, after that album is
                // deleted the grid falls back to the first album.
                final Album previous = currentAlbum;
                Album album = previous;
                if (album != null && !allAlbums.contains(album)) {
                    album = null;
                }
                if (album == null && allAlbums.size() > 0) {
                    album = allAlbums.get(0);
                }
                final Album loaded = album;
                // For any bucket other than -100, the photos of the chosen album are loaded in the
                // same background pass.
                final List<Photo> photos = (loaded != null && loaded.getBucketId() != -100L)
                        ? ActivityNavigator.getConfig().getPhotoLoader().getAlbumPhotos(loaded) : null;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        albumAdapter.setAlbums(allAlbums);
                        // An album picked by the user during the reload is kept.
                        if (currentAlbum != previous) {
                            return;
                        }
                        currentAlbum = loaded;
                        if (photos != null) {
                            albumPhotos = photos;
                        }
                        // With no albums, currentAlbum stays null, the name is empty and the grid
                        // gets null photos.
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(currentAlbum == null ? null : currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }
}
