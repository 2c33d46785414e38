/*
 * Shows a list of bitmap pen styles, bundled or online, and lets the user pick one. Bundled
 * thumbnails load from assets. Online thumbnails load from a local folder or a remote URL,
 * depending on the state that DownloadUtils.hashWithFixedPath returns for the style. Tapping an
 * online style in state 0 starts a download, and the holder, registered as a DownloadListener,
 * moves its progress view through the download. Tapping a usable style reports it to
 * BitmapStyleListener and refreshes every highlight. The listener owns the selected style, and
 * each bound style is compared with it.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import downloader.DownloadListener;
import downloader.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.model.pen.BitmapPenStyle;
import com.lb.library.FileUtils;
import util.ResourceUtil;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.prisario.music.view.square.SquareFrameLayout;

import java.util.List;

import photo.editor.support.ImageLoader;
import photo.editor.support.StoragePaths;

public class DrawBitmapAdapter extends RecyclerView.Adapter<DrawBitmapAdapter.BitmapHolder> {

    private AppCompatActivity activity;
    private List<BitmapPenStyle> items;
    private BitmapStyleListener listener;
    /**
     * A rounded 2dp outline in the stroke color, shared as the foreground of the selected cell.
     */
    private GradientDrawable strokeDrawable;


    public DrawBitmapAdapter(AppCompatActivity activity, List<BitmapPenStyle> items, BitmapStyleListener listener) {
        this.activity = activity;
        // The list is kept by reference, so later changes to it only appear after a notify call.
        this.items = items;
        this.listener = listener;
        strokeDrawable = new GradientDrawable();
        strokeDrawable.setStroke(DensityUtils.dpToPx(activity, 2), ContextCompat.getColor(activity, ColorIds.strokeColor));
        strokeDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 4));
    }

    @Override
    public BitmapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BitmapHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.bitmapPenItem, parent, false));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BitmapHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BitmapHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list falls through to the full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A payload means only the check state needs refreshing.
            holder.refreshCheckState(position);
        }
    }

    public void notifyCheckChanged() {
        // The "check" payload makes every item rerun refreshCheckState, which also rereads its
        // download state.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * The holder keeps the style it last bound, so clicks and download callbacks act on the style
     * it currently shows.
     */
    class BitmapHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView thumb;
        private DownloadProgressView downloadProgressView;
        private BitmapPenStyle bitmapPenStyle;
        private SquareFrameLayout frameLayout;

        public BitmapHolder(@NonNull View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(ResourceIds.bitmapPenFrame);
            thumb = itemView.findViewById(ResourceIds.bitmapPenThumb);
            downloadProgressView = itemView.findViewById(ResourceIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The style is stored here because onClick, refreshCheckState and the download
            // callbacks all read it after binding.
            bitmapPenStyle = items.get(position);
            if (bitmapPenStyle.isOnline()) {
                // In state 3 the local icon is used when the style's folder exists.
                if (DownloadUtils.hashWithFixedPath(bitmapPenStyle.getId(), bitmapPenStyle.getGroup()) == 3) {
                    if(FileUtils.fileExists(bitmapPenStyle.getFolderName())) {
                        ImageLoader.displayIcon(activity, bitmapPenStyle.getFolderName().concat("/icon"), thumb, 5);
                    } else {
                        // When the folder is missing in state 3, the thumbnail falls back to the
                        // remote URL and the style is still marked ready for its group.
                        ImageLoader.displayUrl(activity, DownloadUrls.connectEditBaseUrl + bitmapPenStyle.getRelativePath(), thumb, 5);
                        ResourceUtil.markReady(bitmapPenStyle.getGroup(), bitmapPenStyle.getFolderName());
                    }
                } else {
                    // Every other state loads the thumbnail from the remote base URL plus the
                    // style's relative path.
                    ImageLoader.displayUrl(activity, DownloadUrls.connectEditBaseUrl + bitmapPenStyle.getRelativePath(), thumb, 5);
                }
            } else {
                // Bundled styles read their icon from the asset path prefix joined with the folder
                // name and "/icon".
                ImageLoader.displayIcon(activity, StoragePaths.assetPathPrefix.concat(bitmapPenStyle.getFolderName()).concat("/icon"), thumb, 5);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            if (bitmapPenStyle.isOnline()) {
                // The state decides the tap: 1 or 2 do nothing, 0 starts a download, and any other
                // state must also pass the ResourceUtil ready check before selection.
                int state = DownloadUtils.hashWithFixedPath(bitmapPenStyle.getId(), bitmapPenStyle.getGroup());
                if (state == 2 || state == 1) {
                    return;
                }
                if (state == 0) {
                    // A tap while offline shows the network error message and starts nothing.
                    if (!NetworkUtils.isNetworkConnected(activity)) {
                        AppStateNotifier.showMessage(activity, ResourceIds2.networkError, 500);
                        return;
                    }
                    // The progress view switches to state 1 at once, before any download callback
                    // arrives.
                    downloadProgressView.setState(1);
                    // This holder is passed as the download listener, so its callbacks compare ids
                    // to ignore events for a style it no longer shows.
                    DownloadUtils.checkAppUpdateResumable(bitmapPenStyle.getId(), bitmapPenStyle.getGroup(), true, this);
                    return;
                }
                if (!ResourceUtil.isReady(bitmapPenStyle.getGroup(), bitmapPenStyle.getFolderName())) {
                    return;
                }
            }
            // The selection is reported first, then every cell's highlight is refreshed, because
            // the previous selection may be at any position.
            listener.onBitmapStyleSelected(bitmapPenStyle);
            notifyCheckChanged();

        }

        @Override
        public void onDownloadStart(String id) {
            // A recycled holder can receive events for a style it showed earlier, and the id check
            // drops those.
            if (bitmapPenStyle == null || bitmapPenStyle.getId() == null
                    || !bitmapPenStyle.getId().equals(id)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        @Override
        public void onDownloadProgress(String id, long currentPosition, long totalLength) {
            if (bitmapPenStyle == null || bitmapPenStyle.getId() == null
                    || !bitmapPenStyle.getId().equals(id)) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is the fraction of bytes received; 250 of 1000 gives 0.25.
            downloadProgressView.setProgress((float) currentPosition / totalLength);
        }

        @Override
        public void onDownloadEnd(String id, int hashCode) {
            if (bitmapPenStyle == null || bitmapPenStyle.getId() == null
                    || !bitmapPenStyle.getId().equals(id)) {
                return;
            }
            // End code 2 resets the view and shows the update dialog. Code 0 sets state 3 and
            // marks the style ready. Any other code resets the view to state 0.
            if (hashCode == 2) {
                downloadProgressView.setState(0);
                DownloadUtils.showUpdateDialog(activity);
            } else if (hashCode == 0) {
                downloadProgressView.setState(3);
                ResourceUtil.markReady(bitmapPenStyle.getGroup(), bitmapPenStyle.getFolderName());
            } else {
                downloadProgressView.setState(0);
            }
        }

        public void refreshCheckState(int position) {
            if (bitmapPenStyle.isOnline()) {
                int state = DownloadUtils.hashWithFixedPath(bitmapPenStyle.getId(), bitmapPenStyle.getGroup());
                downloadProgressView.setState(state);
                // The holder registers for this style's download events on every bind and every
                // payload refresh.
                DownloadManager.registerListener(bitmapPenStyle.getId(), this);
                // State 3 hides the progress view, and any other state keeps it visible.
                if ( state == 3) {
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            } else {
                // Bundled styles never download, so their progress view stays hidden.
                downloadProgressView.setVisibility(View.GONE);
            }
            // The outline is drawn when this style equals the listener's selection under equals; a
            // null selection leaves every cell plain.
            if (bitmapPenStyle.equals(listener.getSelectedBitmapStyle())) {
                frameLayout.setForeground(strokeDrawable);
            } else {
                frameLayout.setForeground(null);
            }
        }

    }

    /**
     * The host stores the chosen style and returns it for highlight comparison.
     */
    public interface BitmapStyleListener {

        void onBitmapStyleSelected(BitmapPenStyle optionsInfo);

        BitmapPenStyle getSelectedBitmapStyle();

    }

}
