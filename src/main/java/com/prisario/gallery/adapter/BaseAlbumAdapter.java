/*
 * Shows albums in a RecyclerView, choosing the row layout from the layout manager it is attached
 * to. A GridLayoutManager, or no attached view yet, gives grid cards; any other manager gives list
 * rows. Subclasses supply the album list through setGroupList and handle taps, and may also handle
 * long presses. Each holder keeps the album it last bound so that its click handlers can pass it
 * on.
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

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import photo.editor.support.ImageLoader;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Albums with cover, name and count: as cards in a grid, as rows in a plain list.
 */
public abstract class BaseAlbumAdapter extends RecyclerView.Adapter<BaseAlbumAdapter.AlbumHolder> {
    private static final int TYPE_GRID = 0;
    private static final int TYPE_LIST = 1;

    protected final BaseActivity mActivity;
    /**
     * The adapter's own list: setGroupList copies references into it, so later changes to the
     * caller's list are not seen until the next call.
     */
    protected final List<GroupEntity> mGroups = new ArrayList<>();
    private RecyclerView mRecyclerView;

    protected BaseAlbumAdapter(BaseActivity activity) {
        this.mActivity = activity;
    }

    protected void setGroupList(List<GroupEntity> groups) {
        mGroups.clear();
        // A null list empties the adapter.
        if (groups != null) {
            mGroups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    protected abstract void onAlbumClick(GroupEntity group);

    /**
     * A long press on the album; true when it was handled.
     */
    protected boolean onAlbumLongClick(GroupEntity group, View view) {
        // By default the long press is not consumed.
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked on every call, so swapping the layout manager changes the layout of rows bound
        // afterwards. The instanceof test holds for GridLayoutManager and its subclasses.
        return mRecyclerView != null && !(mRecyclerView.getLayoutManager() instanceof GridLayoutManager) ? TYPE_LIST : TYPE_GRID;
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LIST ? R.layout.gallery_album_list_item : R.layout.gallery_album_item;
        return new AlbumHolder(LayoutInflater.from(mActivity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        holder.bind(mGroups.get(position));
    }

    public class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView cover;
        final TextView name;
        final TextView count;
        /**
         * Null until the first bind; the click handlers ignore taps before then.
         */
        GroupEntity group;

        AlbumHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.gallery_album_cover);
            name = itemView.findViewById(R.id.gallery_album_name);
            count = itemView.findViewById(R.id.gallery_album_count);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(GroupEntity group) {
            this.group = group;
            name.setText(group.getBucketName());
            count.setText(String.valueOf(group.getCount()));
            // The cover is loaded from the album's cover path and not from its items.
            ImageLoader.loadThumb(mActivity, group.getCoverPath(), cover);
        }

        @Override
        public void onClick(View v) {
            if (group != null) {
                onAlbumClick(group);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return group != null && onAlbumLongClick(group, v);
        }
    }
}
