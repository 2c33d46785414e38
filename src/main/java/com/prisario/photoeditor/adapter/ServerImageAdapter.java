/*
 * Feeds a RecyclerView of picture choices: a fixed "none" tile at position 0, a custom-picture
 * tile at position 1, then one item per entry of the ServerImageManager list, each either a
 * separator line or a downloadable server image. Server image tiles read a download state from
 * DownloadUtils, start a resumable download on click, listen to DownloadManager for progress, and
 * unzip a finished archive before the item can be chosen. Selection is owned by the
 * ServerImageCallback: the adapter only asks it which tile is checked and reports clicks back to
 * it. A "check" payload rebinds only the highlight and download state, without reloading
 * thumbnails.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.LastDownloadRecord;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lb.library.MainHandler;
import com.lb.library.NetworkUtils;

import java.util.List;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import resources.StringIds;

import photo.editor.support.ImageLoader;
import support.ServerImageManager;

import com.lb.library.FileUtils;
import util.ResourceUtil;

import downloader.DownloadListener;
import downloader.DownloadManager;

/**
 * Maps adapter position p to the server list as p - 2 for every p of 2 or more; with 5 server
 * images there are 7 items, and position 2 shows index 0.
 */
public class ServerImageAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    /**
     * Obtained once from ServerImageManager in the constructor and never fetched again; every
     * holder indexes into this same reference.
     */
    private List serverImages;
    private ServerImageCallback callback;
    /**
     * One stroke-only rounded rectangle, 2 dp wide with 8 dp corners, shared as the highlight
     * foreground by every holder type.
     */
    private GradientDrawable checkForeground;

    public ServerImageAdapter(AppCompatActivity activity, ServerImageCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.serverImages = ServerImageManager.getInstance().getImages();
        checkForeground = new GradientDrawable();
        int cornerRadius = DensityUtils.dp(activity, 8);
        checkForeground.setStroke(DensityUtils.dp(activity, 2), ContextCompat.getColor(activity, ColorIds.colorSelected));
        checkForeground.setCornerRadius(cornerRadius);
    }

    @Override
    public int getItemCount() {
        // The two leading tiles are always present, so an empty server list still gives a count of
        // 2.
        return 2 + serverImages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 0 for the none tile, 1 for the custom tile, 2 for a separator line and 3 for a
        // server image; onCreateViewHolder and both bind methods must agree on these numbers.
        if (position == 0) return 0;
        if (position == 1) return 1;
        ServerImage image = (ServerImage) serverImages.get(position - 2);
        return image.isLine() ? 2 : 3;
    }

    public void refreshAllCheckStates() {
        // Any non-empty payload list goes to the partial bind below; the "check" value itself is
        // never inspected.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are cast by view type, so the type returned for a position must match the holder
        // created for it.
        if (getItemViewType(position) == 0) {
            ((NullHolder) holder).bind(position);
        } else if (getItemViewType(position) == 1) {
            ((CustomImageHolder) holder).bind(position);
        } else if (getItemViewType(position) == 2) {
            // line
        } else {
            ((ServerImageHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NullHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemServerImageNone, parent, false));
        } else if (viewType == 1) {
            return new CustomImageHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemServerImageCustom, parent, false));
        } else if (viewType == 2) {
            return new LineHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemServerImageLine, parent, false));
        }
        return new ServerImageHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemServerImage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full rebind; the base class forwards it to the
        // two-argument onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        if (getItemViewType(position) == 0) {
            ((NullHolder) holder).refreshCheckState();
        } else if (getItemViewType(position) == 1) {
            ((CustomImageHolder) holder).refreshCheckState();
        } else if (getItemViewType(position) == 2) {
            // line
        } else {
            ((ServerImageHolder) holder).refreshCheckState();
        }
    }

    /**
     * Holder for one downloadable image that also serves as its DownloadListener; each callback
     * compares paths because a recycled holder may be showing a different image by the time the
     * event arrives.
     */
    class ServerImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private DownloadProgressView downloadProgressView;
        private ServerImage serverImage;
        private ImageView thumb;

        public ServerImageHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResourceIds.thumb);
            downloadProgressView = itemView.findViewById(ResourceIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Replaced on every bind; the listener callbacks compare against this field, not
            // against the image that was bound when the download started.
            serverImage = (ServerImage) serverImages.get(position - 2);
            int hash = DownloadUtils.hashWithFixedPath(serverImage.getDownloadPath(), serverImage.getSavePath());
            // In state 3 the tile prefers the "thumb" file inside the unzip folder; if that folder
            // is missing it shows the remote thumbnail and unzips in the background, and because
            // the unzip callback is empty the local file appears only on a later bind.
            if (hash == 3) {
                if (FileUtils.exists(serverImage.getUnzipPath())) {
                    ImageLoader.loadRoundedLocal(activity, serverImage.getUnzipPath().concat("/thumb"), thumb, 5);
                } else {
                    ImageLoader.loadRounded(activity, serverImage.getThumb(), thumb, 5);
                    ResourceUtil.unzipAsync(serverImage.getSavePath(), serverImage.getUnzipPath(), new ResourceUtil.UnzipCallback() {
                        @Override
                        public void onFinish() {
                        }
                    });
                }
            } else {
                ImageLoader.loadRounded(activity, serverImage.getThumb(), thumb, 5);
            }
            // Sets the progress state, the listener registration and the highlight; the partial
            // bind path runs only this step.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Read at click time rather than at bind, since earlier items may have moved this one.
            int position = getAdapterPosition();
            int hash = DownloadUtils.hashWithFixedPath(serverImage.getDownloadPath(), serverImage.getSavePath());
            // states 1 and 2: a download is already running
            if (hash == 2 || hash == 1) {
                return;
            } else if (hash == 0) {
                // Checked before the progress view changes, so an offline click leaves the tile in
                // state 0.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    AppStateNotifier.showMessage(activity, StringIds.networkUnavailable, 500);
                    return;
                }
                // Switched to state 1 before the download call, so a second click during startup
                // hits the early return above.
                downloadProgressView.setState(1);
                DownloadUtils.checkAppUpdateResumable(serverImage.getDownloadPath(), serverImage.getSavePath(), true, this);
                return;
            } else if (ResourceUtil.isReady(serverImage.getSavePath(), serverImage.getUnzipPath())) {
                callback.onItemClick(position, serverImage);
            }
        }

        @Override
        public void onDownloadEnd(String downloadPath, int errorCode) {
            if (serverImage == null || serverImage.getDownloadPath() == null || !serverImage.getDownloadPath().equals(downloadPath))
                return;
            // Error code 2 resets the tile and also opens the update dialog, unlike the plain
            // reset for other failures.
            if (errorCode == 2) {
                downloadProgressView.setState(0);
                DownloadUtils.showUpdateDialog(activity);
            } else if (errorCode == 0) {//下载成功
                downloadProgressView.setState(3);
                // Captured because the holder may be rebound to another image before the
                // background unzip ends.
                final ServerImage downloadedImage = serverImage;
                ResourceUtil.unzipAsync(serverImage.getSavePath(), serverImage.getUnzipPath(), new ResourceUtil.UnzipCallback() {
                    @Override
                    public void onFinish() {
                        // Selection after unzipping happens only for a path held in
                        // LastDownloadRecord; any other finished download is just shown as ready.
                        if (LastDownloadRecord.getInstance().isRecorded(downloadPath)) {
                            // The unzip callback is not assumed to run on the main thread, so the
                            // selection is posted to it.
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The position is looked up from the downloaded image when the
                                    // runnable runs, so a rebound or detached holder does not matter.
                                    int index = serverImages.indexOf(downloadedImage);
                                    if (index < 0) return;
                                    // Adds back the 2 leading tiles to turn the list index into an
                                    // adapter position.
                                    callback.onItemClick(index + 2, downloadedImage);
                                }
                            });
                        }
                    }
                });
            } else {// 下载失败
                downloadProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(String downloadPath, long finished, long total) {
            if (serverImage == null || serverImage.getDownloadPath() == null || !serverImage.getDownloadPath().equals(downloadPath))
                return;
            downloadProgressView.setState(2);
            // Float division gives a fraction, so 512 of 2048 bytes yields 0.25; a total of 0 does
            // not throw but yields NaN or infinity.
            downloadProgressView.setProgress(finished / (float) total);
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            if (serverImage == null || serverImage.getDownloadPath() == null || !serverImage.getDownloadPath().equals(downloadPath))
                return;
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        public void refreshCheckState() {
            int hash = DownloadUtils.hashWithFixedPath(serverImage.getDownloadPath(), serverImage.getSavePath());
            downloadProgressView.setState(hash);
            // Runs on every bind and every "check" refresh, so the holder is registered for the
            // image it currently shows.
            DownloadManager.addListener(serverImage.getDownloadPath(), this);
            if (hash == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }

            // The check uses equals against the callback's selection, so a null selection leaves
            // every server tile unhighlighted.
            if (serverImage.equals(callback.getSelectedImage())) {
                ((FrameLayout) itemView).setForeground(checkForeground);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    /**
     * Tile at position 0; clicking it reports position 0 with a null image.
     */
    class NullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;

        public NullHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(ResourceIds.icon);
            itemView.setOnClickListener(this);
            GradientDrawable background = new GradientDrawable();
            background.setColor(ContextCompat.getColor(activity, ColorIds.colorPlaceholder));
            background.setCornerRadius(DensityUtils.dp(activity, 5));
            icon.setBackground(background);
            icon.setColorFilter(ContextCompat.getColor(activity, ColorIds.colorIcon));
        }

        public void bind(int position) {
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            callback.onItemClick(position, null);
        }

        public void refreshCheckState() {
            // The highlight follows only isNoneChecked and ignores the server image selection.
            if (callback.isNoneChecked()) {
                ((FrameLayout) itemView).setForeground(checkForeground);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    /**
     * Tile at position 1, which shows the user's own picture once the callback returns a path for
     * it.
     */
    class CustomImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private GradientDrawable maskDrawable;
        private ImageView thumb;

        public CustomImageHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResourceIds.thumb);
            icon = itemView.findViewById(ResourceIds.icon);
            itemView.setOnClickListener(this);
            GradientDrawable background = new GradientDrawable();
            background.setColor(ContextCompat.getColor(activity, ColorIds.colorPlaceholder));
            background.setCornerRadius(DensityUtils.dp(activity, 5));
            thumb.setBackground(background);
            icon.setColorFilter(ContextCompat.getColor(activity, ColorIds.colorIcon));
            maskDrawable = new GradientDrawable();
            // Placeholder colour at alpha 200 of 255, placed behind the icon so the icon stays
            // readable over a loaded picture.
            maskDrawable.setColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(activity, ColorIds.colorPlaceholder), 200));
            maskDrawable.setCornerRadius(DensityUtils.dp(activity, 5));
        }

        public void bind(int position) {
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Like the none tile it passes a null image, so the position (1 here, 0 there) is the
            // only argument that tells the two clicks apart.
            callback.onItemClick(position, null);
        }

        public void refreshCheckState() {
            // A null or empty path clears both the picture and the mask.
            if (TextUtils.isEmpty(callback.getCustomImagePath())) {
                thumb.setImageDrawable(null);
                icon.setBackground(null);
            } else {
                ImageLoader.loadRoundedLocal(activity, callback.getCustomImagePath(), thumb, 5);
                icon.setBackground(maskDrawable);
            }
            if (callback.isCustomChecked()) {
                ((FrameLayout) itemView).setForeground(checkForeground);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    /**
     * Separator drawn as a 1 dp rounded bar in the icon colour; it takes no clicks and needs no
     * per-position binding.
     */
    class LineHolder extends RecyclerView.ViewHolder {
        private View lineView;

        public LineHolder(@NonNull View itemView) {
            super(itemView);
            lineView = itemView.findViewById(ResourceIds.line);
            GradientDrawable background = new GradientDrawable();
            int cornerRadius = DensityUtils.dp(activity, 1);
            background.setColor(ContextCompat.getColor(activity, ColorIds.colorIcon));
            background.setCornerRadius(cornerRadius);
            lineView.setBackground(background);
        }
    }

    /**
     * Implemented by the host, which holds all selection state; the adapter queries it on every
     * bind and refresh.
     */
    public interface ServerImageCallback {
        String getCustomImagePath();

        ServerImage getSelectedImage();

        /**
         * position is the adapter position, and serverImage is null for the none and custom tiles.
         */
        void onItemClick(int position, ServerImage serverImage);

        boolean isNoneChecked();

        boolean isCustomChecked();
    }
}
