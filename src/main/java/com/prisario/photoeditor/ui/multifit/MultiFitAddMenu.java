/*
 * Bottom menu for picking the photos of a multi-fit collage. It offers a four-column photo grid
 * and an album list that slides over the grid. The selection itself lives in the activity
 * (getSelectPhotos): this menu enforces at most 9 photos and at least 1, then refreshes the grid's
 * check marks. Albums and photos are queried on BackgroundExecutor and applied to the adapters on
 * the UI thread. Grid taps, camera results and Google Photos results all go through add. The album
 * list is shown and hidden by animating its bottom margin.
 */
package com.prisario.photoeditor.ui.multifit;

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

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoPickerAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.SimpleAnimatorListener;
import com.lfj.common.view.recycler.FastScrollView;

import java.util.List;

import executor.BackgroundExecutor;
import photo.editor.support.EditorSettings;
import photo.editor.support.PhotoIntents;
import photo.editor.support.UiUtils;
import app.resources.ColorIds;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;
import decoration.DividerItemDecoration;
import app.media.CameraResultListener;
import app.media.UriUtils;

public class MultiFitAddMenu extends BaseMenu implements CameraResultListener, View.OnClickListener {

    private AppCompatTextView tvAlbumName;
    private RecyclerView rvAlbum;
    private RecyclerView rvPhoto;

    /**
     * allPhotos, allAlbums and albumPhotos are assigned on the background executor and read by
     * UI-thread runnables.
     */
    private List<Photo> allPhotos;
    private List<Album> allAlbums;
    private List<Photo> albumPhotos;
    /**
     * A bucket id of -100 means the all-photos album, whose grid uses allPhotos instead of
     * albumPhotos.
     */
    private Album currentAlbum;
    private PhotoPickerAdapter photoAdapter;
    private AlbumAdapter albumAdapter;

    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    /**
     * rvAlbum's own layout params. They are captured once and then mutated by BottomMarginUpdater.
     */
    private FrameLayout.LayoutParams layoutParams;
    private TextView tvLongPressTip;
    private MultiFitActivity mActivity;

