/*
 * A snapshot of the installed package's version name and last update time, read once from the
 * PackageManager. If the lookup throws, the error is logged and the fields stay null and 0, which
 * isValid reports as invalid.
 */
package com.prisario.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lb.library.DebugLog;
import com.lb.library.TimeFormatter;

public class VersionInfo {
    private long lastUpdateTime;
    private String versionName;

    private VersionInfo() {
    }

    public static VersionInfo fromContext(Context context) {
        VersionInfo versionInfo = new VersionInfo();
        try {
            // Only versionName and lastUpdateTime are taken from the returned PackageInfo.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            versionInfo.setVersionName(packageInfo.versionName);
            versionInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
        } catch (Exception e) {
            DebugLog.error("VersionInfo", e);
        }
        return versionInfo;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isValid() {
        // Both must be set: a time of 0 or a missing name marks a lookup that did not fill this
        // object.
        return lastUpdateTime > 0 && versionName != null;
    }

    @Override
    public String toString() {
        // lastUpdateTime is in milliseconds since the epoch, as PackageInfo gives it.
        return "VersionInfo{" +
                "lastUpdateTime=" + TimeFormatter.format(lastUpdateTime, null) +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
