/*
 * openMoveActivity parks the items in DataHolder and puts the copy flag in the intent. bindView
 * reads both, loads the groups on a background thread and passes the filtered albums to the inner
 * AlbumAdapter. A tap on an album reaches moveTo through onAlbumClick. PictureUtils.moveToAlbum
 * does the copying or moving and reports back through a callback that sets the result and closes
 * the screen.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lb.library.DataHolder;
import com.prisario.gallery.adapter.BaseAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.PictureUtils;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;
import picker.GroupLoader;

/**
 * Lists the albums; a tap copies or moves the selected items there and closes the screen with
 * RESULT_OK. Opened for result with request code 8.
 */
public class MoveToAlbumActivity extends BaseGalleryActivity implements View.OnClickListener {
    /**
     * DataHolder key; the item list does not travel in the intent.
     */
    private static final String KEY_ITEMS = "gallery_move_items";
    /**
     * Intent extra: true copies, false moves; a missing extra reads as copy.
     */
    private static final String KEY_COPY = "copy";

    private List<ImageEntity> mItems;
    private boolean mCopy;
    private AlbumAdapter mAdapter;

    public static void openMoveActivity(BaseActivity activity, List<ImageEntity> items, boolean copy) {
        DataHolder.put(KEY_ITEMS, new ArrayList<>(items));
        Intent intent = new Intent(activity, MoveToAlbumActivity.class);
        intent.putExtra(KEY_COPY, copy);
        // The caller's onActivityResult gets RESULT_OK only when the operation succeeded.
        activity.startActivityForResult(intent, REQUEST_CODE_ADD_TO);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_to_album;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        mItems = (List<ImageEntity>) DataHolder.get(KEY_ITEMS, false);
        // With no items there is nothing to do, so the screen closes before any view is wired.
        if (mItems == null || mItems.isEmpty()) {
            finish();
            return;
        }
        mCopy = getIntent().getBooleanExtra(KEY_COPY, true);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText(mCopy ? R.string.copy_to : R.string.move_to);
        GalleryRecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlbumAdapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        BackgroundExecutor.getInstance().execute(() -> {
            // Loads the groups for all media types; the loop below drops every entry whose id is
            // not ID_ALBUM before the list reaches the adapter.
            final List<GroupEntity> albums = GroupLoader.loadGroups(this, GalleryConstants.DATA_TYPE_ALL);
            // Only real folders can take files.
            for (Iterator<GroupEntity> it = albums.iterator(); it.hasNext(); ) {
                if (it.next().getId() != GroupEntity.ID_ALBUM) {
                    it.remove();
                }
            }
            // The filtered list is handed to the adapter on the UI thread.
            runOnUiThread(() -> mAdapter.setData(albums));
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    private void moveTo(GroupEntity album) {
        PictureUtils.moveToAlbum(this, mItems, album.getAlbumPath(), mCopy, success -> {
            // A failure still closes the screen, only without RESULT_OK, so the caller receives
            // RESULT_CANCELED.
            if (success) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        });
    }

    /**
     * An inner class, so a tap can reach moveTo and the activity's items directly.
     */
    private class AlbumAdapter extends BaseAlbumAdapter {

        AlbumAdapter(BaseActivity activity) {
            super(activity);
        }

        void setData(List<GroupEntity> albums) {
            setGroupList(albums);
        }

        @Override
        protected void onAlbumClick(GroupEntity group) {
            moveTo(group);
        }
    }
}
