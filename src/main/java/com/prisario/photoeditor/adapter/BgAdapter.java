/*
 * Shows background groups as a strip of rows. A fixed set of built-in groups comes first, each
 * tagged with a negative resources index, followed by downloadable server groups numbered from 0
 * upward. The built-ins are built once in the constructor from local config, and setDisplayedItems
 * rebuilds the visible list from them plus a server group list. Each holder draws its row by index
 * and tracks that group's download through DownloadManager callbacks matched by group name. The
 * listener's selected index decides which row gets the stroke outline. Clicks on server groups
 * first check download status, and only a status outside 0, 1 and 2 lets the click through as a
 * selection.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import com.prisario.photoeditor.base.BaseActivity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;

import config.BgConfigItem;

public class BgAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private BgListener listener;
    /**
     * Rows actually shown, with built-ins first and then server groups. It is final and empty
     * until setDisplayedItems runs, so the adapter shows nothing before then.
     */
    private final List displayedItems;
    /**
     * Built-in groups, filled once by the constructor and copied to the front of displayedItems on
     * every setDisplayedItems call.
     */
    private final List builtInGroups;
    /**
     * Rounded background fill that refreshCheckState places behind the icon rows -1, -3 and -4.
     */
    private GradientDrawable fillDrawable;
    /**
     * Rounded 2dp accent outline, set as the frame foreground of the selected row only. Both
     * drawables are single instances shared by all holders.
     */
    private GradientDrawable strokeDrawable;
    private int cornerRadius;

    public interface BgListener {
        void onGroupSelected(BgGroup bgGroup);

        int getSelectedColor();

        int getSelectedIndex();

        void onGroupDownloaded(ResourceBean.GroupBean groupBean);
    }

    public BgAdapter(BaseActivity activity, BgListener listener) {
        this.displayedItems = new ArrayList();
        this.builtInGroups = new ArrayList();
        this.activity = activity;
        this.listener = listener;
        this.cornerRadius = DensityUtils.dpToPx(activity, 5.0f);
        this.fillDrawable = new GradientDrawable();
        this.fillDrawable.setColor(ContextCompat.getColor(activity, ColorIds.itemBackground));
        this.fillDrawable.setCornerRadius(this.cornerRadius);
        this.strokeDrawable = new GradientDrawable();
        this.strokeDrawable.setStroke(DensityUtils.dpToPx(activity, 2.0f), ContextCompat.getColor(activity, ColorIds.accent));
        this.strokeDrawable.setCornerRadius(this.cornerRadius);
        // The -1 group is added only when local config is enabled. The built-in count, and every
        // later row position, therefore differs by one between the two cases.
        if (ActivityNavigator.getConfig().getLocalConfig().isEnabled()) {
            this.builtInGroups.add(new BgGroup(-1, DrawableValueIds.bgOptionalGroupIcon, ResourceIds2.bgOptionalGroupName));
        }
        // Indices -2 to -6 are always present: -2 is the custom color, -3 and -4 are icon groups,
        // -5 is white and -6 is black.
        this.builtInGroups.add(new BgGroup(-2, 0, ResourceIds2.bgCustomColorName));
        this.builtInGroups.add(new BgGroup(-3, DrawableValueIds.bgSecondGroupIcon, ResourceIds2.bgSecondGroupName));
        this.builtInGroups.add(new BgGroup(-4, DrawableValueIds.bgThirdGroupIcon, ResourceIds2.bgThirdGroupName));
        this.builtInGroups.add(new BgGroup(-5, 0, ResourceIds2.bgWhiteName));
        this.builtInGroups.add(new BgGroup(-6, 0, ResourceIds2.bgBlackName));
        // Extra config groups map kind 0, 1 and 2 to indices -7, -8 and -9, and any other kind is
        // skipped. Several items of the same kind share one negative index, so a selection by
        // index matches every one of them.
        Iterator it = ActivityNavigator.getConfig().getLocalConfig().getExtraGroups().iterator();
        while (it.hasNext()) {
            BgConfigItem bgConfigItem = (BgConfigItem) it.next();
            if (bgConfigItem.getKind() == 0) {
                this.builtInGroups.add(new BgGroup(-7, bgConfigItem.getNameId(), bgConfigItem.getIconId()));
            } else if (bgConfigItem.getKind() == 1) {
                this.builtInGroups.add(new BgGroup(-8, bgConfigItem.getNameId(), bgConfigItem.getIconId()));
            } else if (bgConfigItem.getKind() == 2) {
                this.builtInGroups.add(new BgGroup(-9, bgConfigItem.getNameId(), bgConfigItem.getIconId()));
            }
        }
    }

    public void notifyCheckChanged() {
        // The "check" payload reaches updateViewHolder as a non-empty list and runs only
        // refreshCheckState, leaving icons and names as they were bound.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindViewHolder(BgHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BgHolder) holder, position);
    }

    public void updateViewHolder(BgHolder holder, int position, List payloads) {
        // An empty payload means a full bind, which the base class forwards to the two-argument
        // onBindViewHolder and so to bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        updateViewHolder((BgHolder) holder, position, payloads);
    }

    @Override
    public BgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgHolder(LayoutInflater.from(this.activity).inflate(PrimaryResourceIds.bgGroupItem, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.displayedItems.size();
    }

    /**
     * Number of leading built-in rows. Subtracting it from an adapter position gives a server
     * group's index in the list passed to setDisplayedItems.
     */
    public int getBuiltInCount() {
        return this.builtInGroups.size();
    }

    /**
     * Replaces the whole list, dropping any earlier server groups, and gives each server group its
     * list position as its resources index. Example: with 6 built-ins and a list of 3, there are 9
     * rows, and the server groups sit at positions 6, 7 and 8 with indices 0, 1 and 2. A null list
     * leaves only the built-ins.
     */
    public void setDisplayedItems(List serverGroups) {
        this.displayedItems.clear();
        this.displayedItems.addAll(this.builtInGroups);
        if (serverGroups != null) {
            for (int i = 0; i < serverGroups.size(); i++) {
                this.displayedItems.add(new BgGroup(i, (ResourceBean.GroupBean) serverGroups.get(i)));
            }
        }
        notifyDataSetChanged();
    }

    class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        /**
         * The group from the last bind. onClick, refreshCheckState and the download callbacks all
         * read it, so bind must run before any of them.
         */
        private BgGroup bgGroup;
        private FrameLayout frame;
        private ColorButton colorButton;
        private ImageView mGroupIcon;
        private DownloadProgressView downloadProgressView;
        private TextView mGroupName;

        public BgHolder(View view) {
            super(view);
            this.frame = view.findViewById(ResourceIds.bgGroupFrame);
            this.mGroupIcon = view.findViewById(ResourceIds.bgGroupIcon);
            this.colorButton = view.findViewById(ResourceIds.bgColorButton);
            this.mGroupName = view.findViewById(ResourceIds.bgGroupName);
            this.downloadProgressView = view.findViewById(ResourceIds.downloadProgress);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            BgGroup bgGroup = (BgGroup) BgAdapter.this.displayedItems.get(position);
            this.bgGroup = bgGroup;
            // Built-in rows -1, -3 and -4 show a fixed drawable centered inside the icon.
            // ImageLoader.clear runs first because the view may be recycled from a row that
            // ImageLoader loaded.
            if (bgGroup.getResourcesIndex() == -1) {
                this.mGroupName.setText(bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(BgAdapter.this.activity, mGroupIcon);
                this.mGroupIcon.setImageResource(bgGroup.getIconId());
                this.colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -2) {
                this.mGroupName.setText(bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.GONE);
                this.colorButton.setVisibility(View.VISIBLE);
                this.colorButton.setStyle(ColorButton.STYLE_PICKER);
                this.colorButton.setRectangleRadius(DensityUtils.dpToPx(BgAdapter.this.activity, 5.0f));
                this.colorButton.setColor(Color.TRANSPARENT, false);
            } else if (bgGroup.getResourcesIndex() == -3) {
                this.mGroupName.setText(bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(BgAdapter.this.activity, mGroupIcon);
                this.mGroupIcon.setImageResource(bgGroup.getIconId());
                this.colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -4) {
                this.mGroupName.setText(bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(BgAdapter.this.activity, mGroupIcon);
                this.mGroupIcon.setImageResource(bgGroup.getIconId());
                this.colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -5) {
                this.mGroupName.setText(bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.GONE);
                this.colorButton.setVisibility(View.VISIBLE);
                this.colorButton.setStyle(ColorButton.STYLE_COLOR);
                this.colorButton.setRectangleRadius(DensityUtils.dpToPx(BgAdapter.this.activity, 5.0f));
                this.colorButton.setColor(Color.WHITE, false);
            } else if (bgGroup.getResourcesIndex() == -6) {
                this.mGroupName.setText(bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.GONE);
                this.colorButton.setVisibility(View.VISIBLE);
                this.colorButton.setStyle(ColorButton.STYLE_COLOR);
                this.colorButton.setRectangleRadius(DensityUtils.dpToPx(BgAdapter.this.activity, 5.0f));
                this.colorButton.setColor(Color.BLACK, false);
            } else if (bgGroup.getResourcesIndex() == -7) {
                this.mGroupName.setText(bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadResourceRounded(BgAdapter.this.activity, bgGroup.getIconId(), this.mGroupIcon, 5);
                this.colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -8) {
                this.mGroupName.setText(bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadResourceRounded(BgAdapter.this.activity, bgGroup.getIconId(), this.mGroupIcon, 5);
                this.colorButton.setVisibility(View.GONE);
            } else if (bgGroup.getResourcesIndex() == -9) {
                this.mGroupName.setText(bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadResourceRounded(BgAdapter.this.activity, bgGroup.getIconId(), this.mGroupIcon, 5);
                this.colorButton.setVisibility(View.GONE);
            } else {
                // For server groups, the name passes through TemplateTypeLabels.localize. The
                // thumbnail cache file is named by the hashCode of the group's relative image URL
                // under groupPath, so the file name can start with a minus sign.
                this.mGroupName.setText(TemplateTypeLabels.localize(BgAdapter.this.activity, bgGroup.getGroupBean().getGroup_name()));
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String thumbPath = DownloadUrls.groupPath + bgGroup.getGroupBean().getGroup_bg_url().hashCode();
                // An existing cached file is used as it is. Otherwise the image is loaded from the
                // full URL, and that URL plus the cache path go to
                // DownloadUtils.checkAppUpdateResumable. Once the file exists, a later bind takes
                // the cached branch.
                if (new File(thumbPath).exists()) {
                    ImageLoader.loadLocalFile(BgAdapter.this.activity, thumbPath, this.mGroupIcon, 5);
                } else {
                    ImageLoader.loadUrl(BgAdapter.this.activity, DownloadUrls.connectEditBaseUrl + bgGroup.getGroupBean().getGroup_bg_url(), this.mGroupIcon, 5);
                    DownloadUtils.checkAppUpdateResumable( DownloadUrls.connectEditBaseUrl + bgGroup.getGroupBean().getGroup_bg_url(), thumbPath, true, null);
                }
                this.colorButton.setVisibility(View.GONE);
            }
            // A full bind ends with the same step a "check" payload runs, so colors, progress and
            // outline are always redone together with the data.
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            // Server groups are gated by a download status computed from the group name, its
            // folder under backgroundPath and the full URL of every data item. Status 1 or 2
            // ignores the click, and 0 goes to onGroupDownloaded without selecting. Any other
            // value falls through to onGroupSelected. Built-in rows always select.
            if (this.bgGroup.getResourcesIndex() >= 0) {
                String groupFolder = DownloadUrls.backgroundPath + this.bgGroup.getGroupBean().getGroup_name();
                ArrayList<String> itemUrls = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : this.bgGroup.getGroupBean().getDataList()) {
                    itemUrls.add(DownloadUrls.connectEditBaseUrl + dataListBean.getUrl());
                }
                int downloadStatus = DownloadUtils.hashWithPrefixList(this.bgGroup.getGroupBean().getGroup_name(), groupFolder, itemUrls);
                if (downloadStatus == 2 || downloadStatus == 1) {
                    return;
                }
                if (downloadStatus == 0) {
                    BgAdapter.this.listener.onGroupDownloaded(this.bgGroup.getGroupBean());
                    return;
                }
            }
            BgAdapter.this.listener.onGroupSelected(this.bgGroup);
        }

        @Override
        public void onDownloadEnd(String key, int result) {
            // A recycled holder can still receive events for a group it showed earlier, and the
            // name check drops them. Built-in rows, which have no group bean, ignore every event.
            if (this.bgGroup.getGroupBean() != null && ObjectUtil.equal(this.bgGroup.getGroupBean().getGroup_name(), key)) {
                // End code 2 resets the view to state 0 and opens the update dialog, 0 sets state
                // 3, and any other code resets to state 0.
                if (result == 2) {
                    this.downloadProgressView.setState(0);
                    DownloadUtils.showUpdateDialog(BgAdapter.this.activity);
                } else if (result == 0) {
                    this.downloadProgressView.setState(3);
                } else {
                    this.downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String key, long current, long total) {
            if (this.bgGroup.getGroupBean() != null && ObjectUtil.equal(this.bgGroup.getGroupBean().getGroup_name(), key)) {
                this.downloadProgressView.setState(2);
                // Progress is the downloaded amount over the total as a fraction; for example, 512
                // of 2048 gives 0.25.
                this.downloadProgressView.setProgress(((float) current) / total);
            }
        }

        @Override
        public void onDownloadStart(String key) {
            if (this.bgGroup.getGroupBean() != null && ObjectUtil.equal(this.bgGroup.getGroupBean().getGroup_name(), key)) {
                // A start puts the view into state 2 with progress 0, which onDownloadProgress
                // then moves forward.
                this.downloadProgressView.setState(2);
                this.downloadProgressView.setProgress(0.0f);
            }
        }

        public void refreshCheckState(int position) {
            GradientDrawable foreground = null;
            // Only -2 shows selection through its color button: the listener's color with the flag
            // true when selected, and transparent with false otherwise. This branch leaves the frame
            // background and icon tint untouched.
            if (this.bgGroup.getResourcesIndex() == -2) {
                if (BgAdapter.this.listener.getSelectedIndex() == this.bgGroup.getResourcesIndex()) {
                    this.colorButton.setColor(BgAdapter.this.listener.getSelectedColor(), true);
                } else {
                    this.colorButton.setColor(Color.TRANSPARENT, false);
                }
            } else if (this.bgGroup.getResourcesIndex() != -1 && this.bgGroup.getResourcesIndex() != -3 && this.bgGroup.getResourcesIndex() != -4) {
                frame.setBackground(null);
                mGroupIcon.setColorFilter(null);
            } else {
                frame.setBackground(BgAdapter.this.fillDrawable);
                mGroupIcon.setColorFilter(ContextCompat.getColor(BgAdapter.this.activity, ColorIds.normal));
            }
            // Built-ins never show download progress. For server groups, the status is recomputed
            // as in onClick and written straight into the progress view as its state. The holder
            // also registers for that group's download events on every refresh, and status 3 hides
            // the view.
            if (this.bgGroup.getResourcesIndex() < 0) {
                this.downloadProgressView.setVisibility(View.GONE);
            } else {
                String groupFolder = DownloadUrls.backgroundPath + this.bgGroup.getGroupBean().getGroup_name();
                ArrayList<String> itemUrls = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : this.bgGroup.getGroupBean().getDataList()) {
                    itemUrls.add(DownloadUrls.connectEditBaseUrl + dataListBean.getUrl());
                }
                int downloadStatus = DownloadUtils.hashWithPrefixList(this.bgGroup.getGroupBean().getGroup_name(), groupFolder, itemUrls);
                this.downloadProgressView.setState(downloadStatus);
                DownloadManager.addListener(this.bgGroup.getGroupBean().getGroup_name(), this);
                if (downloadStatus == 3) {
                    this.downloadProgressView.setVisibility(View.GONE);
                } else {
                    this.downloadProgressView.setVisibility(View.VISIBLE);
                }
            }
            // The stroke outline goes on only when the listener's selected index equals this row's
            // resources index. For example, selected -5 outlines the white row, and selected 0
            // outlines the first server group. All other rows get a null foreground.
            if (BgAdapter.this.listener.getSelectedIndex() == this.bgGroup.getResourcesIndex()) {
                foreground = BgAdapter.this.strokeDrawable;
            }
            this.frame.setForeground(foreground);
        }
    }
}
