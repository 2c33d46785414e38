/*
 * Lets the user pick one or more local photos for the editor, then hands the chosen list to the
 * IPhotoSelectCallback that arrived in the launching Intent. bindView wires the photo grid, the
 * sliding album list and the bar of selected photos, then calls onDataChange, which loads every
 * photo and album on BackgroundExecutor and fills the adapters back on the UI thread. Grid taps,
 * camera results and external picker results all go through addPhoto into the shared
 * PhotoSelectionManager, whose size-change callback redraws the counter, the Next button and both
 * adapters. The params' columns value caps how many photos can be selected, and a value of 1 turns
 * every pick into an immediate callback.
 */
package com.prisario.photoeditor.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoGridAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectionManager;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.DefaultPhotoDataSource;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.LoadingIndicator;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.PreviewPager;
import com.lb.library.AppStateNotifier;
import com.lb.library.ClickUtil;
import com.lb.library.DensityUtils;
import com.lb.library.SimpleAnimatorListener;
import com.prisario.camera.model.ui.EmptyRecyclerView;
import com.lfj.common.view.recycler.FastScrollView;

import java.util.ArrayList;
import java.util.List;

import photo.editor.support.EditorSettings;
import photo.editor.support.PhotoIntents;
import photo.editor.support.UiUtils;

import photo.selfie.camera.makeup.beauty.R;

import decoration.DividerItemDecoration;
import drag.OnItemMoveListener;
import drag.SimpleItemTouchCallback;
import executor.BackgroundExecutor;
import com.lb.library.CollectionUtils;
import util.JsonUtils;
import app.media.AppBusManager;
import app.media.CameraResultListener;
import app.media.UriUtils;

/**
 * Gets camera results through CameraResultListener once registered with AppBusManager at the end
 * of bindView, and receives selection-size changes from its own PhotoSelectionManager.
 */
public class PhotoSelectActivity extends BaseActivity implements CameraResultListener, View.OnClickListener, PhotoSelectionManager.OnSelectSizeChangedListener {

    /**
     * Intent and saved-state keys; the callback and params travel as Parcelable extras, and
     * rotation keeps the current album and the selected photos.
     */
    private static final String KEY_CALLBACK = "key_callback";
    private static final String KEY_CURRENT_ALBUM = "key_current_album";
    private static final String KEY_SELECT_PHOTOS = "key_select_photos";

    // 表示“全部照片”的相册
    private static final long BUCKET_ID_SYSTEM_ALL = -100L;

    /**
     * Both are read from the launching Intent in bindView; without either one, or with a columns
     * value of 0, the activity finishes before any view is wired.
     */
    private IPhotoSelectCallback photoSelectCallback;
    private PhotoSelectParams photoSelectParams;

    private TextView tvAlbumName;

    private EmptyRecyclerView rvPhoto;
    private PhotoGridAdapter photoAdapter;
    private View layoutEmpty;

    private RecyclerView rvAlbum;
    private AlbumAdapter albumAdapter;
    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;

    /**
     * Same object as the album list's layout params; both animators change its bottomMargin and
     * reassign it so the list slides.
     */
    private ConstraintLayout.LayoutParams layoutParams;

    /**
     * Every photo from the data source, replaced on each onDataChange; it backs the all-photos
     * album and the path lookups for picker results.
     */
    private List<Photo> allPhotos;
    private List<Album> allAlbums;
    private Album currentAlbum;
    /**
     * Photos of the current album, kept only when that album is not BUCKET_ID_SYSTEM_ALL.
     */
    private List<Photo> albumPhotos;
    private PhotoSelectionManager photoSelector;

    private View layoutSelect;
    private TextView tvSelectSize;
    private TextView btnNext;

    private RecyclerView rvSelectPhoto;
    private PhotoSelectAdapter mPhotoSelectAdapter;

    private PreviewPager previewPager;

