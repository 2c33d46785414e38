/*
 * Shows a bottom sheet that lists one template category's templates in a two-column staggered
 * grid, where each tile can download, unzip and select its template. show sets the title and the
 * adapter's list before the sheet appears. Each TemplateHolder reads its state from DownloadUtils,
 * registers itself with DownloadManager for its template's path, and updates its
 * DownloadProgressView from the callbacks. A ready tile dismisses the sheet and posts a
 * TemplateSelectEvent, and every dismissal also posts a TemplateRefreshEvent.
 */
package com.prisario.photoeditor.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.AppStateNotifier;
import com.lb.library.NetworkUtils;

import events.TemplateRefreshEvent;
import events.TemplateSelectEvent;

import downloader.DownloadListener;
import downloader.DownloadManager;

import bus.EventBus;

import java.util.List;

import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;

import res.Ids;
import res.Layouts;
import res.Strings;

import com.lb.library.FileUtils;
import util.ResourceUtil;

import decoration.SpaceItemDecoration;

public class DialogTemplateCategory extends BaseBottomSheetDialog implements View.OnClickListener {
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private TemplateAdapter templateAdapter;

    public DialogTemplateCategory(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return Layouts.dialog_template_category;
    }

    @Override
    protected void bindView(View view) {
        view.findViewById(Ids.iv_close).setOnClickListener(this);
        tvTitle = view.findViewById(Ids.tv_title);

        recyclerView = view.findViewById(Ids.recycler_view);
        int spaceSize = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceSize));
        // Two vertical columns; staggered so each tile can keep the height computed from its
        // template's aspect ratio in bind.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        templateAdapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(templateAdapter);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected int getHeight() {
        // The sheet takes the full screen height less 56dp, e.g. 2340 - 168 = 2172px at density 3.
        return DisplayUtils.getScreenHeight(mActivity) - DensityUtils.dp2px(mActivity, 56F);
    }

    @Override
    protected int getBackgroundRadius() {
        return DensityUtils.dp2px(mActivity, 16);
    }

    /**
     * Relies on bindView having already set tvTitle, recyclerView and templateAdapter. Scrolling
     * to the top first stops a reopened sheet from keeping the previous category's scroll offset.
     */
    public void show(TemplateBean.Type type, List<TemplateBean.Template> templateList) {
        tvTitle.setText(TemplateTypeLabels.getLabel(mActivity, type.getType()));
        recyclerView.scrollToPosition(0);
        templateAdapter.setTemplates(templateList);
        super.show();
    }

    @Override
    public void dismiss() {
        // Posted on every dismissal, including the close button and a tile selection; on selection
        // it goes out before TemplateSelectEvent because the holder dismisses first.
        EventBus.getInstance().post(new TemplateRefreshEvent());
        super.dismiss();
    }

    /**
     * One holder per grid tile, also acting as the download listener for its current template;
     * callbacks compare paths because a recycled holder may now show a different template.
     */
    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private DownloadProgressView downloadProgressView;
        private ImageView ivPreview;
        private TemplateBean.Template mTemplate;

        public TemplateHolder(View view) {
            super(view);
            ivPreview = view.findViewById(Ids.iv_preview);
            downloadProgressView = view.findViewById(Ids.download_progress_view);
            view.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            mTemplate = template;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // Width is half the screen less 32dp, and height keeps the template's ratio. Example:
            // a 1080px screen at density 3 gives (1080 - 96) / 2 = 492px wide, and a 1080x1920
            // template (ratio 0.5625) gives 874px high after truncation.
            float aspectRatio = (float) mTemplate.getWidth() / mTemplate.getHeight();
            layoutParams.width = (DisplayUtils.getScreenWidth(mActivity) - DensityUtils.dp2px(mActivity, 32F)) / 2;
            layoutParams.height = (int) (layoutParams.width / aspectRatio);
            ivPreview.setLayoutParams(layoutParams);
            ImageLoader.loadImage(mActivity, DownloadUrls.BASE_URL + mTemplate.getPreview(), ivPreview, 8);
            // If the state is 3 but the unzip folder is missing, the saved archive is extracted
            // in the background, so a later tap finds it ready.
            if (DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath()) == 3 && !FileUtils.exists(mTemplate.getUnzipPath())) {
                ResourceUtil.unzipAsync(mTemplate.getSavePath(), mTemplate.getUnzipPath(), (ResourceUtil.UnzipCallback) null);
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // States 1 and 2 ignore the tap, 0 starts a download, and any other value tries to use
            // the saved file.
            int state = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            if (state == 2 || state == 1) {
                return;
            }
            if (state != 0) {
                // Selection happens only when the archive is, or can be made, unzipped; otherwise
                // the tap does nothing.
                if (ResourceUtil.ensureUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                    DialogTemplateCategory.this.dismiss();
                    EventBus.getInstance().post(new TemplateSelectEvent(mTemplate));
                }
                return;
            }
            if (!NetworkUtils.isConnected(mActivity)) {
                AppStateNotifier.show(mActivity, Strings.no_network, 500);
                return;
            }
            // The popup is optional and is stored in the outer field, so only the most recently
            // opened one is referenced.
            if (EditorLauncher.downloadDialogEnabled) {
                dialogDownload = DialogTemplateDownload.create(mTemplate);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            // Set before the download call so the tile reacts at once; onDownloadStart then moves
            // it to state 2 with zero progress.
            downloadProgressView.setState(1);
            DownloadUtils.checkAppUpdateResumable(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
        }

        @Override
        public void onDownloadStart(String path) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String path, long downloadedBytes, long totalBytes) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                // Progress is passed as a fraction, e.g. 512 of 2048 bytes gives 0.25.
                downloadProgressView.setProgress((float) downloadedBytes / totalBytes);
            }
        }

        @Override
        public void onDownloadEnd(String path, int statusCode) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                // Status 2 resets the tile and shows the update dialog, 0 sets state 3 and
                // extracts the archive, and any other status resets the tile to 0.
                if (statusCode == 2) {
                    downloadProgressView.setState(0);
                    DownloadUtils.showUpdateDialog(mActivity);
                } else if (statusCode == 0) {
                    downloadProgressView.setState(3);
                    // 下载成功时自动解压
                    ResourceUtil.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        /**
         * Used by bind and by payload-only rebinds. It copies the current state into the progress
         * view, re-registers this holder for the path, and hides the view only at state 3.
         */
        public void refreshCheckState() {
            int state = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            DownloadManager.bindListener(mTemplate.getDownloadPath(), this);
            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set by TemplateHolder.onClick each time a download popup is shown.
     */
    private DialogTemplateDownload dialogDownload;

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {
        private LayoutInflater inflater;
        private List<TemplateBean.Template> templates;

        public void setTemplates(List<TemplateBean.Template> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(Layouts.dialog_template_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position, List<Object> payloads) {
            // A rebind with any payload only refreshes the download state, so the preview is not
            // reloaded or resized; a plain rebind reaches the two-argument overload through super
            // and runs bind.
            if (!payloads.isEmpty()) {
                holder.refreshCheckState();
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero until setTemplates is first called, because templates starts null.
            return templates == null ? 0 : templates.size();
        }
    }
}
