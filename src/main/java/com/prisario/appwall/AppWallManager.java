/*
 * Gives the process a single entry point that owns one config, one listener registry and one gift
 * data source built around that registry. The first init call copies the caller's config, sets
 * logging and the gift switch on the data source, registers the install listener and passes the
 * config to the setup manager. After that, canShowGift and showGiftDialog query the data source,
 * and openGift records a click, launches the app and notifies data listeners. Views subscribe
 * through addDataListener and remove themselves with removeDataListener.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prisario.adv.StringRes;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.appwall.util.AppWallLog;
import com.lb.library.AppContext;
import com.lb.library.PackageHelper;
import com.lb.library.SessionState;

import database.GiftDatabase;
import giftload.GiftUpdater;
import executor.BackgroundExecutor;
import app.wall.data.AppInstalledListener;
import app.wall.data.AppWallStats;
import app.wall.data.GiftDataSource;
import giftload.GiftListenerRegistry;
import giftquery.GiftQuery;
import setup.SetupManager;

public class AppWallManager {
    /**
     * The field is volatile so that the double-checked locking below hands other threads a fully
     * constructed instance.
     */
    private static volatile AppWallManager instance;

    public static AppWallManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppWallManager.class) {
                if (instance == null) {
                    instance = new AppWallManager();
                }
            }
        }
        return instance;
    }

    /**
     * This field is final and changed only in place through copyFrom, so the object returned by
     * getConfig stays current after init.
     */
    private final AppWallConfig config = new AppWallConfig();
    private final SessionState sessionState = new SessionState();
    private final GiftListenerRegistry listenerRegistry = new GiftListenerRegistry();
    /**
     * The data source is built with the same registry that the add and remove listener methods
     * use.
     */
    private final GiftDataSource giftPool = new GiftDataSource(listenerRegistry);
    /**
     * Only the first init call applies a config. Later calls only log.
     */
    private boolean initialized;

    private AppWallManager() {
    }

    public void addDataListener(GiftDataSource.DataChangeListener listener) {
        listenerRegistry.addDataChangeListener(listener);
    }

    public void addGiftStateListener(GiftDataSource.LoadListener listener) {
        listenerRegistry.addLoadListener(listener);
    }

    /**
     * True only when gifts are enabled and a query built with false returns an entry.
     */
    public boolean canShowGift() {
        return config.isGiftEnabled()
                && (GiftEntity) giftPool.queryGifts(new GiftQuery(false)) != null;
    }

    public void openGift(final GiftEntity entity) {

        // The click count is raised in memory first, so the database write and later queries both
        // see the new count. The write itself runs on the background executor.
        entity.setClickCount(entity.getClickCount() + 1);
        BackgroundExecutor.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                GiftDatabase.getInstance().updateGift(entity,
                        new GiftUpdater());
            }
        });
        giftPool.preloadNextGiftPoster(entity, false);
        Application context = AppContext.getInstance().getApplication();
        // Without an application context, no event is logged and no app is launched. The click is
        // still counted and listeners are still notified.
        if (context != null) {
            AppWallStats.logEvent(context, entity.getTitle(), entity.getIndex());
            // When openApp returns false, a short toast with the open-failed text is shown
            // instead.
            if (!PackageHelper.openApp(context, entity.getPackageName()))
                Toast.makeText(context, StringRes.openFailed, Toast.LENGTH_SHORT).show();
        }
        listenerRegistry.notifyDataChanged();
    }

    public GiftDataSource getGiftPool() {
        return giftPool;
    }

    public int getGiftCount() {
        return giftPool.getGiftCount();
    }

    public AppWallConfig getConfig() {
        return config;
    }

    /**
     * A null config keeps the defaults. Later calls after the first change nothing beyond the log
     * line.
     */
    public void init(Context context, AppWallConfig config) {
        if (!initialized) {
            initialized = true;
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                AppContext.getInstance().init((Application) applicationContext);
            }
            if (config != null) {
                this.config.copyFrom(config);
            }
            AppWallLog.setEnabled(this.config.isClearOnExit());
            giftPool.setAppWallEnable(this.config.isGiftEnabled());
            // Unregistering first means the listener is registered only once, even if AppContext
            // already holds it.
            AppContext.getInstance().unregisterListener(AppInstalledListener.INSTANCE);
            AppContext.getInstance().registerListener(AppInstalledListener.INSTANCE);
            SetupManager.getInstance().applyConfig(this.config);
        }
        if (AppWallLog.isEnabled()) {
            Log.e("AppWallManager", "init");
        }
    }

    public boolean isGiftReady() {
        return giftPool.isNetTaskRunning();
    }

    public void removeDataListener(GiftDataSource.DataChangeListener listener) {
        listenerRegistry.removeDataChangeListener(listener);
    }

    public void removeGiftStateListener(GiftDataSource.LoadListener listener) {
        listenerRegistry.removeLoadListener(listener);
    }

    /**
     * Querying with true picks the entry to show. If no entry is found, the listener runs at once
     * so the caller can carry on without a dialog.
     */
    public void showGiftDialog(Activity activity, Runnable listener) {
        GiftEntity entity = (GiftEntity) giftPool.queryGifts(new GiftQuery(true));
        if (entity != null) {
            giftPool.preloadNextGiftPoster(entity, true);
            GiftDisplayDialog.showDialog(activity, entity, listener);
        } else if (listener != null) {
            listener.run();
        }
    }

    /**
     * The activity is ignored. The listener, if given, runs straight away.
     */
    public void skipGift(Activity activity, Runnable listener) {
        if (listener != null) {
            listener.run();
        }
    }

    public void openGiftActivity(Context context) {
        GiftActivity.start(context, 0);
    }
}