    /**
     * The callback must be Parcelable to ride in the Intent; the result arrives through the
     * caller's onActivityResult for requestCode.
     */
    public static void openActivity(Activity activity, int requestCode, IPhotoSelectCallback callback, PhotoSelectParams params) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(KEY_CALLBACK, callback);
        intent.putExtra(PhotoSelectParams.TAG, params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant, so the result returns to the fragment's onActivityResult rather than its
     * host activity's.
     */
    public static void openActivity(Fragment fragment, int requestCode, IPhotoSelectCallback callback, PhotoSelectParams params) {
        Intent intent = new Intent(fragment.getActivity(), PhotoSelectActivity.class);
        intent.putExtra(KEY_CALLBACK, callback);
        intent.putExtra(PhotoSelectParams.TAG, params);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CURRENT_ALBUM, currentAlbum);
        // Saves the selection in order, so a rebuilt activity can restore it in bindView.
        outState.putParcelableArrayList(KEY_SELECT_PHOTOS, photoSelector.getPhotos());
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        photoSelectCallback = getIntent().getParcelableExtra(KEY_CALLBACK);
        photoSelectParams = getIntent().getParcelableExtra(PhotoSelectParams.TAG);
        if (photoSelectCallback == null || photoSelectParams == null || photoSelectParams.getColumns() == 0) {
            finish();
            return;
        }
        // 初始化选中图片管理者
        photoSelector = new PhotoSelectionManager();
        photoSelector.setListener(this);

        // 初始化标题栏
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.layout_album).setOnClickListener(this);
        tvAlbumName = findViewById(R.id.tv_album_name);

