package config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.AppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import executor.BackgroundExecutor;

/**
 * Runs config requests in the background: reads the local config, asks the server for a newer
 * one when the request wants it and the policy says it is time, and hands the result to the
 * request's listener on the main thread unless the request was cancelled. A server config that the
 * request's filter turns down (one made for a newer app) is not used; the result then says that
 * the app needs an update.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final List<ConfigRequest> running = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void submit(final ConfigRequest request) {
        synchronized (running) {
            running.add(request);
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            final ConfigResult result = load(request);
            mainHandler.post(() -> {
                synchronized (running) {
                    running.remove(request);
                }
                if (!request.isCancelled() && request.getListener() != null) {
                    request.getListener().onResult(result);
                }
            });
        });
    }

    /**
     * The listeners of the requests with this tag are not called any more.
     */
    public void cancel(String tag) {
        synchronized (running) {
            Iterator<ConfigRequest> iterator = running.iterator();
            while (iterator.hasNext()) {
                ConfigRequest request = iterator.next();
                if (tag != null && tag.equals(request.getTag())) {
                    request.cancel();
                    iterator.remove();
                }
            }
        }
    }

    private ConfigResult load(ConfigRequest request) {
        Context context = AppContext.getInstance().getContext();
        ConfigLoader dataLoader = request.getDataLoader();
        ConfigLoader versionLoader = request.getVersionLoader();
        UpdatePolicy policy = request.getUpdatePolicy();
        Object data = dataLoader.loadLocal(context);
        boolean appUpdateNeeded = false;
        if (request.isCheckUpdate() && versionLoader != null && !request.isCancelled()) {
            Object version = versionLoader.loadLocal(context);
            if (version == null || policy == null || policy.isExpired(version)) {
                byte[] versionContent = versionLoader.download();
                Object remoteVersion = versionContent == null ? null : versionLoader.parse(versionContent);
                if (remoteVersion != null && request.getFilter() != null && !request.getFilter().accept(remoteVersion)) {
                    // The server's config is meant for a newer app: the local one stays.
                    appUpdateNeeded = true;
                } else if (remoteVersion != null) {
                    if (policy != null) {
                        policy.saveUpdateTime(System.currentTimeMillis());
                    }
                    if (data == null || version == null || policy == null || policy.compare(remoteVersion, version) > 0) {
                        byte[] dataContent = dataLoader.download();
                        Object remoteData = dataContent == null ? null : dataLoader.parse(dataContent);
                        if (remoteData != null && dataLoader.saveLocal(dataContent)) {
                            versionLoader.saveLocal(versionContent);
                            data = remoteData;
                        }
                    }
                }
            }
        }
        return new ConfigResult(data != null ? ConfigResult.CODE_SUCCESS : ConfigResult.CODE_FAILED, data, appUpdateNeeded);
    }
}
