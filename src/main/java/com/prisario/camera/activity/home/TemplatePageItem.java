/*
 * Builds the template page, a vertical list whose rows alternate between a category title and a
 * horizontal strip of that category's templates. Template data arrives asynchronously from
 * TemplateLoader and is handed to the outer adapter, which rebinds every row. Tapping a template
 * in a strip starts its download, or, once the files are in place, unzips them if needed and posts
 * a TemplateSelectEvent on the EventBus. This page is itself registered on that bus, so it
 * receives the event and opens the template editor unless a template screen is already open.
 * Release clears DownloadManager and unregisters from the bus.
 */
package com.prisario.camera.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.Subscribe;

import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.activity.TemplateListActivity;
import com.prisario.photoeditor.dialog.DialogTemplateCategory;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.view.template.TemplateQuery;
import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.ClickUtil;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.StatusBarUtil;

import decoration.GridSpacingItemDecoration;

import downloader.DownloadListener;
import downloader.DownloadManager;

import bus.EventBus;

import events.TemplateRefreshEvent;
import events.TemplateSelectEvent;

import java.util.List;

import loader.TemplateLoader;

import helper.CameraPermissions;

import photo.selfie.camera.makeup.beauty.R;

import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;

import com.lb.library.FileUtils;
import util.ResourceUtil;

public class TemplatePageItem extends BasePageItem implements PageItem {
    /**
     * The single outer adapter; the inner holders read the loaded TemplateBean back from it.
     */
    private final TemplateTypeAdapter typeAdapter;
    /**
     * Shared by every TemplateHolder: each click that starts a download with the dialog enabled
     * replaces it, and matching progress callbacks forward to whichever dialog is stored here.
     */
    private DialogTemplateDownload downloadDialog;

    public TemplatePageItem(BaseActivity activity) {
        super(activity);
        typeAdapter = new TemplateTypeAdapter();
    }

