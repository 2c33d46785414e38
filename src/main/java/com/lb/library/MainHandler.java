/*
 * A lazily created, process-wide singleton that posts, delays and cancels Runnables on the main
 * thread's Looper, callable from any thread.
 */
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static MainHandler instance;
    private Handler handler;

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    private MainHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
