/*
 * Both public openers share the private open, which copies the list, may shuffle it, parks it in
 * DataHolder and passes the position, title and flags in the intent. interceptBeforeSetContentView
 * picks the list up and closes the screen if it is empty. bindView sets up the toolbar, the
 * buttons and a ViewPager2 driven by PreviewAdapter. mImages is the one list that the pager, the
 * buttons and the slide task all read, and deleteCurrent shrinks it in place. The slide task is
 * posted in onResume and removed in onPause, so it runs only while the screen is in front.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.CollectionUtils;
import com.lb.library.DataHolder;
import com.lb.library.ViewUtil;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.PictureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.editor.support.ImageLoader;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Pages through photos and videos full screen; a video plays on tap, or at once when the gallery
 * settings say so. The current item can be shared or moved to the trash. Opened as a slide show
 * it moves on by itself at the interval of the settings until the last one, in shuffled order
 * when the settings ask for it. With editing allowed, the current item can be opened in the
 * camera's photo or video editor.
 */
public class PhotoPreviewActivity extends BasePreviewActivity implements View.OnClickListener {
    private static final String KEY_IMAGES = "PhotoPreviewActivity.images";
    private static final String KEY_POSITION = "KEY_POSITION";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_EDITABLE = "KEY_EDITABLE";
    private static final String KEY_SLIDE = "KEY_SLIDE";
    /**
     * Request code handed to the video editor; the photo editor is started without one.
     */
    private static final int REQUEST_EDIT = 34;

    /**
     * Shared by the adapter, getCurrent, the slide task and deleteCurrent; deleted items are
     * removed from it.
     */
    private List<ImageEntity> mImages;
    private ViewPager2 mPager;
    private PreviewAdapter mAdapter;
    /**
     * Read from the intent in bindView; decides whether onResume posts the slide task.
     */
    private boolean mSlide;
    private final Runnable mSlideTask = new Runnable() {
        @Override
        public void run() {
            // Moves one page on and re-posts itself with the current interval. At the last item it
            // does not re-post, so the show stops there: with 5 items the pages go 0, 1, 2, 3, 4
            // and stop.
            int next = mPager.getCurrentItem() + 1;
            if (next < mImages.size()) {
                mPager.setCurrentItem(next, true);
                mPager.postDelayed(this, getSlideInterval());
            }
        }
    };

    /**
     * Shows the items from position on; title may be null. editable offers the editors.
     */
    public static void openPreviewActivity(Activity activity, List<ImageEntity> images, int position, CharSequence title, boolean editable) {
        open(activity, images, position, title, editable, false);
    }

    /**
     * Shows the items as a slide show from the first one.
     */
    public static void openSlideActivity(Activity activity, List<ImageEntity> images, CharSequence title) {
        open(activity, images, 0, title, false, true);
    }

