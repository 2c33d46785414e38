/*
 * Shows one tab's watermarks in a grid and turns a tap into a selection or a download. All shared
 * state lives in the WatermarkPagerAdapter it is given. A watermark counts as downloaded when its
 * save directory exists. It counts as downloading while WatermarkDownloader reports its file name
 * as busy. Selecting one updates the pager's watermark and tab and tells the listener. It then
 * redraws both the previously selected tab and this tab, so each grid shows the change.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppStateNotifier;
import com.lb.library.FileUtils;
import com.lb.library.NetworkUtils;
import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkDownloader;

import java.util.List;

import photo.editor.support.ImageLoader;
import photo.selfie.camera.makeup.beauty.R;
import resource.WatermarkFiles;

/**
 * The watermarks of one tab. A tap on a downloaded watermark puts it on; one not downloaded yet
 * is downloaded first (the pager adapter keeps track of it).
 */
public class WatermarkItemAdapter extends RecyclerView.Adapter<WatermarkItemAdapter.Holder> {

    private final WatermarkPagerAdapter pager;
    private final List<Watermark> watermarks;
    private final int tab;

    public WatermarkItemAdapter(WatermarkPagerAdapter pager, List<Watermark> watermarks, int tab) {
        this.pager = pager;
        this.watermarks = watermarks;
        this.tab = tab;
    }

    /**
     * The directory is the watermark files root plus "/mark" and the file id. Both this adapter
     * and the pager test its existence to decide whether a watermark is downloaded.
     */
    public static String getSaveDir(Watermark watermark) {
        return WatermarkFiles.getRootDir() + "/mark" + watermark.getFileId();
    }

    @Override
    public int getItemCount() {
        return watermarks == null ? 0 : watermarks.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_watermark, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Watermark watermark = watermarks.get(position);
        ImageLoader.loadWatermarkImage(holder.itemView.getContext(), watermark.getPath(), holder.thumb);
        // Compared by equals with the pager's one selected watermark.
        holder.itemView.setSelected(watermark.equals(pager.getSelectedWatermark()));
        boolean downloading = WatermarkDownloader.isDownloading(WatermarkFiles.getFileName(watermark));
        holder.progress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        // The download mark shows only when the files are absent and no download is running; while
        // a download runs, the progress view shows instead.
        holder.download.setVisibility(!downloading && !FileUtils.exists(getSaveDir(watermark)) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> onClick(watermark));
    }

    private void onClick(Watermark watermark) {
        // Tapping the watermark already in use does nothing; it is not taken off here.
        if (watermark.equals(pager.getSelectedWatermark())) {
            return;
        }
        if (FileUtils.exists(getSaveDir(watermark))) {
            // Read before setSelectedIndex overwrites it, so the old tab can be redrawn to clear
            // its mark. When the old and new tab are the same, that tab is simply redrawn twice.
            int lastIndex = pager.getSelectedIndex();
            pager.setSelectedWatermark(watermark);
            pager.setSelectedIndex(tab);
            pager.getListener().onWatermarkItemSelected(watermark);
            pager.refreshItem(lastIndex);
            pager.refreshItem(tab);
        } else if (!NetworkUtils.isNetworkAvailable(pager.getActivity())) {
            AppStateNotifier.showToast(pager.getActivity(), R.string.p_network_request_exception, Toast.LENGTH_SHORT);
        } else {
            // The pager records the pick and this tab, then starts the download.
            pager.setDownloading(watermark, tab);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {

        final ImageView thumb;
        final View download;
        final View progress;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.watermark_item_thumb);
            download = itemView.findViewById(R.id.watermark_item_download);
            progress = itemView.findViewById(R.id.watermark_item_progress);
        }
    }

    /**
     * Told when a watermark was put on (null: taken off) and when a downloaded watermark's files
     * are unpacked (with the index the download was started with).
     */
    public interface OnWatermarkItemListener {

        void onWatermarkItemSelected(Watermark watermark);

        void unziped(String downloadFileName, int index);
    }
}