    public MultiFitAddMenu(MultiFitActivity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    // 获取当前某张照片被选中的次数
    private int getPhotoSize(Photo p) {
        // Counts matches with equals, so each repeated entry in the activity's selection adds one.
        // The result feeds getSelectCount in the grid adapter.
        int size = 0;
        for (Photo photo : mActivity.getSelectPhotos()) {
            if (photo.equals(p)) {
                size++;
            }
        }
        return size;
    }

    // 选择照片
    public void add(Photo photo) {
        // Tapping a photo that is already selected removes it instead, and delete's rules then
        // apply.
        if (mActivity.getSelectPhotos().contains(photo)) {
            delete(photo);
            return;
        }
        // With 9 photos already selected, a further add is rejected with a toast that formats 9
        // into the message.
        if (mActivity.getSelectPhotos().size() >= 9) {
            AppStateNotifier.showToast(mActivity, String.format(mActivity.getString(StringIds.photo_most_tips), 9));
            return;
        }
        // A photo that fails UiUtils.isImageSizeValid is skipped silently here.
        if (UiUtils.isImageSizeValid(mActivity, photo.getData())) {
            mActivity.addPhoto(photo);
            photoAdapter.refreshChecks();
        }
    }

    // 移除照片
    public void delete(Photo photo) {
        // The last remaining photo cannot be removed. With 1 photo selected, only the toast is
        // shown.
        if (mActivity.getSelectPhotos().size() == 1) {
            AppStateNotifier.showToastRes(mActivity, StringIds.not_delete_one_photo);
            return;
        }
        // The same size check gates removal, so a photo that fails it stays selected.
        if (UiUtils.isImageSizeValid(mActivity, photo.getData())) {
            mActivity.deletePhoto(photo);
            photoAdapter.refreshChecks();
        }
    }

    private void hideAlbum() {
        // 隐藏相簿列表
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    public void showAlbum(Album album) {
        // The list is always closed, even when the same album is picked again. In that case it
        // returns without reloading.
        hideAlbum();
        if (currentAlbum == album) return;
        currentAlbum = album;
        loadAlbumPhoto();
        // photo列表滚动到顶部
        rvPhoto.scrollToPosition(0);
    }

    private void loadAlbumPhoto() {
        // The album query runs off the UI thread, and the runnable reads currentAlbum again when
        // it applies the result.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // bucket id -100: all photos
                if (null != currentAlbum && currentAlbum.getBucketId() != -100L)
                    albumPhotos = ActivityNavigator.getConfig().getAlbumManager().getAlbumPhotos(currentAlbum);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAlbumName.setText(currentAlbum.getBucketDisplayName());
                        // The -100 album shows allPhotos. Any other album shows the albumPhotos
                        // just loaded.
                        photoAdapter.setPhotos(currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    private void showAlbum() {
        // 显示相簿列表
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        // The selected state of tvAlbumName is the open/closed flag that onClick toggles on.
        tvAlbumName.setSelected(true);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.menu_add_multi_fit;
    }

    public void initView() {
        view.findViewById(ViewIds.album_select_layout).setOnClickListener(this);
        view.findViewById(ViewIds.btn_close).setOnClickListener(this);

        tvAlbumName = view.findViewById(ViewIds.tv_album_name);

        // 相簿列表
        rvAlbum = view.findViewById(ViewIds.rv_album);
        LinearLayoutManager llrv = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvAlbum.setLayoutManager(llrv);
        rvAlbum.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(mActivity, 1.0f), ContextCompat.getColor(mActivity, ColorIds.main_line2), false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumListener() {

            @Override
            public int getTotalCount() {
                // Both the total count and the cover photo come from allPhotos. getCoverPhoto
                // needs at least one photo in that list.
                return allPhotos.size();
            }

            @Override
            public void onAlbumSelected(int index, Album item) {
                // bucket id -101: Google Photos entry, -102: system picker entry
                if (item.getBucketId() == -101L) {
                    // Ids -101 and -102 open an external picker and only close the list. The
                    // current album is left unchanged.
                    PhotoIntents.pickFromGooglePhotos(mActivity);
                    hideAlbum();
                } else if (item.getBucketId() == -102L) {
                    PhotoIntents.pickImage(mActivity);
                    hideAlbum();
                } else {
                    // A normal album goes through showAlbum(Album), which closes the list and
                    // loads its photos.
                    showAlbum(item);
                }
            }

            @Override
            public Photo getCoverPhoto() {
                return allPhotos.get(0);
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        rvPhoto = view.findViewById(ViewIds.rv_photo);
        rvPhoto.setHasFixedSize(true);
        // With no item animator, rebinding after refreshChecks runs without change animations.
        rvPhoto.setItemAnimator(null);
        GridLayoutManager glrv = new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(glrv);
        // 图片列表
        photoAdapter = new PhotoPickerAdapter(mActivity, false, new PhotoPickerAdapter.PhotoSelectListener() {

            @Override
            public void onPhotoClick(int position, Photo photo) {
                // Grid position 0 is the camera tile. A captured photo comes back into add through
                // onCameraResult.
                if (position == 0) {
                    mActivity.openCamera();
                    return;
                }
                add(photo);
            }

            @Override
            public int getSelectCount(Photo photo) {
                // The per-photo count shown by the grid comes from getPhotoSize.
                return getPhotoSize(photo);
            }

            @Override
            public void onRemoveClick(int position, Photo photo) {
                delete(photo);
            }

            @Override
            public void onPhotoLongClick(Photo photo) {
                mActivity.showPhotoPreview(photo);
                // 隐藏一次长按图片提示
                showLongPressTip(false);
            }

        });
        rvPhoto.setAdapter(photoAdapter);

        // 滚动条
        FastScrollView fastScrollView = view.findViewById(ViewIds.fast_scroll_view);
        fastScrollView.setRecyclerView(rvPhoto);

        // Both animators write bottomMargin into this same params object.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();

        // One updater instance is shared by both animators.
        BottomMarginUpdater bottomMarginUpdater = new BottomMarginUpdater();
        // The animator is created with no values. hideAlbum and showAlbum set the start and end
        // values just before each start.
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(bottomMarginUpdater);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list is made visible at the start, so it can be seen while sliding in.
                // Hiding makes it GONE only at the end, so it stays visible while sliding out.
                rvAlbum.setVisibility(View.VISIBLE);
                // 隐藏一次长按图片提示
                showLongPressTip(false);
            }
        });

        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(bottomMarginUpdater);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
                // The long-press tip comes back whenever the album list closes.
                showLongPressTip(true);
            }
        });

        tvLongPressTip = view.findViewById(ViewIds.tv_long_press_tip);
        showLongPressTip(true);

        // Starts the first load of albums and photos.
        onDataChange();
    }

