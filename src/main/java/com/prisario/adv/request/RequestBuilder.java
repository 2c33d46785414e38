/*
 * Keeps a static registry of ad id groups keyed by name and decides whether an ad may be shown.
 * putGroup fills the registry and the lookups read it, while canShowAd and canShowInterstitial
 * combine the global AdGate switch with per-type AdGate values and counters.
 */
package com.prisario.adv.request;

import com.lb.library.AppStateNotifier;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import view.AdGate;

public abstract class RequestBuilder {
    /**
     * Shared by all callers in the process; a LinkedHashMap keeps first-insertion order, and
     * putting a name again replaces its group without moving it.
     */
    private static final Map groups = new LinkedHashMap();

    public static int getItemCount(String groupName) {
        AdmobIdGroup group = (AdmobIdGroup) groups.get(groupName);
        // An unknown group and a group with no ids both count as 0.
        return group != null && group.getItems() != null ? group.getItems().size() : 0;
    }

    public static AdmobIdGroup getGroup(String groupName) {
        return (AdmobIdGroup) groups.get(groupName);
    }

    public static Map getGroups() {
        return groups;
    }

    /**
     * Sets the ad units of a group; the SDK loads them in turn. A group without units can't load.
     */
    public static void putGroup(String groupName, int type, String... adUnitIds) {
        // Replaces any earlier group of the same name; calling with no ids stores an empty list.
        groups.put(groupName, new AdmobIdGroup(groupName, type, new ArrayList<>(Arrays.asList(adUnitIds))));
    }

    public static boolean canShowAd(String groupName) {
        if (!AdGate.isEnabled()) {
            if (DebugLog.enabled)
                AppStateNotifier.showToast(AppContext.getInstance().getContext(), "Admob广告已被禁用");
            return false;
        }
        // The exit interstitial group is refused before any lookup, even when it has been
        // registered.
        if (AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_EXIT.equals(groupName)) return false;
        AdmobIdGroup admobIdGroup = RequestBuilder.getGroup(groupName);
        if (admobIdGroup == null) return false;
        int type = admobIdGroup.getType();
        if (!AdGate.getBoolValue(type, true)) return false;
        if (AdGate.isNativeOn() && type != AdmobIdGroup.TYPE_INTERSTITIAL && !AdGate.getBoolCounter(type, true))
            return false;
        // A negative limit means the type is unlimited.
        int limit = AdGate.getIntValue(type, -1);
        // Example: with a limit of 3, a counter of 2 returns true and a counter of 3 returns
        // false; the fallback of -1 passed above skips the check.
        if (limit >= 0) {
            return AdGate.getIntCounter(type, 0) < limit;
        }
        return true;
    }

    public static boolean canShowInterstitial() {
        // Unlike canShowAd, this needs no registered group, and it refuses whenever
        // AdGate.isBannerOn() is true.
        if (AdGate.isEnabled() && !AdGate.isBannerOn()) {
            if (!AdGate.getBoolValue(AdmobIdGroup.TYPE_INTERSTITIAL, true)) {
                return false;
            }
            if (AdGate.isNativeOn() &&
                    !AdGate.getBoolCounter(AdmobIdGroup.TYPE_INTERSTITIAL, true)) {
                return false;
            }
            int limit = AdGate.getIntValue(AdmobIdGroup.TYPE_INTERSTITIAL, -1);
            if (limit >= 0) {
                return AdGate.getIntCounter(AdmobIdGroup.TYPE_INTERSTITIAL, 0) < limit;
            }
            return true;
        }
        return false;
    }
}