    private static void open(Activity activity, List<ImageEntity> images, int position, CharSequence title, boolean editable, boolean slide) {
        // An empty list opens nothing.
        if (CollectionUtils.isEmpty(images)) {
            return;
        }
        // A copy: the preview removes deleted items from its list.
        List<ImageEntity> list = new ArrayList<>(images);
        // Only slide shows are shuffled, and only with the setting on. The start position stays 0,
        // so the show opens on whichever item the shuffle put first.
        if (slide && GallerySettings.getInstance().isShuffleSlide()) {
            Collections.shuffle(list);
        }
        // The list may be long, so it does not travel in the intent.
        DataHolder.put(KEY_IMAGES, list);
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_EDITABLE, editable);
        intent.putExtra(KEY_SLIDE, slide);
        activity.startActivity(intent);
    }

    /**
     * The slide interval of the settings in milliseconds.
     */
    static long getSlideInterval() {
        // Seconds times 1000, so a setting of 5 gives 5000 ms; the long literal keeps the product
        // a long.
        return SettingActivity.getSlideSeconds() * 1000L;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // An empty or missing list closes the screen here, before bindView would index into it.
        mImages = (List<ImageEntity>) DataHolder.get(KEY_IMAGES, false);
        if (CollectionUtils.isEmpty(mImages)) {
            finish();
            return true;
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        Intent intent = getIntent();
        Toolbar toolbar = findViewById(R.id.preview_toolbar);
        CharSequence title = intent.getCharSequenceExtra(KEY_TITLE);
        // A missing title becomes an empty string rather than the toolbar's default title.
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        View editButton = findViewById(R.id.preview_edit_btn);
        // The edit button is hidden unless the caller passed editable as true.
        ViewUtil.setGone(editButton, !intent.getBooleanExtra(KEY_EDITABLE, false));
        editButton.setOnClickListener(this);
        findViewById(R.id.preview_share_btn).setOnClickListener(this);
        findViewById(R.id.preview_delete_btn).setOnClickListener(this);

        mPager = findViewById(R.id.preview_pager);
        mAdapter = new PreviewAdapter();
        mPager.setAdapter(mAdapter);
        // The requested position is clamped to the list: 7 in a list of 5 gives 4, and -2 gives 0.
        int position = Math.max(0, Math.min(intent.getIntExtra(KEY_POSITION, 0), mImages.size() - 1));
        mPager.setCurrentItem(position, false);
        mSlide = intent.getBooleanExtra(KEY_SLIDE, false);
        // Auto play needs a first start, no slide show, a video at the start position and the
        // setting on. The null savedInstanceState check keeps recreation from opening the player
        // again.
        if (savedInstanceState == null && !mSlide && !mImages.get(position).isImage()
                && GallerySettings.getInstance().isAutoPlayVideo()) {
            OldVideoPlayActivity.openVideo(this, mImages.get(position));
        }
    }

    private ImageEntity getCurrent() {
        // The pager index is capped at the last list index, so an index past the end of the list
        // reads the last item.
        return mImages.get(Math.min(mPager.getCurrentItem(), mImages.size() - 1));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview_edit_btn) {
            ImageEntity entity = getCurrent();
            // Photos go to the photo editor; anything else goes to the video editor with
            // REQUEST_EDIT.
            if (entity.isImage()) {
                FUEditActivity.start(this, entity);
            } else {
                FUVideoEditActivity.start(this, entity, REQUEST_EDIT);
            }
        } else if (id == R.id.preview_share_btn) {
            PictureUtils.share(this, getCurrent().getPath());
        } else if (id == R.id.preview_delete_btn) {
            deleteCurrent();
        }
    }

    /**
     * After the confirmation the item goes to the trash and leaves the pages; the screen closes
     * with the last one.
     */
    private void deleteCurrent() {
        final ImageEntity entity = getCurrent();
        PictureUtils.deleteImages(this, Collections.singletonList(entity), success -> {
            // The index is looked up inside the callback, not before it. A failed delete, or an
            // item no longer in the list, leaves the pages as they are.
            int index = mImages.indexOf(entity);
            if (!success || index < 0) {
                return;
            }
            mImages.remove(index);
            // The item leaves mImages first, so getItemCount already matches when the adapter is
            // told.
            mAdapter.notifyItemRemoved(index);
            if (mImages.isEmpty()) {
                // Deleting the last item closes the screen.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSlide) {
            // Posted on each resume, so after a pause the next step waits a full interval.
            mPager.postDelayed(mSlideTask, getSlideInterval());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPager != null) {
            // Removing the task stops the show while the screen is hidden; mPager may be null when
            // the screen closed before bindView.
            mPager.removeCallbacks(mSlideTask);
        }
    }

    private class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {

        @NonNull
        @Override
        public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PreviewHolder(getLayoutInflater().inflate(R.layout.item_photo_preview, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
            // Holders are bound by position in mImages.
            holder.bind(mImages.get(position));
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }
    }

    private class PreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private final View playView;
        private ImageEntity entity;

        PreviewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.preview_image);
            playView = itemView.findViewById(R.id.preview_play);
            playView.setOnClickListener(this);
        }

        void bind(ImageEntity entity) {
            this.entity = entity;
            ImageLoader.loadFullImage(PhotoPreviewActivity.this, entity.getPath(), imageView);
            // The play button shows only for videos.
            ViewUtil.setGone(playView, entity.isImage());
        }

        @Override
        public void onClick(View v) {
            // Opens the entity from the last bind, so a recycled holder opens the item it shows
            // now.
            OldVideoPlayActivity.openVideo(PhotoPreviewActivity.this, entity);
        }
    }
}
