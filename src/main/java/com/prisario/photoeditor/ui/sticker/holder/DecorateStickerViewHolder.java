/*
 * Shows one downloadable sticker group for the decorate screen as a four-column thumbnail grid
 * with a download button that also shows progress. bind derives the group's save folder and remote
 * URLs, then refresh asks DownloadUtils for the group's state and decides what the grid shows and
 * what the button does. While the group is not fully local, a thumbnail tap opens the shop details
 * page from the fragment; once it is local, the tap posts the file path as a
 * SelectedDecorateEvent. Download callbacks update the progress bar and call refresh again when a
 * file finishes.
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
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.lb.library.AppStateNotifier;
import com.lb.library.NetworkUtils;

import event.SelectedDecorateEvent;

import downloader.DownloadListener;

import bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import photo.editor.support.UiUtils;

public class DecorateStickerViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ResourceBean.GroupBean groupBean;
    private DownloadStickerAdapter downloadStickerAdapter;
    private RecyclerView stickerRecyclerView;
    private ButtonProgressView buttonProgressView;
    /**
     * Local paths built by UiUtils for the group; the grid shows these instead of urls only when
     * the group is fully local.
     */
    private List<String> imagePaths;
    private DialogResourceDownload dialogDownload;
    private DecorateFragment decorateFragment;
    /**
     * Set on every refresh and read by the thumbnail click handler to choose between opening the
     * shop page and posting the path.
     */
    private boolean isLocal;

    private String saveFolderPath;
    /**
     * Final and reused across binds; it is cleared and refilled for each group, so its contents
     * always belong to the current groupBean.
     */
    private final List<String> urls = new ArrayList<String>();

    public DecorateStickerViewHolder(View view, AppCompatActivity activity, DecorateFragment fragment) {
        super(view, activity);
        this.decorateFragment = fragment;
        stickerRecyclerView = view.findViewById(ResourceIds.stickerRecyclerView);
        buttonProgressView = view.findViewById(ResourceIds.buttonProgress);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                if (!isLocal) {
                    // Any open download dialog is dismissed first so it is not left over the shop
                    // page.
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(fragment, 2, groupBean, 38);
                } else {
                    EventBus.getInstance().post(new SelectedDecorateEvent(path));
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }

    @Override
    public void bind(int position, Object object) {
        groupBean = (ResourceBean.GroupBean) object;
        // Folder under the root path, for example rootPath/Sticker/Animals for a group named
        // Animals.
        saveFolderPath = DownloadUrls.rootPath + "/Sticker/" + groupBean.getGroup_name();

        urls.clear();
        for (ResourceBean.GroupBean.DataListBean info : groupBean.getDataList()) {
            // Each item's relative url is joined to the edit base URL, giving one remote entry per
            // data item in the same order as the data list.
            urls.add(DownloadUrls.connectEditBaseUrl + info.getUrl());
        }
        imagePaths = UiUtils.buildDownloadUrls(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        refresh(position);
    }

    @Override
    public void onClick(View v) {
        // Only button state 0, which refresh sets in its default branch, starts a download; taps
        // in any other state do nothing.
        if (buttonProgressView.getState() == 0) {
            if (!NetworkUtils.isConnected(mActivity)) {
                AppStateNotifier.showMessage(mActivity, ResourceIds2.networkUnavailable, 500);
                return;
            }
            boolean showDialog = EditorLauncher.downloadDialogEnabled;
            startDownload();
        }
    }

    @Override
    public void refresh(int dataPosition) {
        // Recomputed on every refresh from the group name, folder and URL list, so the grid and
        // button follow the current result rather than a stored one.
        int state = DownloadUtils.hashWithPrefixList(groupBean.getGroup_name(), saveFolderPath, urls);
        // state 3: the whole group is available locally
        this.isLocal = state == 3;
        switch (state) {
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                buttonProgressView.setState(0);
                break;
            // State 1 keeps the remote grid and puts the button into progress mode at 0 instead of
            // the start state.
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                buttonProgressView.setProgress(0);
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.setData(imagePaths, isLocal);
                break;
            // State 2 starts a download straight away, without a tap and without the network check
            // that onClick makes.
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                startDownload();
                break;
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // A copy is handed to the downloader, so clearing urls on a later bind does not change the
        // list being downloaded.
        ArrayList<String> currentList = new ArrayList<String>(urls);
        final ResourceBean.GroupBean downloadGroup = groupBean;
        DownloadUtils.downloadFileList(groupBean.getGroup_name(), currentList, saveFolderPath, new DownloadListener() {

            @Override
            public void onDownloadStart(String url) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(url);
                }
            }

            @Override
            public void onDownloadProgress(String url, long progress, long max) {
                // Progress over max as a percentage; for example, 512 of 2048 gives 25.
                if (downloadGroup.equals(groupBean)) {
                    buttonProgressView.setProgress(progress / (float) max * 100.0f);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(url, progress, max);
                }
            }

            @Override
            public void onDownloadEnd(String url, int result) {
                // refresh ignores its argument and re-reads the state of whatever group the holder
                // is bound to at this moment.
                refresh(getAdapterPosition());
                // Result 2 shows the update dialog and result 1 a failure message; any other
                // result only refreshes.
                if (result == 2) {
                    DownloadUtils.showUpdateDialog(mActivity);
                } else if (result == 1) {
                    AppStateNotifier.showMessage(mActivity, ResourceIds2.downloadFailed, 500);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(url, result);
                }
            }
        });
    }
}
