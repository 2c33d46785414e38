/*
 * Shows template categories as one vertical list in which each category gets a title row followed
 * by a horizontal strip of template thumbnails, and lets the user pick a template from it. The
 * template data is loaded in the background into templateBean, which the list adapter, both row
 * holders and the title-row dialog all read, and bus events reload or redraw it. Tapping a
 * thumbnail either starts its download, with progress shown in the thumbnail's holder, or posts a
 * TemplateSelectEvent. The activity handles that event by opening TemplateActivity in select mode,
 * or by returning the template to the caller in change mode.
 */
package com.prisario.photoeditor.activity;

import bus.Subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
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
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;

import template.TemplateManager;
import events.TemplateRefreshEvent;
import events.TemplateSelectEvent;
import events.TemplateUpdateEvent;
import downloader.DownloadListener;
import downloader.DownloadListenerManager;
import bus.EventBus;

import resources.LayoutIds;
import app.resources.ResourceIds;
import resources.StringIds;

import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;

import com.lb.library.FileUtils;
import fileutil.ResourceUtil;

import decoration.GridSpacingItemDecoration;

import java.util.List;

public class TemplateListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Open modes read from the OPEN_TYPE extra; an intent without that extra is treated as
     * TYPE_SELECT.
     */
    public static final int TYPE_SELECT = 0;
    public static final int TYPE_CHANGE_SELECT = 1;
    private static final String OPEN_TYPE = "open_type";
    /**
     * 海报参数
     */
    private PosterParams posterParams;

    /**
     * Set once in bindView and checked again in onSelectedTemplate to decide between opening the
     * editor and returning a result.
     */
    private int openType;
    private DialogTemplateCategory dialogTemplateCategory;
    private DialogTemplateDownload dialogDownload;
    /**
     * Null until the first background load succeeds; while null the outer adapter reports zero
     * rows, so no holder reads it before then.
     */
    private TemplateBean templateBean;
    private RecyclerView recyclerView;
    private TemplateListAdapter templateListAdapter;

    /**
     * Starts the activity in change mode with no PosterParams; the chosen template comes back in
     * the result intent under "key_template".
     */
    public static void changeSelect(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TemplateListActivity.class);
        intent.putExtra(OPEN_TYPE, TYPE_CHANGE_SELECT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts no OPEN_TYPE extra, so the activity opens in TYPE_SELECT mode and reads these params in
     * bindView.
     */
    public static void openActivity(Activity activity, int requestCode, PosterParams params) {
        Intent intent = new Intent(activity, TemplateListActivity.class);
        intent.putExtra(PosterParams.TAG, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object args) {
        // The returned bean reaches onDataLoaded as its result argument.
        return TemplateManager.loadTemplateBean();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityTemplateList;
    }

    @Override
    protected void onDataLoaded(Object args, Object result) {
        // A null result keeps whatever bean was loaded before, so a failed reload leaves the list
        // as it was.
        if (result == null) return;
        templateBean = (TemplateBean) result;
        templateListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every registered download listener, including the TemplateHolders that registered
        // themselves in refreshCheckState.
        DownloadListenerManager.unregisterAll();
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        openType = getIntent().getIntExtra(OPEN_TYPE, TYPE_SELECT);
        // PosterParams are read only in select mode; in change mode posterParams stays null and
        // the change branch of onSelectedTemplate never touches it.
        if (openType == TYPE_SELECT) {
            posterParams = getIntent().getParcelableExtra(PosterParams.TAG);
        }
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(ResourceIds.btnCategory).setOnClickListener(this);
        recyclerView = findViewById(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        templateListAdapter = new TemplateListAdapter();
        recyclerView.setAdapter(templateListAdapter);
        // Starts the first data load; it must run after the adapter is set, because onDataLoaded
        // calls notifyDataSetChanged on that adapter.
        onTemplateUpdate(null);
        // Asks the manager for newer templates; a TemplateUpdateEvent reaching onTemplateUpdate
        // then reloads the list.
        TemplateManager.requestUpdate();
    }

    @Override
    public void onClick(View v) {
        // Only btnCategory uses this activity as its click listener, so every click here opens the
        // category screen.
        startActivity(new Intent(this, TemplateCategoryActivity.class));
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        loadData();
    }

    @Subscribe
    public void onTemplateRefresh(TemplateRefreshEvent event) {
        // Redraws the rows from the current bean without reloading it.
        templateListAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onSelectedTemplate(TemplateSelectEvent event) {
        // Counts the live TemplateActivity instances. In select mode a new editor opens only when
        // the count is zero, so a second select event while an editor is already open does
        // nothing.
        int activityCount = 0;
        List<Activity> list = AppContext.getInstance().getActivities();
        for (Activity l : list) {
            if (l instanceof TemplateActivity) activityCount++;//模板界面
        }
        if (openType == TYPE_SELECT && activityCount == 0) {
            // Stores the chosen template on posterParams and passes the resulting params on to the
            // editor.
            TemplateActivity.openActivity(this, 0, posterParams.setTemplate(event.getTemplate()));
        } else if (openType == TYPE_CHANGE_SELECT) {
            // Change mode sends the template back under "key_template" and closes this screen.
            Intent intent = new Intent();
            intent.putExtra("key_template", event.getTemplate());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Uses two rows per template type: even positions are title rows and odd positions are
     * thumbnail strips. For example, three types give six rows, and position 5 is the strip for
     * type index 2.
     */
    public class TemplateListAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            return position % 2 == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            if (templateBean == null) {
                return 0;
            }
            return templateBean.getTypes().size() * 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                return new TemplateTitleHolder(LayoutInflater.from(TemplateListActivity.this).inflate(LayoutIds.itemTemplateTitle, viewGroup, false));
            } else {
                return new TemplateTypeHolder(LayoutInflater.from(TemplateListActivity.this).inflate(LayoutIds.itemTemplateType, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((TemplateTitleHolder) holder).bind(position);
            } else {
                ((TemplateTypeHolder) holder).bind(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            // An empty payload falls through to the full two-argument bind. A non-empty payload
            // only refreshes the download state of strip rows; title rows ignore it.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (getItemViewType(position) == 1) {
                ((TemplateTypeHolder) holder).refreshCheckState();
            }
        }
    }

    private class TemplateTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TemplateBean.Type type;
        private TextView tvTitle;

        public TemplateTitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.tvTitle);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Integer division maps both rows of a pair to the same type, so positions 0 and 1
            // both read type 0.
            type = templateBean.getTypes().get(position / 2);
            tvTitle.setText(TemplateTypeLabels.getLabel(TemplateListActivity.this, type.getType()));

        }

        @Override
        public void onClick(View v) {
            // The category dialog is created once and reused; a tap while it is already showing is
            // ignored.
            if (dialogTemplateCategory == null) {
                dialogTemplateCategory = new DialogTemplateCategory(TemplateListActivity.this);
            }
            if (!dialogTemplateCategory.isShowing()) {
                dialogTemplateCategory.show(type, TemplateQuery.getTemplatesByType(templateBean, type.getType()));
            }
        }
    }

    private class TemplateTypeHolder extends RecyclerView.ViewHolder {
        private RecyclerView templateRecycler;
        private TemplateAdapter templateAdapter;
        private TemplateBean.Type type;

        public TemplateTypeHolder(View itemView) {
            super(itemView);
            templateRecycler = itemView.findViewById(ResourceIds.recyclerView);
            // The same 8dp value, converted to pixels, is passed for each spacing argument of the
            // decoration.
            int spanSize = DensityUtils.dpToPx(TemplateListActivity.this, 8.0F);
            templateRecycler.addItemDecoration(new GridSpacingItemDecoration(spanSize, true, false, spanSize, spanSize));
            templateRecycler.setLayoutManager(new LinearLayoutManager(TemplateListActivity.this, RecyclerView.HORIZONTAL, false));
            // Each strip keeps one adapter for the holder's whole life, and rebinding only swaps
            // its list through setTemplates.
            templateAdapter = new TemplateAdapter(TemplateListActivity.this);
            templateRecycler.setAdapter(templateAdapter);
        }

        public void bind(int position) {
            type = templateBean.getTypes().get(position / 2);
            // Filters the shared bean down to the templates of this row's type.
            templateAdapter.setTemplates(TemplateQuery.getTemplatesByType(templateBean, type.getType()));
        }

        public void refreshCheckState() {
            templateAdapter.notifyCheckChanged();
        }
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {
        private LayoutInflater inflater;
        private List<TemplateBean.Template> templates;

        public TemplateAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        /**
         * Sends the "check" payload so each visible thumbnail only re-reads its download state,
         * without reloading its preview image.
         */
        public void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // Templates stay null until setTemplates is first called, and the count is zero until
            // then.
            return templates == null ? 0 : templates.size();
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(LayoutIds.itemTemplate, parent, false));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position, List payloads) {
            // A non-empty payload, such as the "check" payload from notifyCheckChanged, takes the
            // light path and only refreshes the download state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        public void setTemplates(List<TemplateBean.Template> templates) {
            // Replaces the whole list and redraws every thumbnail in the strip.
            this.templates = templates;
            notifyDataSetChanged();
        }
    }

    /**
     * A holder is recycled across templates, so each download callback compares its path with the
     * current template's path and ignores events for any other template.
     */
    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private TemplateBean.Template mTemplate;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        public TemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(ResourceIds.ivPreview);
            downloadProgressView = itemView.findViewById(ResourceIds.downloadProgressView);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            this.mTemplate = template;
            ImageLoader.loadImage(TemplateListActivity.this, DownloadUrls.connectEditBaseUrl + mTemplate.getPreview(), ivPreview, 8);
            // Works out the download state from the download and save paths. State 3 is the only
            // state that hides the progress view, and taps in states 1 and 2 are ignored.
            int state = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // A template in state 3 whose unzip folder is missing is unzipped in the background
            // on bind; a tap before that ends unzips it itself.
            if (state == 3 && !FileUtils.exists(mTemplate.getUnzipPath())) {
                ResourceUtil.unzipAsync(mTemplate.getSavePath(), mTemplate.getUnzipPath(), (ResourceUtil.UnzipCallback) null);
            }
            // Also registers this holder as the listener for the newly bound template's download
            // path.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int state = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // Taps in states 1 and 2 are ignored. State 0 starts a download, and any other state
            // tries to select the template.
            if (state == 2 || state == 1) return;
            if (state == 0) {
                // When offline, a message is shown and the state stays at 0, so a later tap tries
                // again.
                if (!NetworkUtils.isConnected(TemplateListActivity.this)) {
                    AppStateNotifier.showMessage(TemplateListActivity.this, StringIds.networkUnavailable, 500);
                    return;
                }
                // The download dialog appears only when ActivityNavigator.enabled is set, but the
                // download below starts in either case.
                if (ActivityNavigator.enabled) {
                    dialogDownload = DialogTemplateDownload.create(mTemplate);
                    dialogDownload.show(getSupportFragmentManager(), dialogDownload.getTag());
                }
                // Shows state 1 straight away, before the first download callback arrives.
                downloadProgressView.setState(1);
                DownloadUtils.checkAppUpdateResumable(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
            } else {
                // The select event is posted only when checkUnzipped reports true; otherwise the
                // tap has no visible effect.
                boolean b = ResourceUtil.checkUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                if (b) {
                    EventBus.getInstance().post(new TemplateSelectEvent(mTemplate));
                }
            }
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            // Resets the progress to zero as soon as this template's download begins.
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(downloadPath)) return;
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        @Override
        public void onDownloadProgress(String downloadPath, long progress, long total) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(downloadPath)) return;
            downloadProgressView.setState(2);
            // Converts the byte counts to a fraction; for example, 512 of 2048 gives 0.25.
            downloadProgressView.setProgress((float) progress / total);
        }

        @Override
        public void onDownloadEnd(String downloadPath, int errorCode) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(downloadPath)) return;
            // Error code 2 resets the view to state 0 and shows the update dialog. Code 0 marks
            // the template as state 3 and unzips it right away. Every other code resets to state
            // 0, so the next tap starts the download again.
            if (errorCode == 2) {
                downloadProgressView.setState(0);
                DownloadUtils.showUpdateDialog(TemplateListActivity.this);
            } else if (errorCode == 0) {
                downloadProgressView.setState(3);
                ResourceUtil.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
            } else {
                downloadProgressView.setState(0);
            }
        }

        public void refreshCheckState() {
            // Re-reads the state from disk rather than trusting the view's last state, so a
            // download finished elsewhere shows correctly on the next bind or "check" refresh.
            int state = DownloadUtils.hashWithFixedPath(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            DownloadListenerManager.registerListener(mTemplate.getDownloadPath(), this);
            // Only state 3 hides the progress view; states 0 to 2 keep it visible so it can show
            // the download state and progress.
            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
        }
    }
}
