/*
 * Shows the device's videos in a three-column grid and hands the tapped one to the video editor.
 * If the edit succeeds, this screen passes that success back to whoever opened it. bindView
 * creates the grid and its adapter before calling loadData, so mAdapter and mEmptyView already
 * exist when onDataLoaded fills them. A tap reaches notifyAddPath, which starts the editor with
 * request code 33. Only that request, ending in RESULT_OK, closes this screen.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.CollectionUtils;
import com.lb.library.ViewUtil;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.adapter.VideoAdapter;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.EntityFactory;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Lists the device's videos, newest first; the one tapped opens in the video editor. When the
 * editor ends with RESULT_OK this screen closes with RESULT_OK too.
 */
public class VideoSelectActivity extends BaseActivity {
    /**
     * Tells the editor's result apart in onActivityResult. Any other request code, or a cancelled
     * edit, leaves this screen open.
     */
    private static final int REQUEST_EDIT = 33;

    private VideoAdapter mAdapter;
    private View mEmptyView;

    public static void open(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoSelectActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.video_select_toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Hidden once at least one video is loaded. A null or empty list leaves it showing.
        mEmptyView = findViewById(R.id.video_select_empty);
        RecyclerView recyclerView = findViewById(R.id.video_select_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new VideoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Called last, so the query starts only after the adapter and the empty view are in place.
        loadData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        return EntityFactory.queryMedia(this, false, true);
    }

    @Override
    protected void onDataLoaded(Object param, Object result) {
        // Casts the result back to the list the background query returns.
        List<ImageEntity> videos = (List<ImageEntity>) result;
        mAdapter.setItems(videos);
        // The second argument is true only when there are items, so the empty view is hidden
        // exactly when the list is non-empty.
        ViewUtil.setGone(mEmptyView, !CollectionUtils.isEmpty(videos));
    }

    /**
     * The video tapped in the list.
     */
    public void notifyAddPath(ImageEntity video) {
        FUVideoEditActivity.start(this, video, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes with RESULT_OK, so the caller of open sees success only after an edit that
        // ended well.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
