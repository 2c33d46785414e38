/*
 * Shows a small popup with one template's preview and a progress bar that follows that template's
 * download. create puts the template in the fragment arguments, and onCreateView reads it back.
 * The dialog registers with DownloadManager when its view is built and unregisters when the view
 * is destroyed, and each callback ignores other paths. Success fills the bar and closes the dialog
 * after a delay, while a failure or the close button dismisses it at once.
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

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ObjectUtil;

import downloader.DownloadListener;
import downloader.DownloadManager;

import photo.editor.support.ImageLoader;

import res.Ids;
import res.Layouts;
import res.Strings;

import ui.OnViewSizeChangeListener;

public class DialogTemplateDownload extends BDialog<BaseActivity> implements View.OnClickListener, DownloadListener {

    private static final String KEY_TEMPLATE = "KEY_TEMPLATE";

    private TemplateBean.Template template;
    private TextView tvDownloadText;
    private ProgressBar mProgressBar;

    public static DialogTemplateDownload create(TemplateBean.Template template) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_TEMPLATE, template);
        DialogTemplateDownload dialogTemplateDownload = new DialogTemplateDownload();
        dialogTemplateDownload.setArguments(bundle);
        return dialogTemplateDownload;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Negative y moves the window 32dp from its gravity position, e.g. -96px at density 3.
        params.y = -DensityUtils.dp2px(mActivity, 32F);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(
                DensityUtils.dp2px(mActivity, 14f),
                Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            template = getArguments().getParcelable(KEY_TEMPLATE);
        }
        View contentView = LayoutInflater.from(getContext()).inflate(Layouts.dialog_template_download, null);
        contentView.findViewById(Ids.download_close).setOnClickListener(this);
        ImageView ivPreview = contentView.findViewById(Ids.iv_template);
        ImageLoader.loadImage(mActivity, DownloadUrls.BASE_URL + template.getPreview(), ivPreview, 8);
        tvDownloadText = contentView.findViewById(Ids.tv_download_text);

        mProgressBar = contentView.findViewById(Ids.progress_bar);

        // Paired with removeListener in onDestroyView, so callbacks stop once the views they
        // update are gone.
        DownloadManager.addListener(this);
        NativeAdsContainer adsContainer = contentView.findViewById(Ids.native_ads_container);
        if (adsContainer != null) {
            // Hides the ad area whenever the ad container reports zero height, and shows it for
            // any other height.
            adsContainer.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
                @Override
                public void onViewSizeChanged(int width, int height) {
                    View adsView = contentView.findViewById(Ids.ads_layout);
                    adsView.setVisibility(height == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        // A download that ended before this view existed is heard no more: its end is shown now.
        int state = DownloadUtils.hashWithFixedPath(template.getDownloadPath(), template.getSavePath());
        if (state == 0 || state == 3) {
            contentView.post(() -> onDownloadEnd(template.getDownloadPath(), state == 3 ? 0 : 1));
        }
        return contentView;
    }

    /**
     * Posted on the progress bar so it runs on the UI thread; dismissAllowingStateLoss lets it
     * close even after state has been saved.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onDestroyView() {
        // Cancels a pending auto-dismiss so it cannot run against a destroyed view.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        DownloadManager.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDownloadStart(String path) {
        if (template != null && ObjectUtil.equals(path, template.getDownloadPath())) {
            tvDownloadText.setText(Strings.downloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onDownloadEnd(String path, int statusCode) {
        if (template != null && ObjectUtil.equals(path, template.getDownloadPath())) {
            if (statusCode == 0) {
                // 进度条自动填满，4秒后自动消失
                tvDownloadText.setText(Strings.download_success);
                mProgressBar.setProgress(100);
                // Removing the task first keeps at most one pending, even if success is reported
                // twice.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                mProgressBar.postDelayed(mAutoDismissTask, 4000L);
            } else {
                // Any nonzero status closes the popup at once.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDownloadProgress(String path, long downloadedBytes, long totalBytes) {
        if (template != null && ObjectUtil.equals(path, template.getDownloadPath())) {
            // Scaled to the bar's maximum, e.g. 512 of 2048 bytes with a max of 100 gives 25.
            float progress = downloadedBytes / (float) totalBytes;
            mProgressBar.setProgress((int) (progress * mProgressBar.getMax()));
        }
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view wired to this listener.
        dismissAllowingStateLoss();
    }
}
