/*
 * Static entry point for sticker downloads, built on the shared DownloadManager. Each sticker is
 * keyed as the prefix plus its name, and the name also serves as the download URL.
 * StickerFileNameResolver maps that URL to a file under DOWNLOAD_DIR. startDownload queues the
 * request and opens the progress dialog. The state, path and key helpers let views and dialogs
 * tell which events and files belong to an item.
 */
package com.prisario.camera.model.download;

import android.text.TextUtils;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.dialog.DialogStickerDownload;
import com.prisario.face.entity.StickerItem;

import downloader.DownloadListener;
import downloader.DownloadManager;
import app.download.DownloadRequest;
import app.download.ResourceHost;

import java.io.File;

import executor.BackgroundExecutor;

import photo.editor.support.StoragePaths;

public abstract class StickerDownloadManager {
    public static final String DOWNLOAD_PREFIX = "fu_sticker:";

    public static final String DOWNLOAD_DIR = StoragePaths.resolvePath("Download");
    /**
     * Set on the first startDownload so the global listener is registered only once.
     */
    private static boolean globalListenerAdded;

    public static void addListener(DownloadListener listener) {
        DownloadManager.addListener(listener);
    }

    public static void startDownload(BaseActivity activity, StickerItem stickerItem, DownloadListener listener) {
        if (!globalListenerAdded) {
            globalListenerAdded = true;
            DownloadManager.addListener(new GlobalStickerDownloadListener());
        }

        // The request's own listener receives this download's events; the dialog below subscribes
        // separately through addListener.
        DownloadRequest downloadRequest = new DownloadRequest().setKey(DOWNLOAD_PREFIX + stickerItem.getName())
                .setUrl(stickerItem.getName())
                .setPathResolver(StickerFileNameResolver.INSTANCE)
                .setListener(listener)
                .setVersionInfo(119, ResourceHost.url("https://update.example/app/app_update.xml"))
                .setExecutor(BackgroundExecutor.getExecutor());

        DownloadManager.startDownload(downloadRequest);
        // The dialog is skipped when there is no activity or it is already destroyed, but the
        // download still runs.
        if (activity != null && !activity.isDestroyed()) {
            DialogStickerDownload.create(stickerItem).show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * 获取贴纸 文件 最后修改时间
     */
    public static long getLastModified(StickerItem stickerItem) {
        File file = new File(getFilePath(stickerItem));
        // Returns 0 when the sticker file doesn't exist yet.
        return file.exists() ? file.lastModified() : 0;
    }

    /**
     * 查询贴纸 下载状态
     */
    public static int getDownloadState(StickerItem stickerItem) {
        // A selected item, or one with an empty name, reports 3 without asking the download
        // manager.
        if (stickerItem.isSelected()) {
            return 3;
        }
        if (TextUtils.isEmpty(stickerItem.getName())) {
            return 3;
        }
        return DownloadManager.getState(StickerDownloadManager.DOWNLOAD_PREFIX + stickerItem.getName(), stickerItem.getName(), StickerFileNameResolver.INSTANCE);
    }

    /**
     * 返回贴纸 本地文件路径
     */
    public static String getFilePath(StickerItem stickerItem) {
        return StickerFileNameResolver.INSTANCE.getFilePath(stickerItem.getName());
    }

    /**
     * 判断key是否是贴纸
     */
    public static boolean isStickerKey(String key) {
        return key != null && key.startsWith(StickerDownloadManager.DOWNLOAD_PREFIX);
    }

    public static boolean isKeyOfItem(String key, StickerItem stickerItem) {
        // Matching is by suffix, so a key passes when it ends with the item's name; null or
        // unnamed items never match.
        return key != null && stickerItem != null && !TextUtils.isEmpty(stickerItem.getName()) && key.endsWith(stickerItem.getName());
    }

    public static void removeListener(DownloadListener listener) {
        DownloadManager.removeListener(listener);
    }

    public static void download(BaseActivity activity, StickerItem stickerItem, DownloadListener listener) {
        startDownload(activity, stickerItem, listener);
    }

    public static int getStatus(StickerItem stickerItem) {
        return getDownloadState(stickerItem);
    }

    public static String getDownloadPath(StickerItem stickerItem) {
        return getFilePath(stickerItem);
    }

    /**
     * When the sticker was downloaded (its file's time), 0 when it is not on the device.
     */
    public static long getRemoteTimestamp(StickerItem stickerItem) {
        return TextUtils.isEmpty(stickerItem.getName()) ? 0 : getLastModified(stickerItem);
    }

    /**
     * True when the name is the sticker's bundle name or its download name.
     */
    public static boolean matchesBundle(String name, StickerItem stickerItem) {
        return name.equals(stickerItem.getBundleName()) || name.equals(stickerItem.getName());
    }

    public static void addItemListener(StickerItem stickerItem, DownloadListener listener) {
        // Unlike addListener, this attaches the listener to a single item's key.
        DownloadManager.addKeyListener(DOWNLOAD_PREFIX + stickerItem.getName(), listener);
    }
}
