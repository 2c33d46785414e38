/*
 * Lets the user pick photos to add to the album passed in the launching intent, on a two-page
 * pager: page 0 lists images queried by the target group's bucket id, and page 1 lists albums. On
 * page 1, tapping into an album swaps the same RecyclerView over to that album's images, and back
 * swaps it back. Loading runs on BackgroundExecutor (run() for the first load, albumRun for one
 * album), and results are handed to the UI thread with runOnUiThread. One PictureSelector is
 * shared by both image adapters and holds the selection. Its callbacks update the title,
 * select-all and complete views, and complete passes the selection to PictureUtils.addToGroup.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.adapter.SelectAdapter;
import com.prisario.gallery.adapter.SelectAlbumAdapter;
import com.prisario.gallery.adapter.SelectPagerAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.PictureUtils;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.PhotoItemDecoration;
import decoration.SpaceItemDecoration;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;
import com.lb.library.AppStateNotifier;
import com.lb.library.CollectionUtils;

import picker.GroupLoader;
import picker.PictureSelector;

import database.MediaDatabase;

import theme.ThemeProvider;
import theme.ThemeStyle;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Implements Runnable so that run() can be handed to BackgroundExecutor as the first load task.
 */
public class AddSelectPictureActivity extends BasePreviewActivity implements View.OnClickListener,
        PictureSelector.SelectListener, Runnable {
    /**
     * Adapter for page 0. mAlbumImageAdapter is the one for an opened album, and both share
     * mPictureSelector.
     */
    private SelectAdapter mPhotoAdapter;
    private SpaceItemDecoration mAlbumDecoration;
    private SpaceItemDecoration mPhotoDecoration;
    private GalleryRecyclerView photoRecyclerview;
    private GridLayoutManager mPhotoLayoutManager;
    private LinearLayoutManager mAlbumListLayoutManager;
    private GridLayoutManager mAlbumGridLayoutManager;
    private ColorImageView mSelectAll;
    private ImageView mComplete;
    private TextView mSelectCount;
    private PictureSelector mPictureSelector;
    /**
     * Reused for both the album list and one album's images; switching between them swaps the
     * layout manager, the adapter and the decorations.
     */
    private GalleryRecyclerView albumRecyclerview;
    private GridLayoutManager mImageLayoutManager;
    private SelectAlbumAdapter mAlbumGridAdapter;
    private SelectAdapter mAlbumImageAdapter;
    /**
     * Set in onLoadAlbumEnded and cleared by back. It counts only together with the pager being on
     * page 1.
     */
    private boolean isInAlbum;
    private int mDataType;
    private GroupEntity mTargetGroup;
    private GroupEntity mAlbumGroup;
    private PhotoItemDecoration mAlbumPhotoDecoration;
    private LottieAnimationView mAnimationView;
    private PagerSlidingTabStrip mMainTabTitle;
    private MyViewPager mMainViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

    /**
     * Carries both query results from the background thread to onLoadEnded in a single UI-thread
     * post.
     */
    static class LoadResult {
        List<GroupEntity> albums;
        List<ImageGroupEntity> photos;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        mSelectAll = findViewById(R.id.image_to_select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.image_to_select_all_bg));
        mSelectAll.setOnClickListener(this);
        mComplete = findViewById(R.id.image_to_complete);
        mComplete.setOnClickListener(this);
        mSelectCount = findViewById(R.id.title_name);
        mMainTabTitle = findViewById(R.id.main_tab_title);
        ThemeStyle themeStyle = ThemeProvider.getInstance().getCurrentTheme();
        mMainTabTitle.setTabTextColor(themeStyle.getAccentColor(), themeStyle.getSecondaryTextColor());
        mMainTabTitle.setIndicatorColor(themeStyle.getAccentColor());
        mMainViewPager = findViewById(R.id.main_viewpager);
        mAnimationView = findViewById(R.id.load_anim_view);
        // The loading animation stays on until the delayed post in onLoadEnded hides it.
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();
        initData();
    }

    private void initData() {
        // The group_entity and data_type extras are the ones written by open().
        mTargetGroup = getIntent().getParcelableExtra("group_entity");
        if (mTargetGroup != null) {
            mSelectCount.setText(getString(R.string.add_photos_to, mTargetGroup.getBucketName()));
        }
        mDataType = getIntent().getIntExtra("data_type", GalleryConstants.defaultDataType);
        photoRecyclerview = new GalleryRecyclerView(this);
        // The photo page stays hidden until the first load finishes.
        photoRecyclerview.setVisibility(View.GONE);
        albumRecyclerview = new GalleryRecyclerView(this);
        // Insertion order fixes the page indices, 0 for photos and 1 for albums; every
        // getCurrentItem() == 1 check depends on this.
        List<View> pagerList = new ArrayList<>(2);
        pagerList.add(photoRecyclerview);
        pagerList.add(albumRecyclerview);
        List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));
        SelectPagerAdapter pagerAdapter = new SelectPagerAdapter(pagerList, titles);
        mMainViewPager.setAdapter(pagerAdapter);
        mMainTabTitle.setViewPager(mMainViewPager);
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The all-selected test depends on which page is visible, so it is recomputed on
                // each page change.
                if (null != mPictureSelector && null != mPictureSelector.getSelectList()) {
                    onSelectSizeChanged(mPictureSelector.getSelectList().size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPictureSelector = new PictureSelector();
        mPictureSelector.setSelectListener(this);
        mPhotoAdapter = new SelectAdapter(this, photoRecyclerview, mPictureSelector);
        mPhotoLayoutManager = new GridLayoutManager(this, GalleryConstants.gridSpanCount);
        // Header rows span the full width. For example, with a span count of 4 a header takes 4
        // columns and each photo takes 1.
        mPhotoLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mPhotoAdapter.isHeader(position)) {
                    return mPhotoLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        photoRecyclerview.setLayoutManager(mPhotoLayoutManager);
        photoRecyclerview.setAdapter(mPhotoAdapter);
        // The argument is in pixels, as the album spacing below converts 8dp with dp2px.
        photoRecyclerview.addItemDecoration(new SpaceItemDecoration(2));
        photoRecyclerview.addItemDecoration(new PhotoItemDecoration(this, mPhotoAdapter));

        mAlbumGridAdapter = new SelectAlbumAdapter(this, mDataType);
        mAlbumGridLayoutManager = new GridLayoutManager(this, 3);
        mAlbumListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        if (GallerySettings.getInstance().isAlbumListMode()) {
            albumRecyclerview.setLayoutManager(mAlbumListLayoutManager);
        } else {
            albumRecyclerview.setLayoutManager(mAlbumGridLayoutManager);
        }
        albumRecyclerview.setAdapter(mAlbumGridAdapter);
        albumRecyclerview.setFastScrollVisibility(false);
        // Created now, but only attached to albumRecyclerview when an album is opened.
        mAlbumImageAdapter = new SelectAdapter(this, albumRecyclerview, mPictureSelector);
        mAlbumPhotoDecoration = new PhotoItemDecoration(this, mAlbumImageAdapter);
        mPhotoDecoration = new SpaceItemDecoration(2);
        mAlbumDecoration = new SpaceItemDecoration(com.lb.library.DensityUtils.dp2px(this, 8.0F));
        albumRecyclerview.addItemDecoration(mAlbumDecoration);

        mImageLayoutManager = new GridLayoutManager(this, GalleryConstants.gridSpanCount);
        mImageLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAlbumImageAdapter.isHeader(position)) {
                    return mImageLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // Starts run() off the UI thread.
        BackgroundExecutor.getInstance().execute(this);
    }

    @Override
    public void onBackPressed() {
        // Inside an album on the albums page, go back to the album list instead of leaving
        if (isInAlbum && (mMainViewPager.getCurrentItem() == 1)) {
            isInAlbum = false;
            albumRecyclerview.removeItemDecoration(mAlbumPhotoDecoration);
            albumRecyclerview.removeItemDecoration(mPhotoDecoration);
            albumRecyclerview.removeItemDecoration(mAlbumDecoration);
            albumRecyclerview.addItemDecoration(mAlbumDecoration);
            albumRecyclerview.setFastScrollVisibility(false);

            if (GallerySettings.getInstance().isAlbumListMode()) {
                albumRecyclerview.setLayoutManager(mAlbumListLayoutManager);
            } else {
                albumRecyclerview.setLayoutManager(mAlbumGridLayoutManager);
            }
            albumRecyclerview.setAdapter(mAlbumGridAdapter);
            if (null != mPictureSelector && null != mPictureSelector.getSelectList()) {
                onSelectSizeChanged(mPictureSelector.getSelectList().size());
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.image_to_select_all) {
            // Inside an album, the button toggles the selection of that album's images only.
            if (isInAlbum && (mMainViewPager.getCurrentItem() == 1)) {
                mPictureSelector.setSelected(mAlbumImageAdapter.getImageList(),
                        !mPictureSelector.isAllSelected(mAlbumImageAdapter.getImageList()));
                mAlbumImageAdapter.refreshSelectState();
            } else {
                // On the album list, select-all covers every image returned by getAllImages across
                // the albums.
                if (mMainViewPager.getCurrentItem() == 1 && mPictureSelector.isAllSelected(mAlbumGridAdapter.getAllImages())) {
                    mPictureSelector.clearSelect();
                } else if (mMainViewPager.getCurrentItem() == 1
                        && !mPictureSelector.isAllSelected(mAlbumGridAdapter.getAllImages())) {
                    mPictureSelector.selectAll(mAlbumGridAdapter.getAllImages());
                } else if (mPictureSelector.isAllSelected(mPhotoAdapter.getImageList())) {
                    mPictureSelector.clearSelect();
                } else {
                    mPictureSelector.selectAll(mPhotoAdapter.getImageList());
                }
                mPhotoAdapter.refreshSelectState();
            }
        } else if (id == R.id.image_to_complete) {
            // With nothing selected, a toast is shown and nothing is added.
            if (mPictureSelector.getSelectList().isEmpty()) {
                AppStateNotifier.showToast(this, getString(R.string.selected_picture));
                return;
            }
            PictureUtils.addToGroup(this, mPictureSelector.getSelectList(), mTargetGroup);
        }
    }

    @Override
    public void onSelectItemChange() {
        mPhotoAdapter.refreshSelectState();
        mAlbumImageAdapter.refreshSelectState();
    }

    @Override
    public void onSelectSizeChanged(int count) {
        // With no selection, the title shows the target album name on up to two lines, and both
        // action buttons are hidden.
        if (count == 0) {
            mSelectCount.setMaxLines(2);
            mSelectCount.setText(getString(R.string.add_photos_to, mTargetGroup.getBucketName()));
            mSelectAll.setVisibility(View.GONE);
            mComplete.setVisibility(View.GONE);
        } else {
            mSelectCount.setMaxLines(1);
            mSelectCount.setText(getString(R.string.selected_count, count));
            mSelectAll.setVisibility(View.VISIBLE);
            mComplete.setVisibility(View.VISIBLE);
        }
        // The count comparison short-circuits the scan: with 3 selected and 10 images,
        // isAllSelected is never called.
        if (isInAlbum && (mMainViewPager.getCurrentItem() == 1)) {
            refreshAllSelectState(count >= mAlbumImageAdapter.getImageCount()
                    && mPictureSelector.isAllSelected(mAlbumImageAdapter.getImageList()));
        } else if (mMainViewPager.getCurrentItem() == 1) {
            // A null image list from the album adapter leaves select-all unselected.
            refreshAllSelectState(mAlbumGridAdapter.getAllImages() != null
                    && count >= mAlbumGridAdapter.getAllImages().size()
                    && mPictureSelector.isAllSelected(mAlbumGridAdapter.getAllImages()));
        } else {
            refreshAllSelectState(
                    count >= mPhotoAdapter.getImageCount() && mPictureSelector.isAllSelected(mPhotoAdapter.getImageList()));
        }
        mPhotoAdapter.refreshSelectState();
        mAlbumImageAdapter.refreshSelectState();
    }

    private void refreshAllSelectState(boolean select) {
        mSelectAll.setSelected(select);
    }

    @Override
    public void onSelectStateChanged(boolean select) {
        // Resets the title and select-all the same way, whatever value select has.
        mSelectCount.setText(getString(R.string.add_photos_to, mTargetGroup.getBucketName()));
        mSelectAll.setSelected(false);
    }


    /**
     * Stores the album for albumRun, which reads mAlbumGroup on the background thread.
     */
    public void openAlbum(GroupEntity albumImage) {
        mAlbumGroup = albumImage;
        BackgroundExecutor.getInstance().execute(albumRun);
    }

    private final Runnable albumRun = new Runnable() {
        @Override
        public void run() {
            // Queries the album's images off the UI thread and hands them to onLoadAlbumEnded on
            // the UI thread.
            final List<ImageGroupEntity> albums = MediaDatabase.getInstance().queryAlbumImageGroups(mAlbumGroup, mDataType);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoadAlbumEnded(albums);
                }
            });
        }
    };

    private void onLoadAlbumEnded(List<ImageGroupEntity> photos) {
        isInAlbum = true;
        // The list is hidden while it is rebuilt, and shown again only after the scroll posted
        // below.
        albumRecyclerview.setVisibility(View.GONE);
        mAlbumImageAdapter.setImageGroups(photos);
        // All three decorations are removed first, so the two photo decorations end up attached
        // exactly once.
        albumRecyclerview.removeItemDecoration(mAlbumDecoration);
        albumRecyclerview.removeItemDecoration(mAlbumPhotoDecoration);
        albumRecyclerview.removeItemDecoration(mPhotoDecoration);
        albumRecyclerview.addItemDecoration(mAlbumPhotoDecoration);
        albumRecyclerview.addItemDecoration(mPhotoDecoration);
        albumRecyclerview.setFastScrollVisibility(true);
        albumRecyclerview.setLayoutManager(mImageLayoutManager);
        albumRecyclerview.setAdapter(mAlbumImageAdapter);
        albumRecyclerview.post(new Runnable() {
            @Override
            public void run() {
                // scrollToEnd jumps to the last item (item count minus 1); otherwise the list
                // starts at the top.
                albumRecyclerview.scrollToPosition(GalleryConstants.scrollToEnd ? mAlbumImageAdapter.getItemCount() - 1 : 0);
                albumRecyclerview.setVisibility(View.VISIBLE);
            }
        });
        if (null != mPictureSelector) {
            // Recomputes select-all for the album just shown.
            onSelectSizeChanged(mPictureSelector.getSelectList().size());
        }
    }

    @Override
    public void run() {
        final LoadResult result = new LoadResult();
        // Runs on the background executor, reading mTargetGroup and mDataType.
        result.photos = MediaDatabase.getInstance().queryBucketImageGroups(mTargetGroup.getBucketId(), mDataType);
        result.albums = GroupLoader.loadGroups(this, mDataType);
        CollectionUtils.removeIf(result.albums, new CollectionUtils.Matcher<GroupEntity>() {
            @Override
            public boolean match(GroupEntity item) {
                // Groups are dropped only when mDataType equals filterDataType and the group id is
                // 3.
                return mDataType == GalleryConstants.filterDataType && item.getId() == 3;
            }
        });
        // The target album itself is not offered as a source
        int index = -1;
        // The loop stops at the first album whose path equals the target's, so at most one entry
        // is removed.
        for (int i = 0; i < result.albums.size(); i++) {
            if (result.albums.get(i).getAlbumPath().equals(mTargetGroup.getAlbumPath())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            result.albums.remove(index);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(result);
            }
        });
    }

    private void onLoadEnded(AddSelectPictureActivity.LoadResult result) {
        mPhotoAdapter.setImageGroups(result.photos);
        mAlbumGridAdapter.setGroups(result.albums);
        // The two posts run in order after layout: first the scroll, then the animation is hidden
        // and the photo list shown.
        photoRecyclerview.post(new Runnable() {
            @Override
            public void run() {
                photoRecyclerview.scrollToPosition(GalleryConstants.scrollToEnd ? mPhotoAdapter.getItemCount() - 1 : 0);
            }
        });
        photoRecyclerview.post(new Runnable() {
            @Override
            public void run() {
                mAnimationView.pauseAnimation();
                mAnimationView.setVisibility(View.GONE);
                photoRecyclerview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Launcher that writes the extras initData reads back.
     */
    public static void open(BaseActivity activity, GroupEntity groupEntity, int mDataType) {
        Intent intent = new Intent(activity, AddSelectPictureActivity.class);
        intent.putExtra("group_entity", groupEntity);
        intent.putExtra("data_type", mDataType);
        activity.startActivity(intent);
    }
}
