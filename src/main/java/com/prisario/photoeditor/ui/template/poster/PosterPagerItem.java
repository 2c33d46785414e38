/*
 * Shows one page of poster templates as a grid and lets the user download and pick a template. The
 * outer page inflates its layout and a grid whose column count follows the orientation, then hands
 * its template list to an inner adapter. Each holder loads a preview and reads the template's
 * download state. On a tap it starts a download, ignores the tap while one runs, or unzips the
 * template and selects it in the shared fragment. Holders listen for download callbacks to update
 * their progress view. The selected item is the one equal to the fragment's current template, and
 * it gets a check drawable as its foreground.
 */
package com.prisario.photoeditor.ui.template.poster;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.DisplayUtils;

import downloader.DownloadListener;
import downloader.DownloadManager;

import java.util.List;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import photo.editor.support.ImageLoader;

import com.lb.library.FileUtils;
import util.ResourceUtil;

import decoration.SpaceItemDecoration;

public class PosterPagerItem extends BasePage {
    private List templates;
    private RecyclerView recyclerView;
    private TemplateAdapter adapter;
    private PosterFragment fragment;
    private DialogTemplateDownload downloadDialog;

    public PosterPagerItem(AppCompatActivity activity, PosterFragment fragment, List templates) {
        super(activity);
        this.templates = templates;
        this.fragment = fragment;
        // initView must run first, because it creates the adapter that initData then fills.
        initView();
        initData();
    }

    private void initData() {
        adapter.setTemplates(templates);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.photo_editor_item_template_pager_item, null);
        recyclerView = mContentView.findViewById(ViewIds.recycler_view);
        // Landscape gets 6 columns and portrait 4. Items are separated by a 4 dp gap, converted to
        // pixels for this screen.
        int columnNum = DisplayUtils.isLandscape(mActivity) ? 6 : 4;
        int space = DensityUtils.dp2px(mActivity, 4f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, columnNum);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    /**
     * Rebinds only the download and check state of every row, leaving previews alone, through the
     * payload path of the three-argument onBindViewHolder.
     */
    @Override
    public void refreshData() {
        adapter.refreshCheckStates();
    }

    private class TemplateAdapter extends RecyclerView.Adapter {
        private List templates;
        private LayoutInflater inflater;
        private Drawable checkDrawable;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
            // Loaded once and shared by every holder as the foreground of the selected item.
            checkDrawable = ContextCompat.getDrawable(mActivity, DrawableIds.photo_editor_alpha_check_arrow);
        }

        /**
         * The payload value is never inspected; any non-empty payload list leads to a state-only
         * refresh instead of a full bind.
         */
        private void refreshCheckStates() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TemplateHolder) holder).bind((TemplateBean.Template) templates.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // An empty payload list means a full bind. The default implementation forwards to the
            // two-argument onBindViewHolder, which reloads the preview.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                ((TemplateHolder) holder).refreshCheckState();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(LayoutIds.photo_editor_item_template_pager_item_item, parent, false));
        }

        /**
         * Replacing the list redraws all rows. A null list shows an empty grid, because
         * getItemCount then returns 0.
         */
        public void setTemplates(List template) {
            this.templates = template;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }
    }

    /**
     * Holders are recycled across templates, so mTemplate names whichever template is bound now.
     * Each download callback compares its URL with it before touching the view, so events for a
     * previously bound template are ignored.
     */
    private class TemplateHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private TemplateBean.Template mTemplate;
        private FrameLayout rootView;

        public TemplateHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(ViewIds.template_root);
            ivPreview = itemView.findViewById(ViewIds.iv_preview);
            downloadProgressView = itemView.findViewById(ViewIds.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            mTemplate = template;
            // The preview URL is the edit base URL followed by the template's preview path.
            ImageLoader.load(mActivity,
                    DownloadUrls.connectEditBaseUrl + mTemplate.getPreview(), ivPreview, 8);
            // a template in state 3 whose unzip folder is missing is extracted in the background,
            // so an archive already on disk is usable without tapping again
            if (DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath()) == 3) {
                // unzipAsync is given no callback, so the grid is not told when extraction
                // finishes.
                if (!FileUtils.exists(template.getUnzipPath())) {
                    ResourceUtil.unzipAsync(template.getSavePath(), template.getUnzipPath(), (ResourceUtil.UnzipCallback) null);
                }
            }
            // Runs after mTemplate is assigned, since refreshCheckState reads it.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int state = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            if (state == 2 || state == 1) {
                // the download is already under way
            } else if (state == 0) {
                // An offline tap only shows a network error and leaves the state at 0, so a later
                // tap tries again.
                if (!NetworkUtils.isConnected(mActivity)) {
                    AppStateNotifier.showMessage(mActivity, StringIds.network_error, 500);
                    return;
                }
                // The dialog appears only when the navigator flag is set; the download itself
                // starts either way.
                if (ActivityNavigator.enabled) {
                    downloadDialog = DialogTemplateDownload.create(mTemplate);
                    downloadDialog.show(mActivity.getSupportFragmentManager(), downloadDialog.getTag());
                }
                // The progress view shows state 1 at once, before any download callback arrives.
                downloadProgressView.setState(1);
                DownloadUtils.checkAppUpdateResumable(
                        mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
            } else {
                // Any other state counts as downloaded. The template is selected only if
                // ensureUnzipped returns true. All rows are then refreshed so the check mark
                // leaves the old selection and lands on this one.
                if (ResourceUtil.ensureUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                    fragment.setTemplate(mTemplate);
                    adapter.refreshCheckStates();
                }
            }
        }

        @Override
        public void onDownloadEnd(String url, int status) {
            // Status 2 resets the view to 0 and shows the update dialog. Status 0 sets state 3 and
            // unzips the archive straight away. Any other status resets to 0 so the item can be
            // tapped again.
            if (mTemplate != null && mTemplate.getDownloadPath().equals(url)) {
                if (status == 2) {
                    downloadProgressView.setState(0);
                    DownloadUtils.showUpdateDialog(mActivity);
                } else if (status == 0) {
                    downloadProgressView.setState(3);
                    ResourceUtil.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long currentSize, long totalSize) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                // The 1f factor forces floating-point division, so 512 of 2048 bytes gives 0.25
                // rather than integer 0.
                downloadProgressView.setProgress(1f * currentSize / totalSize);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(url)) {
                // A starting download shows state 2 with an empty bar.
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0f);
            }
        }

        /**
         * Asks DownloadUtils for the current state on every call and registers this holder as a
         * listener for the template's download URL. It hides the progress view only at state 3,
         * and puts the check foreground on this item only when its template equals the fragment's
         * current one.
         */
        public void refreshCheckState() {
            int state = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            DownloadManager.addListener(mTemplate.getDownloadPath(), this);
            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
            if (mTemplate.equals(fragment.getCurrentTemplate())) {
                rootView.setForeground(adapter.checkDrawable);
            } else {
                rootView.setForeground(null);
            }
        }
    }
}
