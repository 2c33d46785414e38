package com.prisario.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.CollectionUtils;
import com.lb.library.ViewUtil;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.EntityFactory;

import java.util.ArrayList;
import java.util.List;

import photo.editor.support.ImageLoader;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The gallery's home: every photo and video on the device in a grid, newest first. A tap opens the
 * preview at that item. The grid reloads when the screen comes back to the front.
 */
public class MainActivity extends BaseActivity {
    private final List<ImageEntity> mMedia = new ArrayList<>();
    private MediaAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_main;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.gallery_toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mEmptyView = findViewById(R.id.gallery_empty_view);
        RecyclerView recyclerView = findViewById(R.id.gallery_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new MediaAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        return EntityFactory.queryMedia(this, true, true);
    }

    @Override
    protected void onDataLoaded(Object param, Object result) {
        mMedia.clear();
        mMedia.addAll((List<ImageEntity>) result);
        mAdapter.notifyDataSetChanged();
        ViewUtil.setGone(mEmptyView, !CollectionUtils.isEmpty(mMedia));
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {

        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MediaHolder(getLayoutInflater().inflate(R.layout.item_gallery_media, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
            holder.bind(mMedia.get(position));
        }

        @Override
        public int getItemCount() {
            return mMedia.size();
        }
    }

    private class MediaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private final View videoIcon;

        MediaHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gallery_item_image);
            videoIcon = itemView.findViewById(R.id.gallery_item_video_icon);
            itemView.setOnClickListener(this);
        }

        void bind(ImageEntity entity) {
            ImageLoader.loadThumb(MainActivity.this, entity.getPath(), imageView);
            ViewUtil.setGone(videoIcon, entity.isImage());
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                PhotoPreviewActivity.openPreviewActivity(MainActivity.this, new ArrayList<>(mMedia), position, null, false);
            }
        }
    }
}
