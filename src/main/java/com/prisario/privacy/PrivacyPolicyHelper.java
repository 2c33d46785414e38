/*
 * Decides whether the consent prompt is needed and stores the user's answer. A prompt is due when
 * the device is in a listed region and no agreement is stored. The answer is a boolean in the
 * PrivacyPolicy shared preferences, which both consent views write through setAgreed.
 * showBottomView builds and shows the banner, and showPolicyBottomView is a shortcut that builds
 * the options first.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;

import com.lb.library.AppStateNotifier;
import com.lb.library.DebugLog;
import com.lb.library.LocaleUtil;

import java.util.Arrays;
import java.util.Locale;

public abstract class PrivacyPolicyHelper {

    /**
     * ISO 3166 alpha-3 country codes, compared with the upper-cased country of the default locale.
     */
    private final static String[] regionCodes = {"DEU", "NLD", "BEL", "LUX",
        "FRA", "ITA", "DNK", "IRL", "GRC", "ESP", "PRT", "SWE", "FIN",
        "AUT", "CYP", "EST", "LVA", "LTU", "POL", "CZE", "SVK", "SVN",
        "HUN", "MLT", "ROU", "BGR", "HRV", "CHE"};

    public static boolean shouldShowPolicy(Context context) {
        return isRestrictedRegion(context) && !hasAgreed(context);
    }

    public static boolean isRestrictedRegion(Context context) {
        // A Chinese locale counts as restricted whatever the country is.
        if (LocaleUtil.isChinese(context)) return true;
        String country = null;
        try {
            // getISO3Country can throw when the country has no three-letter code; country then
            // stays null and the check returns false.
            country = Locale.getDefault().getISO3Country().toUpperCase();
        } catch (Exception e) {
            DebugLog.logException("PrivacyPolicyHelper", e);
        }
        return country != null && Arrays.asList(regionCodes).contains(country);
    }

    public static boolean hasAgreed(Context context) {
        return context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE)
            .getBoolean("preference_privacy_agree", false);
    }

    public static void setAgreed(Context context, boolean agree) {
        context.getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE).edit()
            .putBoolean("preference_privacy_agree", agree).apply();
    }

    public static void showBottomView(Activity activity, PrivacyPolicyOptions options) {
        // In debug builds, params that are not default only cause an on-screen message; the banner
        // is still shown.
        if (DebugLog.DEBUG && options.getListener() != null) {
            if (options.getListener().getParams() != null && !options.getListener().getParams().isDefault()) {
                AppStateNotifier.showMessage(activity, "隐私政策配置有误!");
            }
        }
        new PrivacyPolicyBottomView(activity, options).show();
    }

    public static void showPolicyBottomView(Activity activity, boolean darkTheme, int linkColor, PrivacyPolicyListener listener) {
        showBottomView(activity, new PrivacyPolicyOptions()
            .setDarkTheme(darkTheme)
            .setLinkColor(linkColor)
            .setListener(listener));
    }
}
