/*
 * Adapts gallery media to a RecyclerView, either as one flat list or as date groups that each
 * start with a title row. It keeps two lists in step: mItems holds the rows in adapter order, as
 * title strings and ImageEntity objects, and mImages holds only the media. Selection state lives
 * in the shared PictureSelector. Taps, long presses and slide gestures change that state, and
 * refreshSelectState redraws just the check marks through a payload. Cell height is derived from
 * the RecyclerView width and span count so cells come out square.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.recyclerview.PhotoItemDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import photo.editor.support.ImageLoader;
import photo.selfie.camera.makeup.beauty.R;
import picker.PictureSelector;

/**
 * A grid of square photo cells, optionally split by date headers that span the row. Taps select
 * while the selector is in select mode and open the preview otherwise; a long press starts
 * select mode with the pressed item.
 */
abstract class BaseImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PhotoItemDecoration.HeaderAdapter, SlidingSelectLayout.SlideSelectCallback {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;
    /**
     * Identity-compared payload marker; a bind carrying it updates only the check mark.
     */
    private static final Object PAYLOAD_SELECT = new Object();

    protected final BaseActivity mActivity;
    protected final PictureSelector mSelector;
    /**
     * Rows in adapter order; any entry that is not an ImageEntity is a header title.
     */
    private final List<Object> mItems = new ArrayList<>();
    /**
     * Media only, without headers, in the same order; used for preview and select-all. For groups
     * A (a1, a2) and B (b1), mItems is [A, a1, a2, B, b1] and this list is [a1, a2, b1].
     */
    private final List<ImageEntity> mImages = new ArrayList<>();
    private RecyclerView mRecyclerView;

    BaseImageAdapter(BaseActivity activity, PictureSelector selector) {
        this.mActivity = activity;
        this.mSelector = selector;
    }

    protected void setGroups(List<ImageGroupEntity> groups) {
        mItems.clear();
        mImages.clear();
        if (groups != null) {
            for (ImageGroupEntity group : groups) {
                mItems.add(group.getTitle());
                mItems.addAll(group.getImages());
                mImages.addAll(group.getImages());
            }
        }
        notifyDataSetChanged();
    }

    protected void setImages(List<ImageEntity> images) {
        mItems.clear();
        mImages.clear();
        if (images != null) {
            mItems.addAll(images);
            mImages.addAll(images);
        }
        notifyDataSetChanged();
    }

    public PictureSelector getSelector() {
        return mSelector;
    }

    public List<ImageEntity> getImages() {
        return mImages;
    }

    public int getImageCount() {
        return mImages.size();
    }

    @Override
    public boolean isHeader(int position) {
        // Positions out of range count as images, not headers.
        return position >= 0 && position < mItems.size() && !(mItems.get(position) instanceof ImageEntity);
    }

    /**
     * The adapter position of the item, or -1.
     */
    public int findImagePosition(ImageEntity entity) {
        // Uses equals through indexOf; in the two-group example b1 is at position 4 while its
        // index in getImages is 2.
        return mItems.indexOf(entity);
    }

    public void enterSelectMode() {
        mSelector.setSelectMode(true);
        // A full redraw, because every cell shows or hides its check mark when the mode changes.
        notifyDataSetChanged();
    }

    public void exitSelectMode() {
        mSelector.setSelectMode(false);
        notifyDataSetChanged();
    }

    /**
     * Changes only selector state; nothing is redrawn here.
     */
    public void selectAll(boolean select) {
        if (select) {
            mSelector.selectAll(mImages);
        } else {
            mSelector.setSelected(mImages, false);
        }
    }

    public void bindSlidingSelect(SlidingSelectLayout layout, RecyclerView recyclerView) {
        layout.bind(recyclerView, this);
    }

    /**
     * Redraws only the selection marks.
     */
    public void refreshSelectState() {
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_SELECT);
    }

    protected boolean isSelectable() {
        return mSelector.isSelectMode();
    }

    @Override
    public boolean isSlideEnabled() {
        return isSelectable();
    }

    @Override
    public void onSlideSelect(int adapterPosition) {
        // Skips header rows and positions past the end.
        if (!isHeader(adapterPosition) && adapterPosition < mItems.size()) {
            mSelector.setSelected((ImageEntity) mItems.get(adapterPosition), true);
        }
    }

    protected void onImageClick(ImageEntity entity) {
        if (isSelectable()) {
            mSelector.toggle(entity);
        } else {
            // The preview gets the flat media list and the item's index in it, so headers do not
            // shift the index.
            PhotoPreviewActivity.openPreviewActivity(mActivity, mImages, mImages.indexOf(entity), null, false);
        }
    }

    protected boolean onImageLongClick(ImageEntity entity) {
        // Returning false leaves a long press inside select mode unhandled.
        if (mSelector.isSelectMode()) {
            return false;
        }
        enterSelectMode();
        mSelector.setSelected(entity, true);
        return true;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_IMAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.gallery_header_item, parent, false));
        }
        return new ImageHolder(inflater.inflate(R.layout.gallery_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only image cells with the select payload skip the full bind; headers, and calls with no
        // payload, rebind completely.
        if (holder instanceof ImageHolder && payloads.contains(PAYLOAD_SELECT)) {
            ((ImageHolder) holder).bindSelect();
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText((String) mItems.get(position));
        } else {
            ((ImageHolder) holder).bind((ImageEntity) mItems.get(position));
        }
    }

    private int getCellSize() {
        // Before layout the width is 0, so the cell keeps its own height.
        if (mRecyclerView == null || mRecyclerView.getWidth() == 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int columns = 1;
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();
        }
        // Square cells: a 1080 px wide grid with 4 spans gives 270 px.
        return mRecyclerView.getWidth() / columns;
    }

    /**
     * "m:ss", or "h:mm:ss" from one hour on.
     */
    static String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.gallery_header_title);
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView thumb;
        final TextView duration;
        final ImageView check;
        ImageEntity entity;

        ImageHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.gallery_thumb);
            duration = itemView.findViewById(R.id.gallery_duration);
            check = itemView.findViewById(R.id.gallery_check);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(ImageEntity entity) {
            this.entity = entity;
            int size = getCellSize();
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The layout params are reset only when the height changed, which avoids needless
            // layout passes on recycled cells.
            if (params.height != size) {
                params.height = size;
                itemView.setLayoutParams(params);
            }
            ImageLoader.loadThumb(mActivity, entity.getPath(), thumb);
            // Only videos show a duration badge.
            if (entity.isImage()) {
                duration.setVisibility(View.GONE);
            } else {
                duration.setVisibility(View.VISIBLE);
                duration.setText(formatDuration(entity.getDuration()));
            }
            bindSelect();
        }

        void bindSelect() {
            // The check mark shows only in select mode, and its selected state mirrors the
            // selector.
            check.setVisibility(isSelectable() ? View.VISIBLE : View.GONE);
            check.setSelected(entity != null && mSelector.isSelected(entity));
        }

        @Override
        public void onClick(View v) {
            if (entity != null) {
                onImageClick(entity);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return entity != null && onImageLongClick(entity);
        }
    }
}
