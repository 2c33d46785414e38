/*
 * Shows the picker of background groups as a grid of tiles: fixed entries built once in the
 * constructor, followed by downloadable groups passed to setResourceGroups. Each BgGroup carries a
 * resources index: negative for a fixed entry, and zero or more for a downloadable group. bind
 * chooses the tile's look from that index. refreshCheckState draws the selection frame, the icon
 * tint and the download progress. Clicks and selection go through BgGroupCallback, and each holder
 * also listens to DownloadManager for its own group's progress.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import downloader.DownloadListener;
import downloader.DownloadManager;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.resources.ColorIds;
import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;
import categories.ResourceCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgMultiFitAdapter extends RecyclerView.Adapter<BgMultiFitAdapter.BgHolder> {
    private AppCompatActivity activity;
    private BgGroupCallback listener;
    /**
     * The rows the adapter actually shows. This list stays empty, and the grid shows nothing,
     * until setResourceGroups fills it from defaultGroups plus the groups passed in.
     */
    private final List<BgGroup> displayGroups = new ArrayList<>();
    /**
     * Fixed entries built once in the constructor and copied to the front of displayGroups on
     * every setResourceGroups call.
     */
    private final List<BgGroup> defaultGroups = new ArrayList<>();
    /**
     * A rounded filled background behind the tiles for indexes -1, -3 and -4. checkedDrawable is a
     * stroke-only outline set as the foreground of the checked tile, so it draws over the content.
     */
    private GradientDrawable normalDrawable;
    private GradientDrawable checkedDrawable;
    private int cornerRadius;

    public BgMultiFitAdapter(AppCompatActivity activity, BgGroupCallback listener) {
        this.activity = activity;
        this.listener = listener;
        cornerRadius = DensityUtils.dp2px(activity, 5.0F);
        normalDrawable = new GradientDrawable();
        normalDrawable.setColor(ContextCompat.getColor(this.activity, ColorIds.colorBackground));
        normalDrawable.setCornerRadius(cornerRadius);
        checkedDrawable = new GradientDrawable();
        checkedDrawable.setStroke(DensityUtils.dp2px(this.activity, 2.0F), ContextCompat.getColor(this.activity, ColorIds.colorStroke));
        checkedDrawable.setCornerRadius(cornerRadius);
        // The -1 entry is added only when the config setting is enabled, so the default count, and
        // the adapter position of every later item, shifts by one.
        if (ActivityNavigator.getConfig().getSettings().isEnabled()) {
            defaultGroups.add(new BgGroup(-1, DrawableValueIds.nameNone, ResourceIds2.groupNone));
        }
        defaultGroups.add(new BgGroup(-3, DrawableValueIds.nameSolid, ResourceIds2.groupSolid));
        defaultGroups.add(new BgGroup(-4, DrawableValueIds.nameTexture, ResourceIds2.groupTexture));
        // White and black tiles get nameId 0. bind still passes that value to setText, and draws
        // these tiles as a colour swatch instead of an icon.
        defaultGroups.add(new BgGroup(-5, 0, ResourceIds2.groupWhite));
        defaultGroups.add(new BgGroup(-6, 0, ResourceIds2.groupBlack));
        // Category type 0 maps to -7, type 1 to -8 and type 2 to -9, and any other type is
        // skipped. Every category of one type gets the same index, so they all match the same
        // checked index in refreshCheckState.
        for (ResourceCategory category : (List<ResourceCategory>) ActivityNavigator.getConfig().getSettings().getCategories()) {
            if (category.getType() == 0) {
                defaultGroups.add(new BgGroup(-7, category.getNameId(), category.getIconId()));
            } else if (category.getType() == 1) {
                defaultGroups.add(new BgGroup(-8, category.getNameId(), category.getIconId()));
            } else if (category.getType() == 2) {
                defaultGroups.add(new BgGroup(-9, category.getNameId(), category.getIconId()));
            }
        }

    }

    @Override
    public int getItemCount() {
        return displayGroups.size();
    }

    /**
     * Callers can use this as the offset of the first downloadable group. For example, with 5
     * defaults, the group at list index 0 is adapter position 5.
     */
    public int getDefaultGroupCount() {
        return defaultGroups.size();
    }

    /**
     * getCheckedIndex is compared with a tile's resources index, not its adapter position.
     * onGroupDownload is called when a clicked group's files are not yet present.
     */
    public interface BgGroupCallback {
        int getCheckedIndex();

        void onGroupClick(BgGroup group);

        void onGroupDownload(ResourceBean.GroupBean groups);
    }

    @Override
    public void onBindViewHolder(@NonNull BgHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Sends the "check" payload to every row, so only the selection and download state are
     * redrawn, not the icon and text.
     */
    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull BgHolder holder, int position, List<Object> payloads) {
        // Any non-empty payload takes the light path. An empty payload goes through super, which
        // calls the two-argument onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @NonNull
    @Override
    public BgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.bgGroupItem, parent, false));
    }

    /**
     * Each holder is also a DownloadListener. Because holders are recycled, every callback first
     * checks that the group name still matches the group currently bound.
     */
    class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private FrameLayout frame;
        private ImageView mGroupIcon;
        private ColorButton colorButton;
        private TextView mGroupName;
        private BgGroup bgGroup;
        private DownloadProgressView downloadProgressView;

        public BgHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(ResourceIds.frame);
            mGroupIcon = itemView.findViewById(ResourceIds.groupIcon);
            colorButton = itemView.findViewById(ResourceIds.colorButton);
            mGroupName = itemView.findViewById(ResourceIds.groupName);
            downloadProgressView = itemView.findViewById(ResourceIds.downloadProgress);
            // The click handler reads the bgGroup field, so it acts on whatever group was bound
            // last.
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Stores the group for use by the later click, download and check-state calls. The
            // light payload refresh depends on this field having been set by an earlier full bind.
            bgGroup = displayGroups.get(position);
            // -1, -3 and -4 show a centred resource icon, with a placeholder set first.
            // refreshCheckState then tints these icons and adds the filled background.
            if (bgGroup.getResourcesIndex() == -1) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.loadPlaceholder(activity, mGroupIcon);
                mGroupIcon.setImageResource(bgGroup.getIconId());
                colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -2) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(ColorButton.STYLE_PICKER);
                colorButton.setRectangleRadius(DensityUtils.dp2px(activity, 5.0F));
                colorButton.setColor(Color.TRANSPARENT, false);
            } else if (bgGroup.getResourcesIndex() == -3) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.loadPlaceholder(activity, mGroupIcon);
                mGroupIcon.setImageResource(bgGroup.getIconId());
                colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -4) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.loadPlaceholder(activity, mGroupIcon);
                mGroupIcon.setImageResource(bgGroup.getIconId());
                colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -5) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(ColorButton.STYLE_COLOR);
                colorButton.setRectangleRadius(DensityUtils.dp2px(activity, 5.0F));
                colorButton.setColor(Color.WHITE, false);
            } else if (bgGroup.getResourcesIndex() == -6) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(ColorButton.STYLE_COLOR);
                colorButton.setRectangleRadius(DensityUtils.dp2px(activity, 5.0F));
                colorButton.setColor(Color.BLACK, false);
            } else if (bgGroup.getResourcesIndex() == -7) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadResourceRounded(activity, bgGroup.getIconId(), mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -8) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadResourceRounded(activity, bgGroup.getIconId(), mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -9) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadResourceRounded(activity, bgGroup.getIconId(), mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
            } else {
                mGroupName.setText(TemplateTypeLabels.getLabel(activity, bgGroup.getGroupBean().getGroup_name()));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The cached thumbnail is stored under the group's background URL hashCode.
                // String.hashCode can be negative, so the file name can start with a minus sign.
                String savePath = DownloadUrls.GROUP_PATH + bgGroup.getGroupBean().getGroup_bg_url().hashCode();
                // A cached file is loaded from disk. Otherwise the image is loaded straight from
                // the URL, and the same URL is queued to download to savePath so later binds find
                // it on disk.
                if (new File(savePath).exists()) {
                    ImageLoader.loadFileRounded(activity, savePath, mGroupIcon, 5);
                } else {
                    ImageLoader.loadUrlRounded(activity, DownloadUrls.EDIT_BASE_URL + bgGroup.getGroupBean().getGroup_bg_url(), mGroupIcon, 5);
                    DownloadUtils.checkAppUpdateResumable(DownloadUrls.EDIT_BASE_URL + bgGroup.getGroupBean().getGroup_bg_url(), savePath, true, null);
                }
                colorButton.setVisibility(View.GONE);
            }
            // A full bind always ends with the check-state pass, so both bind paths leave the
            // frame, tint and progress view consistent.
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // All fixed entries are selected immediately. Only downloadable groups go on to the
            // download-status check.
            if (bgGroup.getResourcesIndex() < 0) {
                listener.onGroupClick(bgGroup);
                return;
            }
            // Group files are kept in a folder named after the group. The file list is the full
            // URL of every item in the group's data list.
            String savePath = DownloadUrls.BACKGROUND_PATH + bgGroup.getGroupBean().getGroup_name();
            List<String> downloadFileList = new ArrayList<>();
            for (ResourceBean.GroupBean.DataListBean network : bgGroup.getGroupBean().getDataList()) {
                downloadFileList.add(DownloadUrls.EDIT_BASE_URL + network.getUrl());
            }

            // The status numbers returned here are the same ones refreshCheckState passes to the
            // progress view. Statuses 2 and 1 return without any callback.
            int downloadStatus = DownloadUtils.hashWithPrefixList(bgGroup.getGroupBean().getGroup_name(), savePath, downloadFileList);
            if (downloadStatus == 2) {
                return;
            }
            if (downloadStatus == 1) {
                return;
            }

            // Status 0 asks the callback to start a download. Any status other than 0, 1 or 2
            // counts as ready and selects the group.
            if (downloadStatus == 0) {
                listener.onGroupDownload(bgGroup.getGroupBean());
            } else {
                listener.onGroupClick(bgGroup);
            }
        }

        @Override
        public void onDownloadEnd(String groupName, int stateInt) {
            // Ignores events for fixed entries, which have no group bean, and for groups other
            // than the one bound now. This matters because the holder may have been rebound since
            // it registered.
            if (bgGroup.getGroupBean() == null || !ObjectUtil.isEqual(bgGroup.getGroupBean().getGroup_name(), groupName)) {
                return;
            }
            // An end state of 2 resets the view to state 0 and shows the update dialog. State 0
            // moves the view to state 3, and anything else resets it to 0.
            if (stateInt == 2) {
                downloadProgressView.setState(0);
                DownloadUtils.showUpdateDialog(activity);
            } else if (stateInt == 0) {
                downloadProgressView.setState(3);
            } else {
                downloadProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(String groupName, long finishSize, long fullSize) {
            if (bgGroup.getGroupBean() == null || !ObjectUtil.isEqual(bgGroup.getGroupBean().getGroup_name(), groupName)) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is a float fraction. For example, 512 finished of 1024 gives 0.5.
            downloadProgressView.setProgress((float) finishSize / fullSize);
        }

        @Override
        public void onDownloadStart(String groupName) {
            if (bgGroup.getGroupBean() == null || !ObjectUtil.isEqual(bgGroup.getGroupBean().getGroup_name(), groupName)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        public void refreshCheckState(int position) {
            // Holders are recycled, so the background and colour filter are always set or cleared
            // explicitly. Otherwise the look of a previous row would leak onto this one.
            if (bgGroup.getResourcesIndex() == -1 || bgGroup.getResourcesIndex() == -3 || bgGroup.getResourcesIndex() == -4) {
                frame.setBackground(normalDrawable);
                mGroupIcon.setColorFilter(ContextCompat.getColor(activity, ColorIds.colorIconFilter));
            } else {
                frame.setBackground(null);
                mGroupIcon.setColorFilter(null);
            }
            // Fixed entries never show download progress.
            if (bgGroup.getResourcesIndex() < 0) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                String savePath = DownloadUrls.BACKGROUND_PATH + bgGroup.getGroupBean().getGroup_name();
                List<String> downloadFileList = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean network : bgGroup.getGroupBean().getDataList()) {
                    downloadFileList.add(DownloadUrls.EDIT_BASE_URL + network.getUrl());
                }
                int downloadStatus = DownloadUtils.hashWithPrefixList(bgGroup.getGroupBean().getGroup_name(), savePath, downloadFileList);
                // The raw download status becomes the progress view's state, so both use the same
                // numbering.
                downloadProgressView.setState(downloadStatus);
                // Registers this holder for the bound group's name on every check-state pass,
                // including each payload refresh. The callbacks above then filter by that name.
                DownloadManager.registerListener(bgGroup.getGroupBean().getGroup_name(), this);
                // Status 3 hides the progress view. Every other status leaves it visible with that
                // state.
                if (downloadStatus == 3) {
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            }
            // Selection compares the callback's checked index with the resources index. For
            // example, if getCheckedIndex returns 0, the first downloadable group is framed, not
            // adapter position 0.
            frame.setForeground(listener.getCheckedIndex() == bgGroup.getResourcesIndex() ? checkedDrawable : null);
        }
    }

    /**
     * Rebuilds the whole list: defaults first, then each downloaded group numbered by its index in
     * the given list. For example, 5 defaults and 3 groups give 8 rows, and the group at index 2
     * sits at position 7. A null list leaves only the defaults.
     */
    public void setResourceGroups(List<ResourceBean.GroupBean> groups) {
        displayGroups.clear();
        displayGroups.addAll(defaultGroups);
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                ResourceBean.GroupBean group = groups.get(i);
                displayGroups.add(new BgGroup(i, group));
            }
        }
        notifyDataSetChanged();
    }


}
