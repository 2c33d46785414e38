/*
 * Keeps one current PrivacyPolicyLoadTask and runs new ones on the background executor. load hands
 * the listener to the current task while it is still loading the same url, and otherwise starts a
 * new task. removeListener detaches a listener only when the current task holds that exact one.
 */
package com.prisario.privacy;

import com.lb.library.ObjectUtil;

import executor.BackgroundExecutor;

public abstract class PrivacyPolicyLoader {

    private static PrivacyPolicyLoadTask loader;

    public static void removeListener(OnPrivacyLoadedListener listener) {
        if (loader != null && loader.getListener() == listener) {
            loader.setListener(null);
        }
    }

    public static void load(String assetName, String url, OnPrivacyLoadedListener listener) {
        // Reuse a running task for the same url
        if (loader != null && loader.isLoading() &&
            ObjectUtil.equals(url, loader.getUrl())) {
            loader.setListener(listener);
        } else {
            // A task that is still running is not stopped when replaced, and it keeps its own
            // listener.
            loader = new PrivacyPolicyLoadTask(assetName, url);
            loader.setListener(listener);
            BackgroundExecutor.getExecutor().execute(loader);
        }
    }

    public interface OnPrivacyLoadedListener {
        void onPrivacyLoaded(String content);
    }
}
