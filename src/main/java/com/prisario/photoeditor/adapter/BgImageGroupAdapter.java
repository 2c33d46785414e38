/*
 * Base adapter for background image groups: row 0 is a fixed default entry, and every other row is
 * a ResourceBean.GroupBean whose cover comes from a cached file or from the network. Each bind
 * asks DownloadUtils.hashWithPrefixList for the group's download state, shows it in a
 * DownloadProgressView and registers the holder with DownloadManager under the group name, so
 * download callbacks update that row. Depending on that state, a tap picks the default entry,
 * starts a download through GroupSelectListener.onGroupDownload, or selects a downloaded group.
 * The selection itself is held by the listener.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.lb.library.ObjectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import downloader.DownloadListener;
import downloader.DownloadManager;
import app.resources.DrawableValueIds;
import resources.StringIds;
import resources.ViewIds;
import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;

public abstract class BgImageGroupAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private List items;
    private GroupSelectListener listener;
    /**
     * Background for the default row's frame; only bind reads it.
     */
    private GradientDrawable placeholderBackground;

    public BgImageGroupAdapter(AppCompatActivity activity, List items, GroupSelectListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout frame;
        private ImageView mGroupIcon;
        private TextView mGroupName;
        private DownloadProgressView downloadProgressView;
        /**
         * Group from the last bind. It is null until the first bind, and the download callbacks
         * check for that before using it.
         */
        private ResourceBean.GroupBean groupBean;

        public GroupHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(ViewIds.image_group_frame);
            mGroupIcon = itemView.findViewById(ViewIds.image_group_icon);
            mGroupName = itemView.findViewById(ViewIds.image_group_name);
            downloadProgressView = itemView.findViewById(ViewIds.image_group_download);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            groupBean = (ResourceBean.GroupBean) items.get(position);
            // Row 0 is the default entry: the group cast above still runs, but none of its fields
            // are used here.
            if (position == 0) {
                frame.setBackground(placeholderBackground);
                mGroupName.setText(activity.getString(StringIds.defaultGroupName));
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.loadDefault(activity, mGroupIcon);
                mGroupIcon.setImageResource(DrawableValueIds.defaultGroupIcon);
            } else {
                frame.setBackground(null);
                mGroupName.setText(TemplateTypeLabels.getLabel(activity, groupBean.getGroup_name()));
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                // The local cover file is named by the String hashCode of its URL, so the same URL
                // always maps to the same file under groupPath.
                String path = DownloadUrls.groupPath + groupBean.getGroup_bg_url().hashCode();
                if (new File(path).exists()) {
                    ImageLoader.loadFile(activity, path, mGroupIcon, 5);
                } else {
                    // On a cache miss the cover is shown from the remote URL and also saved to
                    // path, so later binds hit the File check above.
                    ImageLoader.loadUrl(activity, DownloadUrls.connectEditBaseUrl + groupBean.getGroup_bg_url(), mGroupIcon, 5);
                    DownloadUtils.checkAppUpdateResumable(DownloadUrls.connectEditBaseUrl + groupBean.getGroup_bg_url(), path, true, null);
                }
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == 0) {
                // The default entry is reported with a null group.
                listener.onGroupSelected(position, null);
                notifyCheckChanged();
            } else {
                // This state lookup mirrors refreshCheckState: it passes the same group name,
                // folder and list of full item URLs, so both read the same state.
                String parentPath = DownloadUrls.backgroundPath + groupBean.getGroup_name();
                List<String> urlList = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                    urlList.add(DownloadUrls.connectEditBaseUrl + dataListBean.getUrl());
                }
                int state = DownloadUtils.hashWithPrefixList(groupBean.getGroup_name(), parentPath, urlList);
                // 1 and 2: download waiting or running, nothing to do
                if (state != 2 && state != 1) {
                    if (state == 0) {
                        // not downloaded yet
                        listener.onGroupDownload(groupBean);
                    } else {
                        // Any other state, such as 3 for a fully downloaded group, selects the
                        // group and refreshes the check overlays.
                        listener.onGroupSelected(position, groupBean);
                        notifyCheckChanged();
                    }
                }
            }
        }

        @Override
        public void onDownloadEnd(String id, int state) {
            // Holders are recycled and registered under each group they show, so a callback whose
            // id is not the current group name is dropped; this keeps one row's progress from
            // appearing on another.
            if (groupBean == null || !ObjectUtil.isEqual(groupBean.getGroup_name(), id)) {
                return;
            }
            // The progress view takes the same codes as hashWithPrefixList, since
            // refreshCheckState passes them straight through. Here an end state of 2 resets the
            // view to 0 and opens the update dialog, 0 sets it to 3, and anything else resets it
            // to 0.
            if (state == 2) {
                downloadProgressView.setState(0);
                DownloadUtils.showUpdateDialog(activity);
            } else if (state == 0) {
                downloadProgressView.setState(3);
            } else {
                downloadProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(String id, long current, long total) {
            if (groupBean == null || !ObjectUtil.isEqual(groupBean.getGroup_name(), id)) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is passed as a fraction of total; for example, 512 of 2048 gives 0.25.
            downloadProgressView.setProgress(current / (float) total);
        }

        @Override
        public void onDownloadStart(String id) {
            if (groupBean == null || !ObjectUtil.isEqual(groupBean.getGroup_name(), id)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                // The default row never shows download progress or the selection overlay.
                downloadProgressView.setVisibility(View.GONE);
                frame.setForeground(null);
            } else {
                String parentPath = DownloadUrls.backgroundPath + groupBean.getGroup_name();
                List<String> urlList = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                    urlList.add(DownloadUrls.connectEditBaseUrl + dataListBean.getUrl());
                }
                // The download state is read again on every "check" refresh, so a group that
                // finished in the meantime loses its progress view on the next selection change.
                int state = DownloadUtils.hashWithPrefixList(groupBean.getGroup_name(), parentPath, urlList);
                downloadProgressView.setState(state);
                // The holder registers on every bind, so it hears about whichever group it
                // currently shows.
                DownloadManager.register(groupBean.getGroup_name(), this);

                // 3: group fully downloaded
                if(state == 3){
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
                // The listener decides the selection, so several groups show the overlay if it
                // returns true for more than one.
                if (listener.hasGroupSelected(groupBean)) {
                    frame.setForeground(ContextCompat.getDrawable(activity, DrawableValueIds.selectedOverlay));
                } else {
                    frame.setForeground(null);
                }
            }
        }
    }

    public void notifyCheckChanged() {
        // Marks every row changed with the "check" payload, for a partial rebind that updates the
        // selection overlay and download state.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public interface GroupSelectListener {
        boolean hasGroupSelected(ResourceBean.GroupBean groupBean);

        void onGroupSelected(int position, ResourceBean.GroupBean groupBean);

        void onGroupDownload(ResourceBean.GroupBean groupBean);
    }
}
