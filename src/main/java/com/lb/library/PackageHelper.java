package com.lb.library;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Installed-app checks, launching other apps and opening store pages.
 */
public class PackageHelper {
    private static final String MARKET_PREFIX = "market://details?id=";
    private static final String WEB_MARKET_PREFIX = "https://play.google.com/store/apps/details?id=";

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static String getMarketLink(String packageName) {
        return MARKET_PREFIX + packageName;
    }

    /**
     * Opens the link. A market:// link that no app can handle is retried as the Play web page.
     */
    public static boolean openMarket(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (ActivityLauncher.startActivity(context, intent)) {
            return true;
        }
        if (link.startsWith(MARKET_PREFIX)) {
            String webLink = WEB_MARKET_PREFIX + link.substring(MARKET_PREFIX.length());
            return ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
        }
        return false;
    }

    public static boolean openLink(Context context, String link) {
        return openMarket(context, link);
    }

    /**
     * Launches the app when it is installed, otherwise opens its store page. Returns false when
     * neither could be opened.
     */
    public static boolean openApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null && ActivityLauncher.startActivity(context, launchIntent)) {
            return true;
        }
        return openMarket(context, getMarketLink(packageName));
    }

    public static boolean openTarget(Context context, String packageName) {
        return openApp(context, packageName);
    }

    /**
     * A target may be a bare package name or a store link; a link gives the package in its "id"
     * parameter. Anything else is returned as it is.
     */
    public static String resolveTarget(String target) {
        if (target == null) {
            return null;
        }
        target = target.trim();
        if (target.contains("://")) {
            String id = Uri.parse(target).getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return target;
    }
}
