/*
 * Shows one downloadable sticker group in the sticker panel as a four-column thumbnail grid with a
 * download button that also shows progress. bind resets the scroll when the holder moves to a
 * different group, derives the save folder and remote URLs, and calls refresh. refresh asks
 * DownloadUtils for the group's state and picks the grid's source and the button's mode. A button
 * tap may open a download dialog and then starts the download. A thumbnail tap posts the local
 * path as a StickerPathEvent once the whole group is local, and otherwise opens the shop details
 * page.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.lb.library.AppStateNotifier;
import com.lb.library.NetworkUtils;

import event.StickerPathEvent;

import downloader.DownloadListener;

import bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import photo.editor.support.UiUtils;

public class DownloadStickerViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ResourceBean.GroupBean groupBean;
    private DownloadStickerAdapter downloadStickerAdapter;
    private RecyclerView stickerRecyclerView;
    private ButtonProgressView buttonProgressView;
    private List<String> imagePaths;
    /**
     * Created only by a button tap while the download dialog is enabled, and dismissed and dropped
     * when a thumbnail opens the shop page.
     */
    private DialogResourceDownload dialogDownload;
    private boolean isLocal;

    private String saveFolderPath;
    /**
     * Reused for every bind; it is cleared and refilled, so it always matches groupBean.
     */
    private final List<String> urls = new ArrayList<String>();

    public DownloadStickerViewHolder(View view, AppCompatActivity activity) {
        super(view, activity);
        stickerRecyclerView = view.findViewById(ResourceIds.stickerRecyclerView);
        buttonProgressView = view.findViewById(ResourceIds.buttonProgress);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                if (!isLocal) {
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(mActivity, 1, groupBean, 38);
                } else {
                    EventBus.getInstance().post(new StickerPathEvent(path));
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }

    @Override
    public void bind(int position, Object object) {
        // A recycled holder that now shows a different group starts its grid at the top; rebinding
        // the same group keeps the scroll position.
        if (groupBean != null && !groupBean.equals(object)) {
            stickerRecyclerView.scrollToPosition(0);
        }
        groupBean = (ResourceBean.GroupBean) object;
        // stickerPath is followed directly by the group name, with no separator added here.
        saveFolderPath = DownloadUrls.stickerPath + groupBean.getGroup_name();

        urls.clear();
        for (ResourceBean.GroupBean.DataListBean info : groupBean.getDataList()) {
            urls.add(DownloadUrls.connectEditBaseUrl + info.getUrl());
        }
        // Local paths for the same items, used as the grid source only when refresh finds the
        // whole group local.
        imagePaths = UiUtils.buildDownloadUrls(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        refresh(position);
    }

    @Override
    public void onClick(View v) {
        // Only button state 0, set by refresh's default branch, starts a download; taps in any
        // other state are ignored.
        if (buttonProgressView.getState() == 0) {
            if (!NetworkUtils.isConnected(mActivity)) {
                AppStateNotifier.showMessage(mActivity, ResourceIds2.networkUnavailable, 500);
                return;
            }
            // When enabled, a dialog for the group is shown in addition to the button's own
            // progress.
            if (EditorLauncher.downloadDialogEnabled) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    @Override
    public void refresh(int dataPosition) {
        // States 1 and 2 both keep the remote grid; state 1 shows progress from 0, and state 2
        // also starts a download.
        int state = DownloadUtils.hashWithPrefixList(groupBean.getGroup_name(), saveFolderPath, urls);
        // state 3: the whole group is available locally
        this.isLocal = state == 3;
        switch (state) {
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                buttonProgressView.setState(0);
                break;
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                buttonProgressView.setProgress(0);
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.setData(imagePaths, isLocal);
                break;
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                // This path starts a download without the network check that onClick makes.
                startDownload();
                break;
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // A copy is passed on, so a later bind that clears and refills urls does not alter the
        // list being downloaded.
        ArrayList<String> currentList = new ArrayList<String>(urls);
        final ResourceBean.GroupBean downloadGroup = groupBean;
        DownloadUtils.downloadFileList(groupBean.getGroup_name(), currentList, saveFolderPath, new DownloadListener() {

            @Override
            public void onDownloadStart(String url) {
            }

            @Override
            public void onDownloadProgress(String url, long progress, long max) {
                // Progress over max as a percentage; for example, 300 of 1200 gives 25.
                if (downloadGroup.equals(groupBean)) {
                    buttonProgressView.setProgress(progress / (float) max * 100.0f);
                }
            }

            @Override
            public void onDownloadEnd(String url, int result) {
                // refresh ignores its argument and re-reads the state of whatever group the holder
                // is bound to when the file finishes.
                refresh(getAdapterPosition());
                // Result 2 shows the update dialog and result 1 a failure message; any other
                // result only refreshes the row.
                if (result == 2) {
                    DownloadUtils.showUpdateDialog(mActivity);
                } else if (result == 1) {
                    AppStateNotifier.showMessage(mActivity, ResourceIds2.downloadFailed, 500);
                }
            }
        });
    }
}
