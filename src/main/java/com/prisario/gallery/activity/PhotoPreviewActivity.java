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
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import photo.editor.support.ImageLoader;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Pages through photos and videos full screen; a video plays on tap. Opened as a slide show it
 * moves on by itself every few seconds until the last one. With editing allowed, the current item
 * can be opened in the camera's photo or video editor.
 */
public class PhotoPreviewActivity extends BaseActivity {
    private static final String KEY_IMAGES = "PhotoPreviewActivity.images";
    private static final String KEY_POSITION = "KEY_POSITION";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_EDITABLE = "KEY_EDITABLE";
    private static final String KEY_SLIDE = "KEY_SLIDE";
    private static final long SLIDE_INTERVAL = 3000;
    private static final int REQUEST_EDIT = 34;

    private List<ImageEntity> mImages;
    private ViewPager2 mPager;
    private boolean mSlide;
    private final Runnable mSlideTask = new Runnable() {
        @Override
        public void run() {
            int next = mPager.getCurrentItem() + 1;
            if (next < mImages.size()) {
                mPager.setCurrentItem(next, true);
                mPager.postDelayed(this, SLIDE_INTERVAL);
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
        if (CollectionUtils.isEmpty(images)) {
            return;
        }
        // The list may be long, so it does not travel in the intent.
        DataHolder.put(KEY_IMAGES, images);
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_EDITABLE, editable);
        intent.putExtra(KEY_SLIDE, slide);
        activity.startActivity(intent);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mImages = (List<ImageEntity>) DataHolder.get(KEY_IMAGES, true);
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
        Intent intent = getIntent();
        Toolbar toolbar = findViewById(R.id.preview_toolbar);
        CharSequence title = intent.getCharSequenceExtra(KEY_TITLE);
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        View editButton = findViewById(R.id.preview_edit_btn);
        ViewUtil.setGone(editButton, !intent.getBooleanExtra(KEY_EDITABLE, false));
        editButton.setOnClickListener(v -> editCurrent());

        mPager = findViewById(R.id.preview_pager);
        mPager.setAdapter(new PreviewAdapter());
        int position = Math.max(0, Math.min(intent.getIntExtra(KEY_POSITION, 0), mImages.size() - 1));
        mPager.setCurrentItem(position, false);
        mSlide = intent.getBooleanExtra(KEY_SLIDE, false);
    }

    private void editCurrent() {
        ImageEntity entity = mImages.get(mPager.getCurrentItem());
        if (entity.isImage()) {
            FUEditActivity.start(this, entity);
        } else {
            FUVideoEditActivity.start(this, entity, REQUEST_EDIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSlide) {
            mPager.postDelayed(mSlideTask, SLIDE_INTERVAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPager != null) {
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
            ViewUtil.setGone(playView, entity.isImage());
        }

        @Override
        public void onClick(View v) {
            OldVideoPlayActivity.openVideo(PhotoPreviewActivity.this, entity);
        }
    }
}
