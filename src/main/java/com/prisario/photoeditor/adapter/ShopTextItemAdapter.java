/*
 * Lists downloadable font packs as grid cells, each showing a preview image and a
 * download-progress overlay; a tap either starts the download or applies the font. Each ItemHolder
 * reads the entry's state from DownloadUtils.hashWithFixedPath on every bind and every tap. It
 * registers itself as the DownloadListener, so start, progress and end callbacks update its own
 * DownloadProgressView. Holders are recycled, so every callback first checks that the reported
 * path still equals the bound entry's download path. A finished download is unzipped into the
 * entry's unzip path, where the preview and the font are later read.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFontDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.lb.library.AppStateNotifier;
import com.lb.library.CollectionUtils;
import com.lb.library.NetworkUtils;

import java.util.List;

import downloader.DownloadListener;

import photo.editor.support.ImageLoader;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import com.lb.library.FileUtils;
import util.ResourceUtil;

public class ShopTextItemAdapter extends RecyclerView.Adapter {
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private List<FontEntity> fontList;
    /**
     * Shared by all holders and written by whichever one last showed a download dialog, so only
     * the most recent dialog is kept.
     */
    private DialogFontDownload fontDialog;

    public ShopTextItemAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getSize(fontList);
    }

    /**
     * The list is stored by reference, not copied, so later changes to it appear only after
     * another notify call.
     */
    public void setFontList(List<FontEntity> fontList) {
        this.fontList = fontList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        FontEntity entity = fontList.get(position);
        itemHolder.bind(entity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(activity, inflater.inflate(PrimaryResourceIds.item_shop_text, parent, false));
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final BaseActivity mActivity;
        private FontEntity fontEntity;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        public ItemHolder(BaseActivity activity, View view) {
            super(view);
            this.mActivity = activity;
            this.ivPreview = view.findViewById(ResourceIds.iv_preview);
            this.downloadProgressView = view.findViewById(ResourceIds.download_progress);
            view.setOnClickListener(this);
        }

        public void bind(FontEntity entity) {
            this.fontEntity = entity;
            // The state picks the preview source: for 3 the unzipped folder is used when it
            // exists, and any other value loads the remote thumbnail from connectEditBaseUrl plus
            // the entry's thumb path.
            int hash = DownloadUtils.hashWithFixedPath(entity.getDownloadPath(), entity.getSavePath());
            if (hash == 3) {
                if (FileUtils.exists(entity.getUnzipPath())) {
                    ImageLoader.loadFile(mActivity, entity.getUnzipPath().concat("/preview"), 0, this.ivPreview);
                } else {
                    ImageLoader.load(mActivity, DownloadUrls.connectEditBaseUrl + entity.getThumbPath(), this.ivPreview, 0, 0);
                    // When the unzip folder is missing, the archive at the save path is unzipped
                    // in the background, so this bind shows the remote thumbnail and only a later
                    // bind finds the local preview.
                    ResourceUtil.unzipAsync(entity.getSavePath(), entity.getUnzipPath(), (ResourceUtil.UnzipCallback) null);
                }
            } else {
                ImageLoader.load(mActivity, DownloadUrls.connectEditBaseUrl + entity.getThumbPath(), this.ivPreview, 0, 0);
            }
            // Runs last so the overlay and the listener registration match the entry just bound.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The state is read again at tap time rather than kept from bind, because a download
            // may have advanced since the cell was bound.
            int state = DownloadUtils.hashWithFixedPath(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            // In states 1 and 2 a tap does nothing, so repeated taps cannot start a second
            // request.
            if (state == 2 || state == 1) {
                return;
            }
            // State 0 starts a download: when offline it shows the network_error message and
            // stops; otherwise it may show the dialog, sets the overlay to 1, and requests a
            // resumable download with this holder as listener.
            if (state == 0) {
                if (!NetworkUtils.isConnected(mActivity)) {
                    AppStateNotifier.show(mActivity, ResourceIds2.network_error, 500);
                    return;
                }
                if (ActivityNavigator.enabled) {
                    fontDialog = DialogFontDownload.create(fontEntity);
                    fontDialog.show(mActivity.getSupportFragmentManager(), fontDialog.getTag());
                }
                downloadProgressView.setState(1);
                DownloadUtils.checkAppUpdateResumable(fontEntity.getDownloadPath(), fontEntity.getSavePath(), true, this);
                return;
            }
            // Every other state applies the font once ResourceUtil.isReady accepts the save and
            // unzip paths; the cast requires the hosting activity to be a ShopActivity, or it
            // throws ClassCastException.
            if (ResourceUtil.isReady(fontEntity.getSavePath(), fontEntity.getUnzipPath()))
                ((ShopActivity) mActivity).useFont(fontEntity);
        }

        @Override
        public void onDownloadEnd(String path, int state) {
            // A recycled holder may now show a different entry, so callbacks for any other path
            // are dropped; a null entity or null download path also returns here.
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(path)) {
                return;
            }
            // Result 2 resets the overlay to 0 and shows the update dialog, result 0 sets the
            // overlay to 3 and unzips the archive, and any other result resets the overlay to 0 so
            // the cell can be tapped again.
            if (state == 2) {
                downloadProgressView.setState(0);
                DownloadUtils.showUpdateDialog(mActivity);
            } else if (state == 0) {
                downloadProgressView.setState(3);
                ResourceUtil.unzip(fontEntity.getSavePath(), fontEntity.getUnzipPath());
            } else {
                downloadProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(String path, long current, long total) {
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            // Float division turns bytes into a fraction, e.g. 512 of 2048 gives 0.25.
            downloadProgressView.setProgress(current / (float) total);
        }

        @Override
        public void onDownloadStart(String path) {
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0f);
        }

        public void refreshCheckState() {
            // The download state is passed straight to the progress view, so both use the same
            // numeric codes.
            int state = DownloadUtils.hashWithFixedPath(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            downloadProgressView.setState(state);
            // Passes this holder as the listener for the bound entry's download path.
            DownloadUtils.downloadFile(fontEntity.getDownloadPath(), this);
            // State 3 hides the overlay; every other state keeps it visible.
            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
        }
    }
}