    public void onCameraResult(Photo photo) {
        add(photo);
    }

    @Override
    public int getHeight() {
        // The menu height is 40% of the screen height. For example, a 2000 px screen gives 800.
        return (int) (DisplayUtils.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    public void onClick(View v) {
        // The same header tap opens or closes the album list, based on tvAlbumName's selected
        // state.
        if (v.getId() == ViewIds.album_select_layout) {
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (v.getId() == ViewIds.btn_close) {
            mActivity.hideMenu();
        }
    }

    @Override
    public void onDataChange() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Both lists are reloaded on every data change.
                allPhotos = ActivityNavigator.getConfig().getAlbumManager().getAllPhotos();
                allAlbums = ActivityNavigator.getConfig().getAlbumManager().getAlbums();
                // If the previous album is no longer listed (compared with equals), it is dropped
                // and the first album is used. With no albums at all, the name becomes empty and
                // the grid receives null.
                if (currentAlbum != null && !allAlbums.contains(currentAlbum)) {
                    currentAlbum = null;
                }
                if (null == currentAlbum && allAlbums.size() > 0) {
                    currentAlbum = allAlbums.get(0);
                }
                // Per-album photos are queried only for a real bucket. The all-photos album reuses
                // allPhotos.
                if (null != currentAlbum && currentAlbum.getBucketId() != -100L)
                    albumPhotos = ActivityNavigator.getConfig().getAlbumManager().getAlbumPhotos(currentAlbum);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAlbumName.setText(null == currentAlbum ? "" : currentAlbum.getBucketDisplayName());
                        albumAdapter.setAlbums(allAlbums);
                        photoAdapter.setPhotos(null == currentAlbum ? null : (currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos));
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        // Re-syncs the check marks with the activity's selection every time the menu is shown.
        photoAdapter.refreshChecks();
    }

    @Override
    public void hide() {

    }

    public void onGoogleGalleryResult(String path) {
        // Only a photo already present in the loaded allPhotos can be added this way. Any other
        // path gets a toast.
        Photo photo = UriUtils.findPhotoByPath(allPhotos, path);
        if (null != photo) {
            add(photo);
        } else {
            AppStateNotifier.showToastRes(mActivity, StringIds.gl_tip);
        }
    }

    private void showLongPressTip(boolean show) {
        // When the setting is off, the tip stays hidden even when show is true.
        if (EditorSettings.getInstance().isShowLongPressPhotoTips()) {
            tvLongPressTip.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            tvLongPressTip.setVisibility(View.GONE);
        }
    }

    private class BottomMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Each animation frame copies the animated value into the margin. Calling
            // setLayoutParams then makes the new margin take effect.
            layoutParams.bottomMargin = (Integer) valueAnimator.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

}
