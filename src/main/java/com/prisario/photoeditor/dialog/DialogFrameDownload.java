/*
 * Shows a preview and a progress bar for one download, matched by the download path stored in its
 * arguments. It registers with DownloadManager when its view is created, unregisters when the view
 * is destroyed, and ignores callbacks for any other path. create and the static arguments helper
 * build the argument Bundle; subclasses in this package reuse the helper with their own paths.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ObjectUtil;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadUrls;

import downloader.DownloadListener;
import downloader.DownloadManager;
import photo.editor.support.ImageLoader;
import res.Ids;
import res.Layouts;
import res.Strings;

/**
 * A small popup with a resource's preview and a bar following its download (a frame here, a font
 * in DialogFontDownload). Success fills the bar and closes the popup after a moment; a failure or
 * the close button closes it at once.
 */
public class DialogFrameDownload extends BDialog<BaseActivity> implements View.OnClickListener, DownloadListener {

    /**
     * Package-private so subclasses in this package can share the argument keys.
     */
    static final String KEY_DOWNLOAD_PATH = "KEY_DOWNLOAD_PATH";
    static final String KEY_PREVIEW = "KEY_PREVIEW";

    private String downloadPath;
    private TextView tvDownloadText;
    private ProgressBar progressBar;

    /**
     * One fixed Runnable, so removeCallbacks can cancel exactly the delayed dismiss posted
     * earlier.
     */
    private final Runnable autoDismissTask = this::dismissAllowingStateLoss;

    public static DialogFrameDownload create(FrameBean.Frame frame) {
        DialogFrameDownload dialog = new DialogFrameDownload();
        dialog.setArguments(arguments(frame.getDownloadPath(), DownloadUrls.connectEditBaseUrl + frame.getPreview()));
        return dialog;
    }

    /**
     * downloadPath identifies the download in later callbacks; previewUrl is the full image url.
     */
    static Bundle arguments(String downloadPath, String previewUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DOWNLOAD_PATH, downloadPath);
        bundle.putString(KEY_PREVIEW, previewUrl);
        return bundle;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // A negative vertical offset of 32dp from the position the base class sets.
        params.y = -DensityUtils.dp2px(mActivity, 32F);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(DensityUtils.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String preview = null;
        if (getArguments() != null) {
            downloadPath = getArguments().getString(KEY_DOWNLOAD_PATH);
            preview = getArguments().getString(KEY_PREVIEW);
        }
        View contentView = inflater.inflate(Layouts.dialog_template_download, container, false);
        contentView.findViewById(Ids.download_close).setOnClickListener(this);
        ImageView ivPreview = contentView.findViewById(Ids.iv_template);
        ImageLoader.loadImage(mActivity, preview, ivPreview, 8);
        tvDownloadText = contentView.findViewById(Ids.tv_download_text);
        progressBar = contentView.findViewById(Ids.progress_bar);
        View adsLayout = contentView.findViewById(Ids.ads_layout);
        // The null check covers a layout that lacks this view.
        if (adsLayout != null) {
            adsLayout.setVisibility(View.GONE);
        }
        // Paired with removeListener in onDestroyView.
        DownloadManager.addListener(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending auto-dismiss and stops download callbacks before the views they update
        // are released.
        progressBar.removeCallbacks(autoDismissTask);
        DownloadManager.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDownloadStart(String path) {
        if (ObjectUtil.equals(path, downloadPath)) {
            tvDownloadText.setText(Strings.downloading);
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onDownloadProgress(String path, long current, long total) {
        // The total > 0 test keeps the division defined. The math is done in long before the cast,
        // e.g. max 100 with 512 of 2048 bytes gives 25.
        if (ObjectUtil.equals(path, downloadPath) && total > 0) {
            progressBar.setProgress((int) (current * progressBar.getMax() / total));
        }
    }

    @Override
    public void onDownloadEnd(String path, int result) {
        if (!ObjectUtil.equals(path, downloadPath)) {
            return;
        }
        if (result == 0) {
            tvDownloadText.setText(Strings.download_success);
            progressBar.setProgress(progressBar.getMax());
            // Removing first keeps a repeated end callback from queueing a second dismiss; the
            // popup closes 2 seconds later.
            progressBar.removeCallbacks(autoDismissTask);
            progressBar.postDelayed(autoDismissTask, 2000L);
        } else {
            // Any non-zero result closes the popup at once.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
