/*
 * Lays out frames from a FrameBean as alternating rows: for each frame type, a title row followed
 * by a row holding a horizontal list of that type's frames. Each frame row owns its own nested
 * FrameItemAdapter. Its cells are FrameHolders that show a preview, track download state and
 * report clicks to the FrameListener, which also holds the selected frame. Downloadable frames go
 * through download and unzip before they can be selected, while built-in resource frames and the
 * optional "no frame" entry, represented as null, are selected at once. refreshChecked pushes a
 * "check" payload through the outer rows into each nested adapter, so only highlights and download
 * states are refreshed.
 */
package com.prisario.photoeditor.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.DialogFrameCategory;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.model.download.LastDownloadRecord;
import com.prisario.photoeditor.view.editor.frame.FrameHelper;
import com.lb.library.AppStateNotifier;
import com.lb.library.CollectionUtils;
import com.lb.library.DensityUtils;
import com.lb.library.MainHandler;
import com.lb.library.NetworkUtils;

import java.util.List;

import decoration.GridSpacingItemDecoration;
import downloader.DownloadListener;
import downloader.DownloadManager;
import com.lb.library.FileUtils;
import fileutil.ResourceUtil;
import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;
import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

public class FrameListAdapter extends RecyclerView.Adapter {
    /**
     * Created on the first title click and reused afterwards.
     */
    private DialogFrameCategory categoryDialog;
    /**
     * Null until setFrameBean is called, which leaves the list empty.
     */
    private FrameBean frameBean;
    private DialogFrameDownload downloadDialog;
    private FrameListener listener;
    /**
     * One drawable, loaded once, used as the foreground of whichever cell is selected.
     */
    private Drawable checkedForeground;
    private AppCompatActivity activity;

    public FrameListAdapter(AppCompatActivity activity, FrameListener listener) {
        this.activity = activity;
        this.listener = listener;
        checkedForeground = ContextCompat.getDrawable(activity, DrawableValueIds.frameCheckedForeground);

    }

    @Override
    public int getItemCount() {
        // Two rows per type: 3 types give 6 rows.
        return frameBean == null ? 0 : (frameBean.getTypes().size() * 2);
    }

