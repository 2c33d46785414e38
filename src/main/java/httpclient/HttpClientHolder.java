/*
 * Holds one OkHttpClient with a 15-second connect timeout and a 30-second read timeout, and gives
 * every caller that same instance through getInstance().getClient().
 */
package httpclient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient for the whole app, so connections and threads are shared.
 */
public final class HttpClientHolder {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private final OkHttpClient client;

    private HttpClientHolder() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClientHolder getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
