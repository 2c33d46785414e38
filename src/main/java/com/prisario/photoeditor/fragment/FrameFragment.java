/*
 * Shows the frames in a vertical list and sends each pick to the activity, which holds the current
 * frame; the list reads its checked state back from the activity. Frame resources are loaded
 * through the base class's background load, and a frame update is requested on entry; events from
 * the app bus reload the list or refresh its check marks.
 */
package com.prisario.photoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.entity.FrameBean;

import bus.Subscribe;
import event.FrameRefreshEvent;
import event.FrameUpdateEvent;
import photo.selfie.camera.makeup.beauty.R;
import template.TemplateManager;

/**
 * Frame picker of the single-photo editor, a panel under the image. Each pick (or "none") is put
 * on the image at once through the editor, which records it for undo. The frame list is loaded in
 * the background and again whenever the frame resources change.
 */
public class FrameFragment extends EditorToolFragment {
    private FrameListAdapter frameListAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_frame;
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Registers the fragment on the app bus, so the @Subscribe methods below receive events.
        return true;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        bindPanel(root, R.id.frame_close, R.id.frame_none);
        RecyclerView recyclerView = root.findViewById(R.id.frame_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        frameListAdapter = new FrameListAdapter(activity, new FrameListAdapter.FrameListener() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                activity.onFrameChanged(frame);
                frameListAdapter.refreshChecked();
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return activity.getCurrentFrame();
            }
        });
        recyclerView.setAdapter(frameListAdapter);
        // Shows the resources already present at once; the update requested next leads to a
        // FrameUpdateEvent that loads them again.
        loadData();
        TemplateManager.requestFrameUpdate();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateManager.loadFrameResources();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // A null load leaves the adapter as it was.
        if (result != null) {
            frameListAdapter.setFrameBean((FrameBean) result);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frame_close) {
            onBackPressed();
        } else if (v.getId() == R.id.frame_none && activity.getCurrentFrame() != null) {
            activity.onFrameChanged(null);
            frameListAdapter.refreshChecked();
        }
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData();
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent event) {
        frameListAdapter.refreshChecked();
    }
}
