/*
 * Shows a small dialog with a sticker's icon and a progress bar while that sticker downloads, then
 * closes itself. create stores the StickerItem in the arguments and onCreateView reads it back.
 * onCreateView also registers the dialog with StickerDownloadManager and records the start time.
 * The download callbacks then update the text and bar, but only for keys that belong to that item.
 * onDestroyView removes the listener and any pending dismiss, so neither reaches the dialog after
 * its views are gone.
 */
package com.prisario.camera.dialog;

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
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.face.entity.StickerItem;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;

import downloader.DownloadListener;

import photo.editor.support.ImageLoader;

import photo.selfie.camera.makeup.beauty.R;

public class DialogStickerDownload extends BDialog<BaseActivity> implements View.OnClickListener, DownloadListener {

    public static final String KEY_STICKER_ITEM = "KEY_STICKER_ITEM";

    public static DialogStickerDownload create(StickerItem stickerItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_STICKER_ITEM, stickerItem);
        DialogStickerDownload downloadDialog = new DialogStickerDownload();
        downloadDialog.setArguments(bundle);
        return downloadDialog;
    }

    private StickerItem mStickerItem;

    private TextView mDownloadTextView;
    private ProgressBar mProgressBar;
    private long startDownloadTime;
    /**
     * Posted on the progress bar to close the dialog once the minimum display time has passed.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    @Override
    protected Drawable createBackgroundDrawable() {
        // Rounded background with a 14 dp corner radius, scaled to the screen density.
        return DrawableUtil.createRoundedDrawable(DensityUtils.dp2px(mActivity, 14f), -1);
    }

    @Override
    public void onClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            // Without arguments mStickerItem stays null; isKeyOfItem then rejects every key, so
            // the download callbacks below do nothing.
            mStickerItem = getArguments().getParcelable(KEY_STICKER_ITEM);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sticker_download, null);
        view.findViewById(R.id.close_dialog).setOnClickListener(this);
        ImageView imageView = view.findViewById(R.id.effect_icon);
        ImageLoader.loadStickerImage(imageView, mStickerItem, 1);

        mDownloadTextView = view.findViewById(R.id.download_text_view);
        mProgressBar = view.findViewById(R.id.download_progress_bar);

        StickerDownloadManager.addListener(this);
        startDownloadTime = System.currentTimeMillis();

        NativeAdsContainer adsContainer = view.findViewById(R.id.native_ads_container);
        if (adsContainer != null) {
            // The divider line above the ads is hidden while the ad area has zero height.
            adsContainer.setOnViewSizeChangeListener((top, height) -> {
                view.findViewById(R.id.line).setVisibility(height == 0 ? View.GONE : View.VISIBLE);
            });
        }
        // A download that ended before this view existed is heard no more: its end is shown now.
        int state = mStickerItem == null ? 2 : StickerDownloadManager.getDownloadState(mStickerItem);
        if (state == 0 || state == 3) {
            view.post(() -> onDownloadEnd(StickerDownloadManager.DOWNLOAD_PREFIX + mStickerItem.getName(), state == 3 ? 0 : 1));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        StickerDownloadManager.removeListener(this);
        // Drops a pending dismiss so it can't run against a destroyed view.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }


    @Override
    public void onDownloadEnd(String key, int code) {
        if (StickerDownloadManager.isKeyOfItem(key, mStickerItem)) {
            // The downloaded text is set before the code is checked, so it shows for any end code.
            mDownloadTextView.setText(R.string.effect_downloaded);
            if (code == 0) {
                mProgressBar.setProgress(100);
                // Removing the task first keeps a repeated end event from queueing a second
                // dismiss.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                // keep the dialog open for at least 4 seconds after the download started
                long diff = System.currentTimeMillis() - startDownloadTime;
                // For example, a download that ends 1500 ms after the dialog opened posts the
                // dismiss 2500 ms later, while one that ends at 5000 ms dismisses at once.
                if (diff >= 4000) {
                    dismissAllowingStateLoss();
                } else {
                    mProgressBar.postDelayed(mAutoDismissTask, 4000 - diff);
                }
            } else {
                // Any nonzero code closes the dialog right away, with no minimum display time.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDownloadProgress(String key, long downloaded, long contentLength) {
        if (StickerDownloadManager.isKeyOfItem(key, mStickerItem)) {
            // The byte fraction is scaled to the bar's max; 300 of 1200 bytes with a max of 100
            // gives 25.
            mProgressBar.setProgress((int) (((float) downloaded / contentLength) * mProgressBar.getMax()));
        }
    }

    @Override
    public void onDownloadStart(String key) {
        if (StickerDownloadManager.isKeyOfItem(key, mStickerItem)) {
            mDownloadTextView.setText(R.string.effect_downloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onStart() {
        // If the base start throws, the dialog is dismissed instead of letting the exception
        // propagate.
        try {
            super.onStart();
        } catch (Exception unused) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.resetWindowLayoutParams(layoutParams);
        // Offsets the window by 32 dp, scaled to density, in the negative y direction from the
        // base placement.
        layoutParams.y = -DensityUtils.dp2px(mActivity, 32f);
    }
}
