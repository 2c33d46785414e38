/*
 * Background job that fetches the policy text and hands it to one listener on the main thread. run
 * tries three sources in order: a fresh download when the cached file is missing or over a week
 * old, then the cached file, then the bundled asset. Every path ends in deliverResult, which trims
 * the HTML to the pre-line span and clears loading before posting. The listener is read when the
 * post runs and cleared after one delivery, so PrivacyPolicyLoader can swap or remove it while the
 * job runs.
 */
package com.prisario.privacy;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.FileUtils;
import com.lb.library.MainHandler;
import com.lb.library.StreamUtils;

import java.io.File;

import http.HttpUtil;

public class PrivacyPolicyLoadTask implements Runnable {

    private String url;
    private String assetName;
    /**
     * Stays true until deliverResult runs; the loader uses it to decide whether a running task can
     * be reused.
     */
    private boolean loading = true;
    private PrivacyPolicyLoader.OnPrivacyLoadedListener listener;

    public PrivacyPolicyLoadTask(String assetName, String url) {
        this.assetName = assetName;
        this.url = url;
    }

    /**
     * Prefers the app folder under external storage, creating it if needed; if that fails,
     * getExternalCacheDir is used when it is available. The returned path always ends in a privacy
     * subfolder, which this method does not create.
     */
    private String getPrivacyCacheDir(Context context) {
        File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Android/data/" + context.getPackageName() + "/cache/");
        if (cacheDir.exists() || cacheDir.mkdirs()) {
            return cacheDir.getAbsolutePath() + "/privacy/";
        }
        try {
            File dir = context.getExternalCacheDir();
            if (dir != null) cacheDir = dir;
        } catch (Exception e) {
            DebugLog.logException("GiftUtils", e);
        }
        return cacheDir.getAbsolutePath() + "/privacy/";
    }

    // Keeps only the text inside the pre-line span, if there is one
    public static String extractContent(String result) {
        if (result != null) {
            String start = "<span style=\"white-space:pre-line;\">";
            String end = "</span>";
            int startIndex = result.indexOf(start);
            int startLength = start.length();
            int endIndex = result.lastIndexOf(end);
            // Example: with the start marker at index 10 (36 characters long) and the last closing
            // span at 60, characters 46 to 59 are returned. A missing marker, no closing span
            // after it, or an empty span leaves the input unchanged.
            if (startIndex >= 0 && startIndex + startLength >= startLength && endIndex > startIndex + startLength) {
                return result.substring(startIndex + startLength, endIndex);
            }
        }
        return result;
    }

    private void deliverResult(String result) {
        final String content = extractContent(result);
        // loading is cleared on the worker thread before the post, so a load for the same url
        // after this point starts a new task.
        loading = false;
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The field is read on the main thread when the post runs, so a listener removed
                // in the meantime gets nothing and a replacement gets the result.
                if (listener != null) {
                    listener.onPrivacyLoaded(content);
                    // Cleared so the result is delivered at most once.
                    listener = null;
                }
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public PrivacyPolicyLoader.OnPrivacyLoadedListener getListener() {
        return listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setListener(PrivacyPolicyLoader.OnPrivacyLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Application app = AppContext.getInstance().getApplication();
        // With no application context there is no cache or asset access, so null is delivered and
        // the activity shows its failure text.
        if (app == null) {
            deliverResult(null);
            return;
        }
        if (url != null) {
            String cacheDir = getPrivacyCacheDir(app);
            // The cache file is named by the url's hashCode, so each url has its own file.
            File cacheFile = new File(cacheDir, String.valueOf(url.hashCode()));
            // A missing file counts as modified at time zero, which always exceeds the week limit
            // and forces a download.
            long lastModifiedTime = cacheFile.exists() ? cacheFile.lastModified() : 0;
            // Download again once the cached copy is older than a week
            if (System.currentTimeMillis() - lastModifiedTime > 7 * 24 * 3600 * 1000L) {
                // Writing to a temporary file and then renaming keeps a partial write from
                // replacing the cached copy.
                File tmpFile = new File(cacheDir, url.hashCode() + ".download");
                String result = HttpUtil.download(url);
                if (result != null) {
                    FileUtils.createFile(tmpFile.getAbsolutePath(), true);
                    if (StreamUtils.writeString(result, tmpFile)) {
                        cacheFile.delete();
                        tmpFile.renameTo(cacheFile);
                    }
                    // The downloaded text is delivered even when writing the cache failed.
                    deliverResult(result);
                    return;
                }
            }
            // Reached when the cache is fresh or the download returned null; an empty file is
            // skipped.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                String result = StreamUtils.readString(cacheFile);
                if (result != null) {
                    deliverResult(result);
                    return;
                }
            }
        }
        // Last source: the bundled asset, whose result may be null, which the activity shows as a
        // failure.
        String result = StreamUtils.readAsset(app, assetName);
        deliverResult(result);
    }
}
