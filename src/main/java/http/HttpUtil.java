package http;

import com.lb.library.DebugLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small text downloads (privacy text, gift list). Blocks: call it off the main thread.
 */
public final class HttpUtil {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpUtil() {
    }

    /**
     * The body of a successful GET, or null on any failure.
     */
    public static String download(String url) {
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            DebugLog.logException("HttpUtil", e);
            return null;
        }
    }
}
