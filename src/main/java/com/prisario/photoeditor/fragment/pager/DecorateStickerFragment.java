/*
 * Shows one downloadable sticker group, passed in as a GroupBean argument through create, in a
 * 4-column grid. onBindView builds the group's remote URLs, its local image paths and its save
 * folder, then initData asks DownloadUtils for the group's state. That state decides whether the
 * adapter shows the remote URLs with a download button or the stored images. The download button
 * runs startDownload, whose end callback calls initData again. A sticker tap posts a
 * SelectedDecorateEvent when the group is local; otherwise it opens the shop details screen, and
 * its result (request 38) also re-runs initData.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import event.SelectedDecorateEvent;

import downloader.DownloadListener;

import bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import photo.editor.support.UiUtils;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

public class DecorateStickerFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private DownloadStickerAdapter downloadStickerAdapter;
    private RecyclerView stickerRecyclerView;
    private ButtonProgressView buttonProgressView;
    /**
     * Final and refilled on every bind, with one URL per data-list entry in data-list order;
     * startDownload passes a copy of it.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Stored image paths, shown instead of urls once the group is local.
     */
    private List<String> imagePaths;
    private ResourceBean.GroupBean groupBean;
    private String saveFolderPath;
    private DialogResourceDownload dialogDownload;
    /**
     * Decides both which list the adapter shows and what a sticker tap does.
     */
    private boolean isLocal;


    /**
     * Use this factory rather than the constructor, because onBindView reads the group from the
     * arguments and dereferences it without a null check.
     */
    public static DecorateStickerFragment create(ResourceBean.GroupBean groupBean) {
        DecorateStickerFragment stickerFragment = new DecorateStickerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        stickerFragment.setArguments(bundle);
        return stickerFragment;
    }


    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.primaryResR0;
    }

    public void initData() {
        // The result picks the button and the list: 1 shows the button at progress 0, 2 starts a
        // download at once, 3 hides the button and shows the stored paths, and any other value
        // sets button state 0, which onClick treats as ready to download.
        int state = DownloadUtils.hashWithPrefixList(groupBean.getGroup_name(), saveFolderPath, urls);
        // state 3: the group is already stored locally
        isLocal = state == 3;
        switch (state) {
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                buttonProgressView.setProgress(0);
                break;
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                startDownload();
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.setData(imagePaths, isLocal);
                break;
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                buttonProgressView.setState(0);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 38 is the request code passed to ShopDetailsActivity in onStickerClick; the state is
        // checked again whatever the resultCode.
        if (requestCode == 38) {
            initData();
        }
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        // For a group named "abc" this is rootPath + "/Sticker/abc", and the same folder is passed
        // to both the state check and the download.
        saveFolderPath = DownloadUrls.rootPath + "/Sticker/" + groupBean.getGroup_name();
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean bean : groupBean.getDataList()) {
            // Each entry's relative URL is prefixed with connectEditBaseUrl.
            urls.add(DownloadUrls.connectEditBaseUrl + bean.getUrl());
        }
        imagePaths = UiUtils.buildDownloadUrls(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        stickerRecyclerView = contentView.findViewById(ResourceIds.idUpperT5);
        buttonProgressView = contentView.findViewById(ResourceIds.idLowerD1);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        stickerRecyclerView.setLayoutManager(layoutManager);
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                if (isLocal) {
                    EventBus.getInstance().post(new SelectedDecorateEvent(path));
                } else {
                    // Closes any download dialog still showing before the details screen opens.
                    if (null != dialogDownload) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(DecorateStickerFragment.this, 2, groupBean, 38);
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
        // Runs last, because initData uses both the adapter and the progress button.
        initData();

    }

    @Override
    public void onClick(View v) {
        // Taps count only in button state 0; in any other state they are ignored.
        if (buttonProgressView.getState() == 0) {
            // Without a network connection the user gets a toast and nothing starts.
            if (!NetworkUtils.isConnected(mActivity)) {
                ToastUtils.show(mActivity, ResourceIds2.resourceIdLowerX5, 500);
                return;
            }
            // The dialog appears only when EditorLauncher.enabled is set, but the download starts
            // either way.
            if (EditorLauncher.enabled) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // The copy gives the downloader its own list, so a later urls.clear() in onBindView cannot
        // change it.
        List<String> list = new ArrayList<>(urls);
        DownloadUtils.downloadFileList(groupBean.getGroup_name(), list, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String sign) {

            }

            @Override
            public void onDownloadProgress(String sign, long current, long total) {
                // Converts bytes to a percentage: 50 of 200 gives 25.
                buttonProgressView.setProgress((float) current / (float) total * 100);
            }

            @Override
            public void onDownloadEnd(String sign, int code) {
                // Runs for every end code, so the button and list always match the state stored on
                // disk; codes 2 and 1 then add an update dialog or a toast.
                initData();
                if (code == 2) {
                    DownloadUtils.showUpdateDialog(mActivity);
                } else if (code == 1) {
                    ToastUtils.show(mActivity, ResourceIds2.resourceIdUpperQ4, 500);
                }
            }
        });
    }


}