    private void subscribeTemplateSelection() {
        // Only events whose state is 1 are used; their payload is cast to TemplateBean and
        // replaces the adapter's data, and other states are ignored.
        TemplateLoader.loadTemplates(templateSelectionEvent -> {
            if (templateSelectionEvent.getState() == 1) {
                typeAdapter.setTemplate((TemplateBean) templateSelectionEvent.getData());
            }
        });
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.main_template_layout, container, false);
        StatusBarUtil.fitStatusBarHeight(rootView.findViewById(R.id.status_bar_space));
        // Settings opens only through the permission check, and its result goes to the hosting
        // activity.
        rootView.findViewById(R.id.main_setting_btn).setOnClickListener(v ->
                CameraPermissions.runWithPermissions(mActivity, true, () -> {
                    CameraPermissions.setRequested(true);
                    mActivity.startActivityForResult(new Intent(mActivity, FUSettingsActivity.class), 5);
                }));
        // Every template by category, in the template list screen.
        rootView.findViewById(R.id.template_list_btn).setOnClickListener(v -> TemplateListActivity.openActivity(mActivity, 0,
                new PosterParams().setHomeDelegate(new GoCameraHomeDelegate())));
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(typeAdapter);
        // Adds 28dp below the last row only: with 3 categories there are 6 rows, and only position
        // 5 gets the offset.
        int top = DensityUtils.dp2px(mActivity, 28);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (typeAdapter.getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
                    outRect.bottom = top;
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        // The loader callback may arrive after this returns; until it does, the adapter reports 0
        // rows.
        subscribeTemplateSelection();
        // Pairs with the unregister in release; this registration is what lets onSelectedTemplate
        // and onTemplateRefresh receive posts.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Subscribe
    public void onSelectedTemplate(TemplateSelectEvent event) {
        // Counts open template screens in the app's activity list; the editor is opened from here
        // only when the count is 0, so a selection made while TemplateActivity or
        // TemplateListActivity is open opens nothing from here.
        int activityCount = 0;
        List<Activity> list = AppContext.getInstance().getActivities();
        for (Activity activity : list) {
            // The template list, when open, opens the editor itself.
            if (activity instanceof TemplateActivity || activity instanceof TemplateListActivity) {
                activityCount++;
            }
        }
        if (activityCount == 0) {
            TemplateBean.Template template = event.getTemplate();
            TemplateActivity.openActivity(mActivity, 0, new PosterParams().setHomeDelegate(new GoCameraHomeDelegate()).setTemplate(template));
        }
    }

    @Subscribe
    public void onTemplateRefresh(TemplateRefreshEvent event) {
        // A full rebind, so every strip queries its templates again and every holder rebuilds its
        // paths and status.
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Called through PageSwitcher.releaseAll; it clears DownloadManager and stops bus delivery, so
     * later template events no longer reach this page.
     */
    @Override
    public void release() {
        super.release();
        DownloadManager.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One template tile. It is its own click and download listener, so download callbacks arrive
     * here keyed by URL and are matched against the template currently bound, because recycling
     * can rebind the holder to another template.
     */
    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final ImageView ivPreview;
        private final DownloadProgressView downloadProgressView;
        private TemplateBean.Template mTemplate;

        public TemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            // The three paths are derived and written onto the template object itself on every
            // bind; the click and download callbacks read them back from it.
            this.mTemplate = template;
            // 模板下载地址
            mTemplate.setDownloadPath(DownloadUrls.BASE_URL + template.getTemplate());
            // 模板的本地存储路径
            mTemplate.setSavePath(DownloadUrls.SAVE_DIR + FileUtils.getFileName(mTemplate.getDownloadPath(), true));
            // 解压后本地存储路径
            mTemplate.setUnzipPath(DownloadUrls.SAVE_DIR + FileUtils.getFileName(mTemplate.getDownloadPath(), false));
            ImageLoader.loadImage(mActivity, DownloadUrls.BASE_URL + mTemplate.getPreview(), ivPreview, 8);
            // The status is looked up from the download URL and the save path; only status 3 leads
            // to unzipping, and only when the unzip path is absent.
            int downloadStatus = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            if (downloadStatus == 3) {
                if (!FileUtils.exists(mTemplate.getUnzipPath())) {
                    // 已经下载到本地但未解压成功
                    ResourceUtil.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                }
            }
            // Runs last so that the progress view and the DownloadManager registration use the
            // paths set above.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The status picks the action: 1 or 2 ignores the tap, 0 starts a download, and any
            // other value goes to unzip-and-select.
            int downloadStatus = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            if ((downloadStatus == 2) || (downloadStatus == 1)) {
                return;
            } else if (downloadStatus == 0) {
                // No download is started offline; a toast is shown instead.
                if (!NetworkUtils.isConnected(mActivity)) {
                    AppStateNotifier.showToast(mActivity, R.string.p_network_request_exception, 500);
                    return;
                }
                // The tile switches to state 1 before the downloader is called, and this holder is
                // passed as the listener for start, progress and end.
                downloadProgressView.setState(1);
                DownloadUtils.checkAppUpdateResumable(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                // A download dialog is shown only when ActivityNavigator.enabled is set; it is
                // stored in the shared field so the callbacks can forward to it.
                if (ActivityNavigator.enabled) {
                    downloadDialog = DialogTemplateDownload.create(mTemplate);
                    downloadDialog.show(mActivity.getSupportFragmentManager(), downloadDialog.getTag());
                }
            } else {
                // The TemplateSelectEvent is posted only when the unzip check returns true, and it
                // is delivered to onSelectedTemplate on this page.
                boolean isFinish = ResourceUtil.ensureUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                if (isFinish) {
                    EventBus.getDefault().post(new TemplateSelectEvent(mTemplate));
                }
            }
        }

        @Override
        public void onDownloadEnd(String path, int state) {
            // Callbacks for other URLs are dropped, which covers a recycled holder whose template
            // changed while a download ran.
            if ((mTemplate == null) || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }
            // End state 2 resets the tile to 0 and shows the update dialog; state 0 marks the tile
            // 3 and unzips; any other state resets the tile to 0.
            if (state == 2) {
                downloadProgressView.setState(0);
                DownloadUtils.showUpdateDialog(mActivity);
            } else if (state == 0) {
                downloadProgressView.setState(3);
                ResourceUtil.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
            } else {
                downloadProgressView.setState(0);
            }
            // The dialog is told only while it is visible, so a dismissed dialog stops receiving
            // callbacks even though the field still holds it.
            if ((downloadDialog != null) && downloadDialog.isVisible()) {
                downloadDialog.onDownloadEnd(path, state);
            }
        }

        @Override
        public void onDownloadProgress(String path, long currentLength, long totalLength) {
            if ((mTemplate == null) || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is the fraction of the total: 512 of 2048 gives 0.25.
            downloadProgressView.setProgress((float) currentLength / totalLength);
            if ((downloadDialog != null) && downloadDialog.isVisible()) {
                downloadDialog.onDownloadProgress(path, currentLength, totalLength);
            }
        }

        @Override
        public void onDownloadStart(String path) {
            if ((mTemplate == null) || !mTemplate.getDownloadPath().equals(path)) {
                return;
            }
            // A fresh start shows state 2 with zero progress before any progress callback arrives.
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
            if ((downloadDialog != null) && downloadDialog.isVisible()) {
                downloadDialog.onDownloadStart(path);
            }
        }

        /**
         * Called on each bind and on each payload refresh; it re-registers this holder with
         * DownloadManager under the current URL.
         */
        public void refreshCheckState() {
            int downloadState = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(downloadState);
            DownloadManager.register(mTemplate.getDownloadPath(), this);
            if (downloadState == 3) {
                // Hidden for status 3 and shown for every other status.
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adapter for one horizontal strip; its list is raw, and each element is cast to
     * TemplateBean.Template at bind time.
     */
    private class TemplateItemAdapter extends RecyclerView.Adapter<TemplateHolder> {
        private List templates;
        private LayoutInflater inflater;

        public TemplateItemAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // The list is null until setTemplates runs, which reads as an empty strip.
            return templates == null ? 0 : templates.size();
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            bindTemplate(holder, position);
        }

        public void refreshCheckStates() {
            // The "check" payload routes every row to the light refresh below, which skips the
            // image load and path rebuild of a full bind.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        protected void bindTemplate(TemplateHolder holder, int position) {
            holder.bind((TemplateBean.Template) templates.get(position));
        }

        protected void bindTemplatePayloads(TemplateHolder holder, int position, List<Object> payloads) {
            // Empty payloads go to the base class, which calls the two-argument onBindViewHolder
            // and so does a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @NonNull
        @Override
        public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(R.layout.main_item_template_horizontal, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position, @NonNull List<Object> payloads) {
            bindTemplatePayloads(holder, position, payloads);
        }

        public void setTemplates(List templates) {
            // Replaces the list wholesale and rebinds all rows, with no diffing.
            this.templates = templates;
            notifyDataSetChanged();
        }
    }

    /**
     * Header row above each strip; its more button opens a dialog listing that category's
     * templates.
     */
    private class TemplateTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvTitle;
        private TemplateBean.Type type;

        public TemplateTitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.findViewById(R.id.template_more_btn).setOnClickListener(this);
        }

        public void bind(int position) {
            // Title rows sit at even positions, so position / 2 is the category index: position 4
            // reads types[2].
            this.type = ((TemplateBean) typeAdapter.getTemplate()).getTypes().get(position / 2);
            tvTitle.setText(TemplateTypeLabels.getLabel(mActivity, type.getType()));
        }

        @Override
        public void onClick(View v) {
            // Clicks are throttled by ClickUtil and ignored before template data has loaded.
            if (!ClickUtil.isClickAllowed() || (typeAdapter.template == null)) {
                return;
            }
            DialogTemplateCategory dialog = new DialogTemplateCategory(mActivity);
            dialog.show(type, TemplateQuery.getTemplatesByType((TemplateBean) typeAdapter.template, type.getType()));
        }
    }

    /**
     * Outer adapter: n categories become 2n rows, a title at each even position and a strip at
     * each odd one, both mapping back to category position / 2. With 3 categories there are 6
     * rows, and row 5 is the strip for category 2.
     */
    public class TemplateTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private TemplateBean template;

        @Override
        public int getItemCount() {
            return template == null ? 0 : template.getTypes().size() * 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 标题，模板
            return position % 2 == 0 ? 0 : 1;
        }

        public TemplateBean getTemplate() {
            return template;
        }

        public void setTemplate(TemplateBean template) {
            this.template = template;
            // Calls notifyDataSetChanged through the typeAdapter field, which holds this same
            // instance.
            typeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The view type decides the holder class, so the casts match what onCreateViewHolder
            // built for that type.
            if (getItemViewType(position) == 0) {
                ((TemplateTitleHolder) holder).bind(position);
            } else {
                ((TypeHolder) holder).bind(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new TemplateTitleHolder(LayoutInflater.from(mActivity).inflate(R.layout.main_item_template_title, parent, false));
            } else {
                return new TypeHolder(LayoutInflater.from(mActivity).inflate(R.layout.main_item_template_list, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Without payloads the base class falls back to a full bind; with any payload, only
            // strip rows refresh their tiles and title rows are left as they are.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            if (getItemViewType(position) == 1) {
                ((TypeHolder) holder).refreshCheckState();
            }
        }
    }

    /**
     * Holds one strip: the view inflated from main_item_template_list must itself be a
     * RecyclerView for the cast below, and each holder owns its own TemplateItemAdapter.
     */
    private class TypeHolder extends RecyclerView.ViewHolder {
        private final TemplateItemAdapter templateAdapter;

        public TypeHolder(View itemView) {
            super(itemView);
            RecyclerView recyclerView = (RecyclerView) itemView;
            // Padding is cleared and the spacing comes from the decoration instead: 8dp between
            // tiles and 6dp at the edges.
            recyclerView.setPadding(0, 0, 0, 0);
            int spacing = DensityUtils.dp2px(mActivity, 8);
            int edgeSpacing = DensityUtils.dp2px(mActivity, 6);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false, edgeSpacing, edgeSpacing));
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
            templateAdapter = new TemplateItemAdapter(mActivity);
            recyclerView.setAdapter(templateAdapter);
        }

        /**
         * Rebinding replaces the strip's list with a fresh query for the category at position / 2.
         */
        public void bind(int position) {
            TemplateBean template = (TemplateBean) typeAdapter.getTemplate();
            TemplateBean.Type type = template.getTypes().get(position / 2);
            templateAdapter.setTemplates(TemplateQuery.getTemplatesByType(template, type.getType()));
        }

        public void refreshCheckState() {
            // Forwards to the strip adapter, which refreshes each tile's download state without a
            // full rebind.
            templateAdapter.refreshCheckStates();
        }
    }
}
