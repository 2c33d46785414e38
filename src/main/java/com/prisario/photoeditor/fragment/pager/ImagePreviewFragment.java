/*
 * Shows the full image at the path given through create in a zoomable view. A tap leaves the page,
 * and the zoom is reset both on that tap and on resume, so the image always reappears unzoomed.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.TouchImageView;

import photo.editor.support.ImageLoader;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

public class ImagePreviewFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_PATH = "key_path";
    private TouchImageView touchImageView;

    public static ImagePreviewFragment create(String path) {
        ImagePreviewFragment previewFragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.primaryResO;
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        String path = getArguments().getString(KEY_PATH);
        touchImageView = contentView.findViewById(ResourceIds.idLowerI6);
        // Allows zooming in up to 6 times.
        touchImageView.setMaxZoomRatio(6);
        touchImageView.setOnClickListener(this);
        ImageLoader.loadFullImage(mActivity, path, touchImageView);

    }

    @Override
    public void onClick(View v) {
        // Goes back first, then resets the zoom so the view is unzoomed if this page is shown
        // again.
        mActivity.onBackPressed();
        touchImageView.resetZoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also resets on resume, which covers coming back by a path other than a tap.
        touchImageView.resetZoom();
    }
}
