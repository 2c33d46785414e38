/*
 * Lists photo albums, each row showing a thumbnail, a display name and a count, and passes clicks
 * to an AlbumListener. Three reserved bucket ids get their own treatment. -100 takes its image and
 * count from the listener's totals, -101 and -102 show fixed icons with no count, and any other id
 * loads its thumbnail from the album's bucket path. Payload updates go to refreshCheck instead of
 * a full bind.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

import photo.editor.support.ImageLoader;

public class AlbumAdapter extends RecyclerView.Adapter {
    /**
     * Null until setAlbums runs, and getItemCount reports 0 in that case.
     */
    private List albums;
    private AppCompatActivity activity;
    private AlbumListener listener;

    public AlbumAdapter(AppCompatActivity appCompatActivity, AlbumListener albumListener) {
        this.activity = appCompatActivity;
        this.listener = albumListener;
    }

    public void setAlbums(List albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public void bindViewHolder(AlbumHolder albumHolder, int position) {
        albumHolder.bind((Album) this.albums.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((AlbumHolder) viewHolder, position);
    }

    public void updateViewHolder(AlbumHolder albumHolder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // An empty payload means a full bind, which the base class forwards to the
            // two-argument onBindViewHolder.
            super.onBindViewHolder(albumHolder, position, payloads);
        } else {
            albumHolder.refreshCheck();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        updateViewHolder((AlbumHolder) viewHolder, position, payloads);
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(this.activity).inflate(PrimaryResourceIds.albumItem, parent, false));
    }

    @Override
    public int getItemCount() {
        if (this.albums == null) {
            return 0;
        }
        return this.albums.size();
    }

    public interface AlbumListener {
        int getTotalCount();

        void onAlbumSelected(int position, Album album);

        Photo getCoverPhoto();
    }

    class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The album from the last bind. onClick reports this object instead of reading the list
         * again by position.
         */
        private Album album;
        private ImageView albumThumb;
        private TextView albumName;
        private TextView albumCount;
        private View viewSelect;

        public AlbumHolder(View view) {
            super(view);
            this.albumThumb = view.findViewById(ResourceIds.albumThumb);
            this.albumName = view.findViewById(ResourceIds.albumName);
            this.albumCount = view.findViewById(ResourceIds.albumCount);
            this.viewSelect = view.findViewById(ResourceIds.viewSelect);
            view.setOnClickListener(this);
        }

        public void bind(Album album) {
            this.album = album;
            // Bucket id -100 is the whole-library row. With a total of 0 it shows the empty
            // placeholder drawable, and otherwise it loads the data path of the listener's cover
            // photo. Its count is the listener's total, not album.getCount().
            if (album.getBucketId() == -100) {
                if (AlbumAdapter.this.listener.getTotalCount() == 0) {
                    ImageLoader.loadResource(AlbumAdapter.this.activity, DrawableValueIds.albumEmptyThumb, this.albumThumb);
                } else {
                    ImageLoader.loadPath(AlbumAdapter.this.activity, AlbumAdapter.this.listener.getCoverPhoto().getData(), this.albumThumb);
                }
                this.albumName.setText(album.getBucketDisplayName());
                this.albumCount.setText(String.valueOf(AlbumAdapter.this.listener.getTotalCount()));
            } else if (album.getBucketId() == -101) {
                ImageLoader.loadResource(AlbumAdapter.this.activity, DrawableValueIds.albumOtherIcon, this.albumThumb);
                this.albumName.setText(album.getBucketDisplayName());
                this.albumCount.setText("");
            } else if (album.getBucketId() == -102) {
                // The icon is set directly instead of through ImageLoader. ImageLoader.clear runs
                // first because this view may be recycled from a row whose thumbnail ImageLoader
                // loaded.
                ImageLoader.clear(AlbumAdapter.this.activity, this.albumThumb);
                this.albumThumb.setImageResource(DrawableValueIds.albumExtraIcon);
                this.albumName.setText(album.getBucketDisplayName());
                this.albumCount.setText("");
            } else {
                // Ordinary albums load their thumbnail from getBucketPath and show their own
                // count.
                ImageLoader.loadPath(AlbumAdapter.this.activity, album.getBucketPath(), this.albumThumb);
                this.albumName.setText(album.getBucketDisplayName());
                this.albumCount.setText(String.valueOf(album.getCount()));
            }
            // Every full bind ends with refreshCheck, the same step a payload update runs.
            refreshCheck();
        }

        @Override
        public void onClick(View view) {
            AlbumAdapter.this.listener.onAlbumSelected(getAdapterPosition(), this.album);
        }

        /**
         * Has no statements, so payload updates leave the row exactly as it was last bound.
         */
        public void refreshCheck() {
        }
    }
}