    // even positions show a type title, odd positions the frames of that type
    @Override
    public int getItemViewType(int position) {
        return (position % 2 == 0) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            FrameTitleHolder holder = (FrameTitleHolder) viewHolder;
            holder.bind(position);
        } else {
            FrameTypeHolder holder = (FrameTypeHolder) viewHolder;
            holder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new FrameTitleHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.frameTitleItem, parent, false));
        } else {
            return new FrameTypeHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.frameTypeItem, parent, false));
        }
    }

    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Replaces the whole data set, so every row, and with it every nested list, is rebuilt.
     */
    public void setFrameBean(FrameBean frameBean) {
        this.frameBean = frameBean;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            // Title rows ignore the "check" payload, since they show no selection; frame rows pass
            // it on to their nested adapter without rebinding the frame list.
            if (getItemViewType(position) == 1) {
                FrameTypeHolder holder = (FrameTypeHolder) viewHolder;
                holder.refreshCheckState();
            }
        }
    }

    private class FrameTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameBean.Type type;
        private TextView tvTitle;

        public FrameTitleHolder(View view) {
            super(view);
            this.tvTitle = view.findViewById(ResourceIds.titleText);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            // Position / 2 maps the row back to its type: rows 4 and 5 both belong to type index
            // 2.
            type = frameBean.getTypes().get(position / 2);
            tvTitle.setText(TemplateTypeLabels.getLabel(activity, type.getType()));
        }

        @Override
        public void onClick(View view) {
            // The single dialog instance is reused and never stacked: a click while it is showing
            // does nothing.
            if (categoryDialog == null) {
                categoryDialog = new DialogFrameCategory(activity);
            }
            if (!categoryDialog.isShowing()) {
                // The dialog receives the current selection and this type's frames as filtered by
                // FrameHelper.
                categoryDialog.show(listener.getSelectedFrame(), type,
                        FrameHelper.filterFramesByType(frameBean, type.getType()));
            }
        }
    }

    private class FrameTypeHolder extends RecyclerView.ViewHolder {
        private FrameBean.Type type;
        private RecyclerView recyclerView;
        private FrameItemAdapter adapter;

        /**
         * The nested list, its spacing and its adapter are set up once per holder; bind only swaps
         * the frames, so recycled rows keep their RecyclerView.
         */
        public FrameTypeHolder(View view) {
            super(view);
            this.recyclerView = view.findViewById(ResourceIds.recyclerView);
            // 8 dp converted to pixels for the current density, used for every gap passed to the
            // decoration.
            int itemSpace = DensityUtils.dp2px(activity, 8.0f);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(itemSpace, true, false, itemSpace, itemSpace));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            adapter = new FrameItemAdapter(activity);
            recyclerView.setAdapter(adapter);
        }

        public void bind(int position) {
            type = frameBean.getTypes().get(position / 2);
            // Only the first type's row, position 1, is allowed the "no frame" placeholder.
            adapter.setFrames(FrameHelper.filterFramesByType(frameBean, type.getType()), position == 1);
        }

        public void refreshCheckState() {
            adapter.refreshChecked();
        }
    }

    private class FrameItemAdapter extends RecyclerView.Adapter {
        private List<FrameBean.Frame> frames;
        private LayoutInflater inflater;
        /**
         * True only for the first type's row; the placeholder also needs the config not to hide
         * the none frame.
         */
        private boolean hasPlaceholder;

        public FrameItemAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // Adds one slot for the placeholder, e.g. 5 frames become 6 items.
            return (!ActivityNavigator.getConfig().getFrameOptions().isNoneFrameHidden() && hasPlaceholder)
                    ? CollectionUtils.size(frames) + 1 : CollectionUtils.size(frames);
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(PrimaryResourceIds.frameItem, parent, false));
        }

        public void refreshChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        /**
         * Both values change together and the list is fully rebound, since the placeholder shifts
         * every index by one.
         */
        public void setFrames(List<FrameBean.Frame> frames, boolean hasPlaceholder) {
            this.frames = frames;
            this.hasPlaceholder = hasPlaceholder;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFrame((FrameHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindFrameWithPayloads((FrameHolder) holder, position, payloads);
        }

        public void bindFrame(FrameHolder holder, int position) {
            // with a placeholder, position 0 is the "no frame" entry
            if (!ActivityNavigator.getConfig().getFrameOptions().isNoneFrameHidden() && hasPlaceholder) {
                // Positions shift by one after the placeholder: position 0 binds null, position 3
                // binds frames.get(2).
                holder.bind(position == 0 ? null : frames.get(position - 1));
            } else {
                holder.bind(frames.get(position));
            }
        }

        public void bindFrameWithPayloads(FrameHolder holder, int position, List payloads) {
            // Empty payloads fall back to the full bind; a "check" payload only refreshes
            // selection and download state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }
    }

    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        /**
         * Null stands for the "no frame" entry throughout this holder.
         */
        private FrameBean.Frame frame;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        public FrameHolder(View view) {
            super(view);
            ivPreview = view.findViewById(ResourceIds.previewImage);
            downloadProgressView = view.findViewById(ResourceIds.downloadProgress);
            view.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            // The placeholder shows a tinted, centered icon on its own background; the loader is
            // cleared on this recycled view before the icon is set.
            if (frame == null) {
                itemView.setBackground(ContextCompat.getDrawable(activity, DrawableValueIds.frameNoneBackground));
                ivPreview.setColorFilter(ContextCompat.getColor(activity, ColorIds.normalColor));
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, ivPreview);
                ivPreview.setImageResource(DrawableValueIds.frameNoneIcon);
            } else {
                // Every visual change of the placeholder branch is undone here, because a recycled
                // cell may have been the placeholder before.
                itemView.setBackground(null);
                ivPreview.setColorFilter(null);
                ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Previews come from the edit base URL plus the frame's preview path, whether or
                // not the frame itself is downloaded.
                ImageLoader.load(activity, DownloadUrls.connectEditBaseUrl + frame.getPreview(), ivPreview);
                if (!FrameHelper.isResourceFrame(frame)) {
                    int state = DownloadUtils.hashWithFixedPath(frame.getDownloadPath(), frame.getSavePath());
                    // A downloaded archive whose unzip folder is missing is extracted again, in
                    // the background.
                    if (state == 3 && !FileUtils.exists(frame.getUnzipPath())) {
                        ResourceUtil.unzipAsync(frame.getSavePath(), frame.getUnzipPath(), (ResourceUtil.UnzipCallback) null);
                    }
                }
            }
            // Runs on every bind, so highlight, progress state and listener registration always
            // match the new frame.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The none entry and built-in resource frames need no download and are selected at
            // once.
            if (frame == null || FrameHelper.isResourceFrame(frame)) {
                listener.onFrameSelected(frame);
                return;
            }
            // download state: 0 not downloaded, 1 queued, 2 downloading, 3 downloaded
            int state = DownloadUtils.hashWithFixedPath(frame.getDownloadPath(), frame.getSavePath());
            // Queued or running downloads swallow the click.
            if (state == 2)
                return;
            if (state == 1)
                return;
            if (state == 0) {
                if (!NetworkUtils.isConnected(activity)) {
                    AppStateNotifier.show(activity, ResourceIds2.networkError, 500);
                    return;
                }
                // When ActivityNavigator.enabled is set, a download dialog is also shown; the
                // download starts either way.
                if (ActivityNavigator.enabled) {
                    downloadDialog = DialogFrameDownload.create(frame);
                    downloadDialog.show(activity.getSupportFragmentManager(), downloadDialog.getTag());
                }
                // The cell shows queued before the request is made; the callbacks then advance it.
                downloadProgressView.setState(1);
                DownloadUtils.checkAppUpdateResumable(frame.getDownloadPath(), frame.getSavePath(), true, this);
            } else if (ResourceUtil.ensureUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                listener.onFrameSelected(frame);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            // Callbacks are matched on the bound frame's download path, so events for a frame this
            // cell no longer shows change nothing.
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadEnd(String url, int code) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                // Code 2 resets the cell and shows the update dialog; code 0 marks it downloaded
                // and unzips in the background; any other code resets it so the user can retry.
                if (code == 2) {
                    downloadProgressView.setState(0);
                    DownloadUtils.showUpdateDialog(activity);
                } else if (code == 0) {
                    downloadProgressView.setState(3);
                    final FrameBean.Frame downloadedFrame = frame;
                    ResourceUtil.unzipAsync(frame.getSavePath(), frame.getUnzipPath(), new ResourceUtil.FrameDownloadCallback() {
                        @Override
                        public void onComplete() {
                            // Selection after unzip happens only inside a BaseEditorActivity and
                            // only for a URL that LastDownloadRecord has recorded, posted to the
                            // main handler so the listener runs there.
                            if (activity instanceof BaseEditorActivity 
									&& LastDownloadRecord.getInstance().isRecorded(url)) {
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFrameSelected(downloadedFrame);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long current, long total) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                // Fraction done, e.g. current 300 of total 1200 gives 0.25.
                downloadProgressView.setProgress((float) current / total);
            }
        }

        /**
         * Called from bind and for the "check" payload; it sets the download state, the progress
         * visibility and the checked foreground.
         */
        public void refreshCheckState() {
            if (frame == null) {
                downloadProgressView.setVisibility(View.GONE);
                // The none entry is checked when nothing is selected.
                if (listener.getSelectedFrame() == null) {
                    ((FrameLayout) itemView).setForeground(checkedForeground);
                } else {
                    ((FrameLayout) itemView).setForeground(null);
                }
                return;
            }
            if (FrameHelper.isResourceFrame(frame)) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                // Registering with DownloadManager again on each refresh keeps this cell receiving
                // callbacks for the frame it now shows.
                int state = DownloadUtils.hashWithFixedPath(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                DownloadManager.addListener(frame.getDownloadPath(), this);
                // The progress view is hidden once downloaded (3) and visible in states 0 to 2.
                if (state == 3) {
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            }
            // The cast needs the item layout's root to be a FrameLayout, which carries the
            // foreground.
            if (frame.equals(listener.getSelectedFrame())) {
                ((FrameLayout) itemView).setForeground(checkedForeground);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    /**
     * Holds the frame selection; null as the selected frame means the none entry.
     */
    public interface FrameListener {
        void onFrameSelected(FrameBean.Frame frame);

        FrameBean.Frame getSelectedFrame();
    }
}
