/*
 * Lists the frames of one category in a three-column grid inside a bottom sheet half the screen
 * high, where the user picks or downloads them. show stores the frame in use, sets the title,
 * resets scrolling and hands the list to FrameAdapter, which binds each FrameHolder; the grid has
 * content only after show. Each holder reads its frame's download state when bound, registers for
 * that download's callbacks and updates its progress view. Picking a frame closes the sheet and
 * posts a SelectedFrameEvent; every finished download posts a FrameRefreshEvent.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.NetworkUtils;
import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.view.editor.frame.FrameHelper;

import java.util.List;

import bus.EventBus;
import decoration.SpaceItemDecoration;
import downloader.DownloadListener;
import downloader.DownloadManager;
import event.FrameRefreshEvent;
import event.SelectedFrameEvent;
import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;
import res.Ids;
import res.Layouts;
import res.Strings;
import util.ResourceUtil;

/**
 * A bottom sheet with all frames of one frame category in a three-column grid. A frame that is
 * ready (built in, or downloaded and unpacked) is picked by a tap: the sheet closes and posts a
 * SelectedFrameEvent. Other frames download on a tap; when a download ends the sheet posts a
 * FrameRefreshEvent so the frame lists behind it show the new state. The selected frame is
 * outlined.
 */
public class DialogFrameCategory extends BaseBottomSheetDialog implements View.OnClickListener {
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private FrameAdapter frameAdapter;
    /**
     * The frame outlined in the grid. Every bind reads it, so it must be set before the adapter is
     * refreshed.
     */
    private FrameBean.Frame selectedFrame;

    public DialogFrameCategory(Context context) {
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
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 8)));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        frameAdapter = new FrameAdapter(mActivity);
        recyclerView.setAdapter(frameAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon uses this listener, so any click here closes the sheet.
        dismiss();
    }

    @Override
    protected int getHeight() {
        // Half the screen height, e.g. 1200px on a screen 2400px tall.
        return DisplayUtils.getScreenHeight(mActivity) / 2;
    }

    @Override
    protected int getBackgroundRadius() {
        return DensityUtils.dp2px(mActivity, 16);
    }

    /**
     * Shows the frames of one category; selected is the frame in use (null for none).
     */
    public void show(FrameBean.Frame selected, FrameBean.Type type, List<FrameBean.Frame> frames) {
        // Stored before setFrames so the holders bound by the refresh outline the right frame.
        selectedFrame = selected;
        tvTitle.setText(TemplateTypeLabels.getLabel(mActivity, type.getType()));
        // Each opening starts at the top, whatever category was scrolled before.
        recyclerView.scrollToPosition(0);
        frameAdapter.setFrames(frames);
        super.show();
    }

    private void select(FrameBean.Frame frame) {
        // Closes before posting, so the sheet is gone by the time subscribers react to the event.
        dismiss();
        EventBus.getInstance().post(new SelectedFrameEvent(frame));
    }

    /**
     * One grid tile, which is also the download listener for its frame. frame is replaced on each
     * rebind, which is why every callback compares the path with the current frame.
     */
    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final ImageView ivPreview;
        private final DownloadProgressView downloadProgressView;
        private FrameBean.Frame frame;

        FrameHolder(View view) {
            super(view);
            ivPreview = view.findViewById(Ids.iv_preview);
            downloadProgressView = view.findViewById(Ids.download_progress_view);
            view.setOnClickListener(this);
        }

        void bind(FrameBean.Frame frame) {
            this.frame = frame;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // Square tiles: a third of the screen less the gaps.
            params.width = (DisplayUtils.getScreenWidth(mActivity) - DensityUtils.dp2px(mActivity, 48F)) / 3;
            params.height = params.width;
            ivPreview.setLayoutParams(params);
            // The preview url is the resource server base plus the frame's relative preview path.
            ImageLoader.loadImage(mActivity, DownloadUrls.connectEditBaseUrl + frame.getPreview(), ivPreview, 8);
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Built-in frames need no download, so a tap selects them at once.
            if (FrameHelper.isResourceFrame(frame)) {
                select(frame);
                return;
            }
            // The state is derived from the remote path and the local save path. States 1 and 2
            // ignore the tap, state 3 unpacks if needed and then selects, and any other value
            // starts a download.
            int state = DownloadUtils.hashWithFixedPath(frame.getDownloadPath(), frame.getSavePath());
            if (state == 1 || state == 2) {
                return;
            }
            if (state == 3) {
                // Selects only when ensureUnzipped returns true; a false result leaves the sheet
                // open with nothing chosen.
                if (ResourceUtil.ensureUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                    select(frame);
                }
                return;
            }
            if (!NetworkUtils.isConnected(mActivity)) {
                // With no network, shows a short notice and does not start the download.
                AppStateNotifier.show(mActivity, Strings.no_network, 500);
                return;
            }
            // The progress view is set to state 1 before the request so the tile reacts at once;
            // this holder receives the download's callbacks.
            downloadProgressView.setState(1);
            DownloadUtils.checkAppUpdateResumable(frame.getDownloadPath(), frame.getSavePath(), true, this);
        }

        @Override
        public void onDownloadStart(String path) {
            if (frame != null && path.equals(frame.getDownloadPath())) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String path, long current, long total) {
            if (frame != null && path.equals(frame.getDownloadPath())) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress((float) current / total);
            }
        }

        @Override
        public void onDownloadEnd(String path, int result) {
            if (frame == null || !path.equals(frame.getDownloadPath())) {
                return;
            }
            // Result 2 resets the tile and shows the update dialog. Result 0 hides the progress
            // and unpacks the zip. Any other result only resets the tile.
            if (result == 2) {
                downloadProgressView.setState(0);
                DownloadUtils.showUpdateDialog(mActivity);
            } else if (result == 0) {
                downloadProgressView.setState(3);
                downloadProgressView.setVisibility(View.GONE);
                ResourceUtil.unzip(frame.getSavePath(), frame.getUnzipPath());
            } else {
                downloadProgressView.setState(0);
            }
            // Posted after every finished download of this frame, whatever the result, so other
            // frame lists can refresh their state.
            EventBus.getInstance().post(new FrameRefreshEvent(frame));
        }

        void refreshCheckState() {
            if (FrameHelper.isResourceFrame(frame)) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                // Re-reads the state on each bind and binds this holder to the frame's download,
                // so callbacks for that download reach whichever tile now shows it.
                int state = DownloadUtils.hashWithFixedPath(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                DownloadManager.bindListener(frame.getDownloadPath(), this);
                // State 3 hides the progress view; other states keep it visible.
                downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            }
            // equals on the frame decides the outline and the 0.6 dim of the chosen tile; a null
            // selectedFrame marks no tile.
            itemView.setSelected(frame.equals(selectedFrame));
            ivPreview.setAlpha(frame.equals(selectedFrame) ? 0.6f : 1f);
        }
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {
        private final LayoutInflater inflater;
        private List<FrameBean.Frame> frames;

        FrameAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        /**
         * The list is held as given, not copied; notifyDataSetChanged rebinds every visible tile.
         */
        void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(Layouts.dialog_template_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        @Override
        public int getItemCount() {
            return frames == null ? 0 : frames.size();
        }
    }
}