        // 初始化照片列表
        rvPhoto = findViewById(R.id.rv_photo);
        rvPhoto.setHasFixedSize(true);
        rvPhoto.setItemAnimator(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PhotoSelectActivity.this, 4, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        // Adapter position 0 is the camera tile, so real photos start at position 1; the
        // listener's callbacks depend on that offset.
        photoAdapter = new PhotoGridAdapter(PhotoSelectActivity.this, photoSelectParams.isEnabled(), new PhotoGridAdapter.PhotoGridListener() {

            @Override
            public void onPhotoLongClick(int position, List<Photo> photos) {
                // The camera tile has no preview; the list index is the adapter position minus one
                // to skip that tile.
                if (position > 0) {
                    expandPhoto(photos, position - 1);
                }
            }

            @Override
            public void onPhotoClick(int position, Photo photo) {
                if (position == 0) {
                    openCamera();
                } else {
                    addPhoto(photo);
                }
            }

            @Override
            public int getSelectCount(Photo photo) {
                // The grid asks the selector how often each photo is selected, which lets a photo
                // show a count when repeated picks are allowed.
                return photoSelector.countMatches(photo);
            }
        });
        rvPhoto.setAdapter(photoAdapter);
        FastScrollView fastScrollView = findViewById(R.id.fast_scroll_view);
        fastScrollView.setRecyclerView(rvPhoto);

        layoutEmpty = findViewById(R.id.layout_empty);

        // 初始化相册列表
        rvAlbum = findViewById(R.id.rv_album);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PhotoSelectActivity.this, RecyclerView.VERTICAL, false);
        rvAlbum.setLayoutManager(linearLayoutManager);
        rvAlbum.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(PhotoSelectActivity.this, 1.0f), ContextCompat.getColor(PhotoSelectActivity.this, R.color.color_DDDDDD), false));
        albumAdapter = new AlbumAdapter(PhotoSelectActivity.this, new AlbumAdapter.AlbumListener() {

            @Override
            public int getTotalCount() {
                return allPhotos.size();
            }

            @Override
            public Photo getCoverPhoto() {
                // Used as the cover of the all-photos entry, so it is the newest photo only if the
                // data source returns them in that order.
                return allPhotos.get(0);
            }

            @Override
            public void onAlbumSelected(int position, Album album) {
                // Album rows with bucket ids -101 and -102 list no local photos; they launch an
                // external picker, single or multiple according to whether columns is 1, and the
                // list closes.
                if (album.getBucketId() == -101) {
                    if (photoSelectParams.getColumns() == 1) {
                        PhotoIntents.pickFromGooglePhotos(PhotoSelectActivity.this);
                    } else {
                        PhotoIntents.pickMultipleFromGooglePhotos(PhotoSelectActivity.this);
                    }
                    hideAlbum();
                } else if (album.getBucketId() == -102) {
                    if (photoSelectParams.getColumns() == 1) {
                        PhotoIntents.pickImage(PhotoSelectActivity.this);
                    } else {
                        PhotoIntents.pickMultipleImages(PhotoSelectActivity.this);
                    }
                    hideAlbum();
                } else {
                    // Any other row is a real album (or all photos): it becomes current and its
                    // photos load.
                    showAlbum(album);
                }
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        // 初始化选中图片
        layoutSelect = findViewById(R.id.layout_select);
        layoutSelect.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the selection bar so none fall through to the grid
                // underneath.
                return true;
            }
        });
        findViewById(R.id.tv_clear_all).setOnClickListener(this);
        tvSelectSize = findViewById(R.id.tv_select_size);
        // Counter text starts at 0 of the columns limit; onSelectSizeChanged rewrites it on each
        // change.
        tvSelectSize.setText(String.format(getString(R.string._photo_select), 0, photoSelectParams.getColumns()));
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        // 初始化选中图片列表
        rvSelectPhoto = findViewById(R.id.rv_select_photo);
        rvSelectPhoto.setLayoutManager(new LinearLayoutManager(PhotoSelectActivity.this, RecyclerView.HORIZONTAL, false));
        mPhotoSelectAdapter = new PhotoSelectAdapter(PhotoSelectActivity.this, photoSelector);
        rvSelectPhoto.setAdapter(mPhotoSelectAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchCallback(new OnItemMoveListener() {

            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Dragging a thumbnail reorders the selector itself, which fixes the order passed
                // to the callback; swipes are reported as handled but change nothing.
                photoSelector.movePhoto(fromPosition, toPosition);
                return true;
            }

            @Override
            public boolean onItemSwipe(int position) {
                return true;
            }
        }));
        itemTouchHelper.attachToRecyclerView(rvSelectPhoto);

        if (photoSelectParams.getColumns() == 1) {
            // With columns 1 a tap is delivered at once in addPhoto, so the selection bar is never
            // needed.
            layoutSelect.setVisibility(View.GONE);
        }

        layoutParams = (ConstraintLayout.LayoutParams) rvAlbum.getLayoutParams();

        AlbumAnimatorListener albumAnimatorListener = new AlbumAnimatorListener();
        // Built without values; showAlbum and hideAlbum set the start and end right before each
        // start, as the list height is known only after layout.
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(albumAnimatorListener);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the list can be seen while its bottom margin
                // shrinks from its height to 0.
                rvAlbum.setVisibility(View.VISIBLE);
            }

        });
        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(albumAnimatorListener);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Gone only after the slide ends, so the collapse animation stays visible.
                rvAlbum.setVisibility(View.GONE);
            }

        });

        previewPager = new PreviewPager(PhotoSelectActivity.this);
        // The preview pager gets the same selection limit as the grid.
        previewPager.setMaxPhotoCount(photoSelectParams.getColumns());

        if (savedInstanceState != null) {
            currentAlbum = savedInstanceState.getParcelable(KEY_CURRENT_ALBUM);
            ArrayList<Photo> selectPhotos = savedInstanceState.getParcelableArrayList(KEY_SELECT_PHOTOS);
            if (!CollectionUtils.isEmpty(selectPhotos)) {
                for (Photo photo : selectPhotos) {
                    // Rebuilds the saved selection; duplicates are kept only when isEnabled allows
                    // repeats, otherwise a second copy of a photo is skipped.
                    if (photoSelectParams.isEnabled()) {
                        photoSelector.addPhoto(photo);
                    } else if (!photoSelector.containsPhoto(photo)) {
                        photoSelector.addPhoto(photo);
                    }
                }
            }
        } else {
            // On a fresh start the caller's preset photos are added through addPhoto, then the
            // last opened album is restored from settings.
            addPhotoForExternal();
            restoreLastOpenAlbum();
        }

        // Shows the loading indicator and blocks touches until onDataChange's UI step turns it
        // off.
        processing(true);
        onDataChange();

        AppBusManager.getInstance().addListener(this);
    }

    /**
     * Shared by both animators; each frame writes the animated int as the album list's bottom
     * margin.
     */
    private class AlbumAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reads the album saved as JSON; an empty string is the "none" value that saveLastOpenAlbum
     * writes. The all-photos entry takes its display name from resources rather than from the
     * stored JSON.
     */
    private void restoreLastOpenAlbum() {
        String intData = EditorSettings.getInstance().getLastOpenAlbum();
        if (!intData.equals("")) {
            // The result is only a candidate; onDataChange drops it when the freshly loaded albums
            // do not contain it.
            currentAlbum = (Album) JsonUtils.fromJson(intData, Album.class);
            if (currentAlbum != null) {
                if (currentAlbum.getBucketId() == BUCKET_ID_SYSTEM_ALL) {
                    currentAlbum.setBucketDisplayName(getString(R.string.system_all_photo_name));
                }
            }
        }
    }

    private void saveLastOpenAlbum() {
        if (currentAlbum != null) {
            EditorSettings.getInstance().setLastOpenAlbum(JsonUtils.toJson(currentAlbum));
        } else {
            EditorSettings.getInstance().setLastOpenAlbum("");
        }
    }

    // 展开相册列表
    private void showAlbum() {
        // Animates bottom margin from the list height to 0; the title's selected state marks the
        // list as open for onClick and onBackPressed.
        showAlbumAnimator.setIntValues(rvAlbum.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    // 收起相册列表
    private void hideAlbum() {
        hideAlbumAnimator.setIntValues(0, rvAlbum.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    public void showAlbum(final Album album) {
        // The list closes even when the tapped album is already current; the check uses identity,
        // not equals.
        hideAlbum();
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        // A new album starts at the top, and the choice is saved for the next launch.
        rvPhoto.scrollToPosition(0);
        saveLastOpenAlbum();
    }

    private void loadAlbumPhoto() {
        // Captured so the UI step can tell whether the user moved to another album during the
        // load.
        final Album album = currentAlbum;
        BackgroundExecutor.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                List<Photo> photos = null;
                if (album != null) {
                    // The all-photos album needs no query, as its photos are already in allPhotos.
                    if (album.getBucketId() != BUCKET_ID_SYSTEM_ALL) {
                        photos = ActivityNavigator.getInstance().getPhotoDataSource().getAlbumPhotos(album);
                    }
                }
                final List<Photo> loadedPhotos = photos;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Drops the result when another album became current first, so a slow load
                        // cannot overwrite a newer choice.
                        if (album == null || album != currentAlbum) {
                            return;
                        }
                        if (album.getBucketId() != BUCKET_ID_SYSTEM_ALL) {
                            albumPhotos = loadedPhotos;
                        }
                        tvAlbumName.setText(album.getBucketDisplayName());
                        photoAdapter.setPhotos(album.getBucketId() == BUCKET_ID_SYSTEM_ALL ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the addListener at the end of bindView so camera results stop arriving after
        // destroy.
        AppBusManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCameraResult(Photo photo) {
        // A camera shot goes through the same path as a grid tap, including the single-select
        // callback and the limit.
        addPhoto(photo);
    }

    public void addPhoto(Photo photo) {
        String path = photo.getData();
        // Photos that fail the size check are ignored silently here.
        if (!UiUtils.isImageSizeValid(PhotoSelectActivity.this, path)) {
            return;
        }
        if (photoSelectParams.getColumns() == 1) {
            // Single-select mode: a fast repeated tap is dropped so the callback fires once, with
            // a one-photo list.
            if (!ClickUtil.isNotFastClick()) {
                return;
            }
            List<Photo> selectedPhotos = new ArrayList<>();
            selectedPhotos.add(photo);
            photoSelectCallback.onPhotosSelected(PhotoSelectActivity.this, selectedPhotos, photoSelectParams);
        } else {
            // With isEnabled, each tap adds another copy until the limit; e.g. columns 3 and 3
            // already chosen, the fourth tap only shows the max-count toast.
            if (photoSelectParams.isEnabled()) {
                if (photoSelector.getPhotos().size() < photoSelectParams.getColumns()) {
                    photoSelector.addPhoto(photo);
                } else {
                    AppStateNotifier.showToast(this, String.format(getString(R.string._photo_select_max_tip), photoSelectParams.getColumns()));
                    return;
                }
            } else {
                // Otherwise a tap toggles: a selected photo is removed at its index, an unselected
                // one is added if room remains.
                if (photoSelector.containsPhoto(photo)) {
                    int position = photoSelector.getPhotos().indexOf(photo);
                    photoSelector.removeAt(position);
                } else {
                    if (photoSelector.getPhotos().size() < photoSelectParams.getColumns()) {
                        photoSelector.addPhoto(photo);
                    } else {
                        AppStateNotifier.showToast(this, String.format(getString(R.string._photo_select_max_tip), photoSelectParams.getColumns()));
                        return;
                    }
                }
            }
            // Scrolls the selection bar toward its end so the newest thumbnail is visible.
            rvSelectPhoto.smoothScrollToPosition(mPhotoSelectAdapter.getItemCount());
        }
    }

    public void addPhotoForExternal() {
        // Presets are added one by one through addPhoto, so size checks and limits apply and extra
        // photos beyond columns only produce toasts.
        List<Photo> externalPhotos = photoSelectParams.getPhotos();
        if (externalPhotos == null) {
            return;
        }
        for (Photo photo : externalPhotos) {
            addPhoto(photo);
        }
    }

    public void expandPhoto(List<Photo> source, int position) {
        previewPager.show(source, position);
    }

    @Override
    public void onBackPressed() {
        // Back closes the preview first, then the album list, and only then leaves the activity.
        if (previewPager.isPreviewPagerShown()) {
            previewPager.hide();
        } else if (tvAlbumName.isSelected()) {
            hideAlbum();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.layout_album) {
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == R.id.btn_next) {
            // Next passes the selector's list, in its dragged order, and is ignored when empty or
            // tapped too fast.
            if (ClickUtil.isNotFastClick() && photoSelector.getPhotos().size() > 0) {
                photoSelectCallback.onPhotosSelected(PhotoSelectActivity.this, photoSelector.getPhotos(), photoSelectParams);
            }
        } else if (id == R.id.tv_clear_all) {
            if (photoSelector.getPhotos().size() > 0) {
                photoSelector.clearPhotos();
            }
        }
    }

    @Override
    public void onDataChange() {
        // Reloads everything from the data source on a worker thread; a preview showing old data
        // is closed first.
        previewPager.hide();
        BackgroundExecutor.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                allPhotos = ActivityNavigator.getInstance().getPhotoDataSource().getAllPhotos();
                allAlbums = ActivityNavigator.getInstance().getPhotoDataSource().getAlbums();
                // Keeps the current album only if the new album list contains it; otherwise the
                // first album is chosen, and with no albums none is current.
                if (currentAlbum != null) {
                    if (!allAlbums.contains(currentAlbum)) {
                        currentAlbum = null;
                    }
                }
                if (currentAlbum == null && allAlbums.size() > 0) {
                    currentAlbum = allAlbums.get(0);
                }
                // For a real album its photos are fetched here too, so the UI step has them
                // without a second load.
                if (currentAlbum != null) {
                    if (currentAlbum.getBucketId() != BUCKET_ID_SYSTEM_ALL) {
                        albumPhotos = ActivityNavigator.getInstance().getPhotoDataSource().getAlbumPhotos(currentAlbum);
                    }
                }
                PhotoSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        albumAdapter.setAlbums(allAlbums);
                        // No current album gives the grid a null list, and the empty view then
                        // shows.
                        photoAdapter.setPhotos(currentAlbum == null ? null : (currentAlbum.getBucketId() == BUCKET_ID_SYSTEM_ALL ? allPhotos : albumPhotos));
                        rvPhoto.setEmptyView(layoutEmpty);
                        // The selector is handed the fresh photo list so the selection can be
                        // matched against photos that still exist.
                        photoSelector.replaceWithMatches(allPhotos);
                        // Loading ends at once when photos exist or another data source is used;
                        // for the default source with no photos yet, it waits until AppBusManager
                        // reports the scan done, and a later onDataChange ends it.
                        if (allPhotos.size() == 0) {
                            // 默认数据源在加载完成前不结束加载状态
                            if (ActivityNavigator.getInstance().getPhotoDataSource() instanceof DefaultPhotoDataSource) {
                                if (AppBusManager.scanned) {
                                    processing(false);
                                }
                            } else {
                                processing(false);
                            }
                        } else {
                            processing(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onSelectSizeChanged(int size) {
        // Reads the size from the selector instead of the argument; e.g. 2 of 9 selected gives the
        // counter both numbers and shows Next.
        tvSelectSize.setText(String.format(getString(R.string._photo_select), photoSelector.getPhotos().size(), photoSelectParams.getColumns()));
        if (photoSelector.getPhotos().size() == 0) {
            btnNext.setVisibility(View.GONE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
        }
        // Both lists redraw, so grid badges and the selection bar match the new selection.
        photoAdapter.refreshChecks();
        mPhotoSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void processing(boolean hide) {
        LoadingIndicator indicator = ActivityNavigator.getInstance().getLoadingIndicator();
        if (hide) {
            indicator.show(this, (ConstraintLayout) mContentView);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            indicator.hide(this, (ConstraintLayout) mContentView);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void setResultPhotos(ArrayList<Photo> resultPhotos) {
        // Replaces the whole selection with the returned list, then scrolls the bar to its end.
        photoSelector.setPhotos(resultPhotos);
        rvSelectPhoto.smoothScrollToPosition(mPhotoSelectAdapter.getItemCount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 17 to 21 close an open preview first.
        if (requestCode == 17 || requestCode == 18 || requestCode == 19
                || requestCode == 20 || requestCode == 21) {
            previewPager.hide();
        }
        switch (requestCode) {
            // Request 53 brings either ClipData with several Uris or one Uri in getData.
            case 53:
                if (resultCode == RESULT_OK) {
                    ClipData clipData = data.getClipData();
                    Uri uri = data.getData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            // The limit is checked before each item, so the loop stops with a
                            // toast once the selection is full and the remaining items are
                            // dropped.
                            if (photoSelector.getPhotos().size() >= photoSelectParams.getColumns()) {
                                AppStateNotifier.showToast(this, String.format(getString(R.string._photo_select_max_tip), photoSelectParams.getColumns()));
                                return;
                            }
                            ClipData.Item item = clipData.getItemAt(i);
                            uri = item.getUri();
                            String path = UriUtils.getFilePath(this, uri);
                            // A Uri is turned into a file path and matched against allPhotos; an
                            // item that matches nothing gets an error toast and is skipped.
                            Photo photo = UriUtils.findPhotoByPath(allPhotos, path);
                            if (photo == null) {
                                AppStateNotifier.showToast(this, R.string.photo_type_error);
                            } else {
                                addPhoto(photo);
                            }
                        }
                    } else {
                        if (data.getData() != null) {
                            // A single Uri is taken only when room remains, and goes through
                            // addPhoto like a grid tap.
                            if (photoSelector.getPhotos().size() < photoSelectParams.getColumns()) {
                                String path = UriUtils.getFilePath(this, uri);
                                Photo photo = UriUtils.findPhotoByPath(allPhotos, path);
                                if (photo == null) {
                                    AppStateNotifier.showToast(this, R.string.photo_type_error);
                                    return;
                                }
                                addPhoto(photo);
                            } else {
                                AppStateNotifier.showToast(this, String.format(getString(R.string._photo_select_max_tip), photoSelectParams.getColumns()));
                            }
                        }
                    }
                }
                break;
            case 18:
                if (resultCode == RESULT_OK) {
                    // Clears the font, frame, template, title and max count, sets columns to 18
                    // for the previewer too, shows the selection bar, and takes the returned
                    // photos as the selection.
                    photoSelectParams.setFont(null);
                    photoSelectParams.setFrame(null);
                    photoSelectParams.setTemplate(null);
                    photoSelectParams.setMaxCount(-1);
                    photoSelectParams.setTitle(null);
                    photoSelectParams.setColumns(18);
                    previewPager.setMaxPhotoCount(photoSelectParams.getColumns());
                    if (!layoutSelect.isShown()) {
                        layoutSelect.setVisibility(View.VISIBLE);
                    }
                    setResultPhotos(data.getParcelableArrayListExtra("key_selected_photo"));
                }
                break;
            case 19:
            case 20:
            case 21:
                if (resultCode == RESULT_OK) {
                    // These results only replace the selection with the returned list.
                    setResultPhotos(data.getParcelableArrayListExtra("key_selected_photo"));
                }
                break;
        }
    }
}
