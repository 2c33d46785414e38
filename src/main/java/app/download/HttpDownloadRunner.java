/*
 * Downloads one URL over HTTP into a sibling ".tmp" file, and renames that file onto the target
 * only after a complete transfer that was not cancelled. run returns 0 on success, 1 on failure
 * and 3 on cancellation, and reports progress through the supplied DownloadTask. Each pass of the
 * outer loop is one HTTP attempt, and only a socket timeout causes another pass. Resume mode asks
 * for a byte range and keeps the existing tmp bytes when the server answers 206.
 */
package app.download;

import android.os.SystemClock;
import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.CancelToken;
import com.lb.library.DebugLog;
import com.lb.library.FileUtils;
import com.lb.library.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import httpclient.HttpClientHolder;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpDownloadRunner implements DownloadRunner {
    public HttpDownloadRunner() {
    }

    /**
     * Cancellation is polled at the top of each attempt, right after the response arrives, and
     * after every written chunk.
     */
    @Override
    public int run(DownloadRequest request, CancelToken cancelToken, DownloadTask progressCallback) {
        String httpUrl = request.getUrl();
        String filePath = request.getFilePath();
        int retryCount = request.getRetryCount();
        long retrySleepMs = request.getSleepTime();
        int downloadMode = request.getDownloadMode();
        File originalFile = new File(filePath);
        File tmpFile = new File(filePath + ".tmp");
        // Counts down once per timeout. With a retry count of 2, the first two timeouts retry and
        // the third returns 1, so there are at most three attempts.
        int retriesLeft = retryCount;
        int result = 1;
        int retry;
        while (!cancelToken.isCancelled()) {
            // Reset on every pass, so only a timeout in this attempt can start another one.
            retry = 0;
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            Response response = null;
            try {
                // 目标文件已存在时直接视为下载完成
                if (downloadMode != DownloadRequest.MODE_FORCE && originalFile.exists() && originalFile.length() > 0L) {
                    // Reports the existing length as both done and total, so a 5000-byte file
                    // shows 5000 of 5000.
                    progressCallback.onDownloadProgress(httpUrl, originalFile.length(), originalFile.length());
                    return 0;
                }

                request.prepare();
                // Debug-only notice saying whether the URL is on one of the two CDN hosts or on
                // another server.
                if (request.isServerHintEnabled() && DebugLog.debugMode) {
                    if (!httpUrl.contains("cdn-a.example") && !httpUrl.contains("cdn-b.example")) {
                        AppStateNotifier.show(AppContext.getInstance().getContext(), "当前使用的是OSS服务器, 请切换到cdn服务器");
                    } else {
                        AppStateNotifier.show(AppContext.getInstance().getContext(), "当前使用的是cdn服务器");
                    }
                }

                Request.Builder builder = new Request.Builder()
                        .get()
                        .url(httpUrl.replace(" ", "%20"));
                long startPosition = 0L;
                // Resume mode continues from the current tmp length. A 1000-byte tmp file asks for
                // "bytes=1000-".
                if (downloadMode == DownloadRequest.MODE_RESUME) {
                    startPosition = tmpFile.length();
                    builder.header("range", "bytes=" + startPosition + "-");
                }
                response = HttpClientHolder.getInstance().getClient().
                        newCall(builder.build()).
                        execute();
                if (cancelToken.isCancelled()) { // response后再次检测是否已被取消
                    return 3;
                }
                int responseCode = response.code();
                // Any non-2xx status fails at once, with no retry.
                if (responseCode < 200 || responseCode >= 300) {
                    return 1;
                }
                // A server that ignores the range sends the whole body, so writing restarts at 0.
                if (downloadMode == DownloadRequest.MODE_RESUME && responseCode != 206) {
                    startPosition = 0L;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    return 1;
                }
                MediaType mediaType = body.contentType();
                // 返回html且请求的不是html文件时视为失败
                if (mediaType != null && "html".equals(mediaType.subtype())) {
                    if (!httpUrl.endsWith(".html")) {
                        return 1;
                    }
                }

                FileUtils.prepareFile(tmpFile.getAbsolutePath(), downloadMode != DownloadRequest.MODE_RESUME);
                inputStream = body.byteStream();
                // OkHttp gives -1 for an unknown length, which makes the total one less than
                // startPosition.
                long contentLength = body.contentLength();
                // Resuming from a 1000-byte tmp file with a 206 carrying 4000 bytes gives a total
                // of 5000. A 200 reply resets the start to 0, so the total is 4000.
                long totalLength = contentLength + startPosition;

                if (DebugLog.verbose) {
                    Log.i("BasicDownloadTask", "httpUrl:" + httpUrl + " responseCode:" + responseCode + " contentType:" + mediaType + " originalSize:" + startPosition + " totalSize:" + totalLength);
                }

                // setLength cuts the tmp file back to the start offset. On a 200 reply a stale
                // 1000-byte tmp file is truncated to 0 before writing.
                randomAccessFile = new RandomAccessFile(tmpFile, "rw");
                randomAccessFile.setLength(startPosition);
                randomAccessFile.seek(startPosition);
                // This first call carries the absolute start offset; later calls carry each
                // chunk's byte count.
                progressCallback.onDownloadProgress(httpUrl, startPosition, totalLength);
                byte[] buffer = new byte[8192];
                while (true) {
                    int readCount = inputStream.read(buffer);
                    if (readCount == -1) {
                        break;
                    }
                    randomAccessFile.write(buffer, 0, readCount);
                    // Checked after the write, so the chunk just read stays in the tmp file before
                    // the loop stops with 3.
                    if (cancelToken.isCancelled()) {
                        result = 3;
                        break;
                    }
                    progressCallback.onDownloadProgress(httpUrl, readCount, totalLength);

                    // Debug-only pause between chunks, using the request's sleep time.
                    if (DebugLog.debugMode && retrySleepMs > 0) {
                        SystemClock.sleep(retrySleepMs);
                    }
                }
                // A cancel that arrives after the last chunk still yields 3 rather than success.
                result = cancelToken.isCancelled() ? 3 : 0;
            } catch (SocketTimeoutException e) {
                retry = retriesLeft > 0 ? 1 : 0;
                retriesLeft--;
                result = 1;
                DebugLog.logError("DownloadTask", e);
            } catch (Exception e) {
                if (DebugLog.verbose) {
                    Log.i("DownloadTask", "download :" + e.getMessage());
                }
                DebugLog.logError("DownloadTask", e);
                result = 1;
            } finally {
                // Runs on every exit from the attempt, including the early returns, before any
                // retry or rename.
                StreamUtils.closeQuietly(inputStream);
                StreamUtils.closeQuietly(randomAccessFile);
                StreamUtils.closeQuietly(response);
            }

            if (retry != 0) {
                continue;
            }
            // Only a complete transfer replaces the target. A cancelled or failed run leaves the
            // tmp file where it is.
            if (result == 0) {
                result = moveTempFile(request, tmpFile, originalFile);
            }
            return result;
        }
        // Reached only when the cancel check at the top of an attempt succeeds, including just
        // before a timeout retry.
        return 3;
    }

    /**
     * Prepares the target path, then renames. A failed rename returns 1 and leaves the bytes in
     * the tmp file.
     */
    protected int moveTempFile(DownloadRequest request, File fromFile, File toFile) {
        FileUtils.prepareFile(toFile.getAbsolutePath(), true);
        return fromFile.renameTo(toFile) ? 0 : 1;
    }
}
