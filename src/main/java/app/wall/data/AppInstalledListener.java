/*
 * Singleton activity-state listener that watches package installs and removals only while the app
 * has at least one activity. When the activity total goes from zero to positive, it asks the gift
 * pool to check for updates, registers a package broadcast receiver and, after the first time,
 * rechecks the gifts' install states. When the total drops back to zero, it unregisters the
 * receiver. The receiver forwards each package change to the gift pool.
 */
package app.wall.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.util.AppWallLog;
import com.lb.library.AppContext;
import com.lb.library.ReceiverUtils;

public class AppInstalledListener implements AppContext.ActivityStateListener {
    public static final AppInstalledListener INSTANCE = new AppInstalledListener();
    private PackageReceiver receiver;
    private Context context;
    /**
     * Last seen foreground-plus-background activity total. Only changes that cross zero trigger
     * any work.
     */
    private int installedCount;
    private boolean firstCheck = true;

    private AppInstalledListener() {
    }

    @Override
    public void onActivityStateChanged(AppContext.ActivityState appContext) {
        int installed = appContext.getForegroundCount() + appContext.getBackgroundCount();
        if (installedCount != installed) {
            if (installedCount == 0 && installed > 0) {
                if (AppWallLog.isLoggable()) {
                    Log.e("AppInstalledListener", "checkUpdate");
                }
                GiftDataSource source = AppWallManager.getInstance().getGiftPool();
                source.checkUpdate();
                if (receiver == null) {
                    receiver = new PackageReceiver();
                }
                if (context == null) {
                    // Captured once as the application context of the last activity, so the same
                    // context does both the registering and the unregistering.
                    context = appContext.getLastActivity().getApplicationContext();
                }
                IntentFilter filter = new IntentFilter();
                // Package broadcasts carry package: URIs, so the filter must accept that scheme to
                // match them.
                filter.addDataScheme("package");
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                ReceiverUtils.registerReceiver(context, receiver, filter, true);
                // 首次注册时不检查安装状态
                if (firstCheck) {
                    // Later starts recheck install state, because no receiver was registered while
                    // the activity total was zero.
                    firstCheck = false;
                } else {
                    source.checkGiftInstallState();
                }
                if (AppWallLog.isLoggable()) {
                    Log.e("AppInstalledListener", "registerReceiver");
                }
            } else if (installedCount > 0 && installed == 0 && receiver != null && context != null) {
                context.unregisterReceiver(receiver);
                if (AppWallLog.isLoggable()) {
                    Log.e("AppInstalledListener", "unregisterReceiver");
                }
            }
            installedCount = installed;
        }
    }

    private static class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    // Strips the scheme, so package:a.b becomes a.b. Any action other than
                    // PACKAGE_ADDED, PACKAGE_REMOVED included, is passed as not installed.
                    if (dataString.startsWith("package:")) {
                        dataString = dataString.substring("package:".length());
                    }
                    boolean included = "android.intent.action.PACKAGE_ADDED".equals(data.getAction());
                    AppWallManager.getInstance().getGiftPool().onGiftInstallStateChanged(dataString, included);
                }
            }
        }
    }
}
