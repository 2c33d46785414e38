package com.prisario.update;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Result of an update check: the Play answer, or null when the check failed.
 */
public class UpdateInfoHolder {
    private final AppUpdateInfo mInfo;

    UpdateInfoHolder(AppUpdateInfo info) {
        mInfo = info;
    }

    AppUpdateInfo getAppUpdateInfo() {
        return mInfo;
    }

    /**
     * True when Play offers a newer version, one is being updated to, or one is downloaded and
     * waits to be installed.
     */
    public boolean hasNewVersion() {
        if (mInfo == null) {
            return false;
        }
        int availability = mInfo.updateAvailability();
        return availability == UpdateAvailability.UPDATE_AVAILABLE
                || availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                || isDownloaded();
    }

    boolean isDownloaded() {
        return mInfo != null && mInfo.installStatus() == InstallStatus.DOWNLOADED;
    }
}
