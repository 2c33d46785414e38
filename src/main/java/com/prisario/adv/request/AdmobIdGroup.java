/*
 * Holds one named group of ad unit ids with an integer ad-type code, and defines the type codes
 * and group names used as keys elsewhere. Instances can be created only inside this package,
 * through the package-private constructor, and RequestBuilder.putGroup stores them by name. The
 * @Keep annotation keeps the class from being removed or renamed when code is shrunk.
 */
package com.prisario.adv.request;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class AdmobIdGroup {
    /**
     * The type codes must stay distinct, because RequestBuilder keys AdGate lookups by them and
     * treats TYPE_INTERSTITIAL separately.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_RECTANGLE = 3;
    public static final int TYPE_NATIVE = 4;
    public static final int TYPE_REWARD = 5;
    public static final int TYPE_APP_OPEN = 6;
    public static final int TYPE_REWARD_INTERSTITIAL = 7;
    public static final int TYPE_NATIVE_BANNER = 8;
    public static final int TYPE_INTERSTITIAL_NATIVE = 9;
    public static final int TYPE_NATIVE_FULL_SCREEN = 10;

    /**
     * Group names are map keys in RequestBuilder, and canShowAd always refuses
     * NAME_ADMOB_INTERSTITIAL_EXIT.
     */
    public static final String NAME_ADMOB_INTERSTITIAL_MAIN = "ADMOB_INTERSTITIAL_MAIN";
    public static final String NAME_ADMOB_INTERSTITIAL_FEATURES = "ADMOB_INTERSTITIAL_FEATURES";
    public static final String NAME_ADMOB_INTERSTITIAL_EXIT = "ADMOB_INTERSTITIAL_EXIT";
    public static final String NAME_ADMOB_VIDEO_REWARD = "ADMOB_VIDEO_REWARD";
    public static final String NAME_ADMOB_BANNER = "ADMOB_BANNER";
    public static final String NAME_ADMOB_RECTANGLE = "ADMOB_RECTANGLE";
    public static final String NAME_ADMOB_REWARD_INTERSTITIAL = "ADMOB_REWARD_INTERSTITIAL";
    public static final String NAME_ADMOB_NATIVE = "ADMOB_NATIVE";
    public static final String NAME_ADMOB_APP_OPEN = "ADMOB_APP_OPEN";
    public static final String NAME_ADMOB_NATIVE_EXIT = "ADMOB_NATIVE_EXIT";
    public static final String NAME_ADMOB_NATIVE_BANNER = "ADMOB_NATIVE_BANNER";
    public static final String NAME_ADMOB_INTERSTITIAL_NATIVE = "ADMOB_INTERSTITIAL_NATIVE";
    public static final String NAME_ADMOB_NATIVE_FULL_SCREEN = "ADMOB_NATIVE_FULL_SCREEN";

    private String name;
    private int type;
    /**
     * The list is stored as given, not copied; putGroup passes a new ArrayList, so groups created
     * there never hold null.
     */
    private final ArrayList<String> items;
    private String id;

    AdmobIdGroup(String name, int type, ArrayList<String> items) {
        this.name = name;
        this.type = type;
        this.items = items;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes the group and the count
     * from RequestBuilder.getItemCount.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AdmobIdGroup{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", items=" + items.toString() +
                '}';
    }
}
