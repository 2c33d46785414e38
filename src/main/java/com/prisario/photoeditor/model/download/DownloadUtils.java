/*
 * Static helpers around DownloadManager: state queries that pair a URL with a path provider,
 * starters for single and grouped downloads that run on the download executor, and an update
 * dialog that opens the store page. Local file names come from hashOfPath, so a resource reached
 * through either the CDN or the storage base URL resolves to the same file.
 */
package com.prisario.photoeditor.model.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lb.library.PackageHelper;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.CommenMaterialDialog.Builder;

import downloader.DownloadListener;
import downloader.DownloadManager;
import downloader.GroupDownloadRequest;
import downloader.PathProvider;
import downloader.SingleDownloadRequest;

import java.util.List;

import executor.BackgroundExecutor;
import app.download.ResourceHost;
import app.resources.ResourceIds2;
import photo.editor.support.UiUtils;

public abstract class DownloadUtils {

    private static PathProvider pathProvider;

    /**
     * Returns the state DownloadManager reports for url when its file lives at the given fixed
     * path.
     */
    public static int hashWithFixedPath(String url, String path) {
        return DownloadManager.getState(url, new FixedPathProvider(path));
    }

    public static PathProvider getPathProvider() {
        // Created on first use and then reused for every default-path query and download.
        if (pathProvider == null) {
            pathProvider = new DefaultPathProvider();
        }
        return pathProvider;
    }

    public static String resolvePath(String url) {
        return getPathProvider().getSavePath(url);
    }

    /**
     * 这个方法是为了不分富文件里面背景、滤镜等的hashcode一致
     */
    public static int hashOfPath(String url) {
        // Example: connectEditBaseUrl + "a.png" is hashed as ossEditBaseUrl + "a.png", so both
        // hosts give the same number. The edit base is tested before the photo base, and
        // String.hashCode can be negative, giving names that start with "-".
        if (url.contains(DownloadUrls.connectEditBaseUrl)) {
            return url.replace(DownloadUrls.connectEditBaseUrl, DownloadUrls.ossEditBaseUrl).hashCode();
        }
        if (url.contains(DownloadUrls.connectPhotoBaseUrl)) {
            return url.replace(DownloadUrls.connectPhotoBaseUrl, DownloadUrls.ossPhotoBaseUrl).hashCode();
        }
        return url.hashCode();
    }

    /**
     * Resolves file names as prefix, a slash and the URL hash, and passes that provider with
     * sourceList to DownloadManager.getListState.
     */
    public static int hashWithPrefixList(String url, String prefix, List sourceList) {
        return DownloadManager.getListState(url, sourceList, new PrefixedPathProvider(prefix));
    }

    public static int hashWithDefaultPath(String url) {
        return DownloadManager.getState(url, getPathProvider());
    }

    /**
     * Records saveName as the last download first, replacing any earlier record, then starts the
     * download with the default path provider.
     */
    public static void checkAppUpdate(String saveName, DownloadListener listener) {
        LastDownloadRecord.getInstance().record(saveName);
        DownloadManager.start(new SingleDownloadRequest().setUrl(saveName).setPathProvider(getPathProvider()).setListener(listener).setUpdateCheck(999, ResourceHost.url("https://app-version.storage.example/photoeditor/app_update.xml")).setExecutor(BackgroundExecutor.getDownloadExecutor()));
    }

    /**
     * Same as checkAppUpdate, but the file goes to one fixed path and the resumable flag is passed
     * on.
     */
    public static void checkAppUpdateResumable(String saveName, String path, boolean resumable, DownloadListener listener) {
        LastDownloadRecord.getInstance().record(saveName);
        DownloadManager.start(new SingleDownloadRequest().setUrl(saveName).setResumable(resumable).setPathProvider(new FixedPathProvider(path)).setListener(listener).setUpdateCheck(999, ResourceHost.url("https://app-version.storage.example/photoeditor/app_update.xml")).setExecutor(BackgroundExecutor.getDownloadExecutor()));
    }

    /**
     * Each file in the group is stored under path, a slash and its hash.
     */
    public static void downloadFileList(String url, List fileNames, String path, DownloadListener listener) {
        DownloadManager.start(new GroupDownloadRequest().setUrl(url).setFileNames(fileNames).setPathProvider(new PrefixedPathProvider(path)).setListener(listener).setUpdateCheck(999, ResourceHost.url("https://app-version.storage.example/photoeditor/app_update.xml")).setExecutor(BackgroundExecutor.getDownloadExecutor()));
    }

    /**
     * Only registers the listener for url; no download is started here.
     */
    public static void downloadFile(String url, DownloadListener listener) {
        DownloadManager.addListener(url, listener);
    }

    public static void showUpdateDialog(final Activity context) {
        Builder builder = UiUtils.createDialogBuilder(context);
        builder.tag = "UpdateVersion";
        builder.title = context.getString(ResourceIds2.updateDialogTitle);
        builder.message = context.getString(ResourceIds2.updateDialogMessage);
        builder.positiveText = context.getString(ResourceIds2.updateDialogPositive);
        builder.negativeText = context.getString(ResourceIds2.cancel);
        builder.positiveListener = new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes every open dialog before opening the store page for this app's package;
                // the negative button gets no listener here.
                CommenBaseDialog.dismissAll();
                PackageHelper.openLink(context, PackageHelper.getMarketLink(context.getPackageName()));
            }
        };
        CommenMaterialDialog.showCommenDialog(context, builder);
    }
}
