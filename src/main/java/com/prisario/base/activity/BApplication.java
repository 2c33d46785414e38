/*
 * Application base that kills its own process when created without resources. Otherwise it
 * registers with AppContext so AppInitializer.initialize runs once application initialization is
 * reported.
 */
package com.prisario.base.activity;

import android.app.Application;
import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.DebugLog;

import startup.AppInitializer;

public class BApplication extends Application implements AppContext.StartupCallback {

    private void killIfReplaced() {
        // A null getResources() is taken as the app being replaced, and the log line is written
        // only in debug builds.
        if (getResources() == null) {
            if (DebugLog.DEBUG) {
                Log.e("MyApplication", "app is replacing...kill");
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        killIfReplaced();
        AppContext.getInstance().registerStartupCallback(this, this);
    }

    @Override
    public void startupAfterApplicationInitialized(Application application) {
        AppInitializer.initialize();
    }
}
