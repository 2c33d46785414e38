/*
 * Settings for the policy page: the asset and url for the text, the title, drawables and colors.
 * The asset and url getters check the application's locale on each call and return the Chinese
 * variants when it is Chinese. They fall back to the default values when no application is
 * available. The url setters pass the value through ResourceHost.url before storing it.
 */
package com.prisario.privacy;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lb.library.AppContext;
import com.lb.library.LocaleUtil;
import app.download.ResourceHost;

public class PrivacyPolicyParams {
    private String assetName = "AppPrivacy.html";
    private String cnAssetName = "AppPrivacy_cn.html";
    private String url;
    private String cnUrl;
    private String description;
    private Drawable background;
    private Drawable icon;
    private int bodyColor = 0xde000000;
    private int titleColor = Color.WHITE;

    public Drawable getBackground() {
        return background;
    }

    public int getBodyColor() {
        return bodyColor;
    }

    public String getAssetName() {
        Application app = AppContext.getInstance().getApplication();
        if (app != null && LocaleUtil.isChinese(app)) return cnAssetName;
        return assetName;
    }

    public String getUrl() {
        Application app = AppContext.getInstance().getApplication();
        // cnUrl is returned even when null, and the load task then goes straight to the asset.
        if (app != null && LocaleUtil.isChinese(app)) return cnUrl;
        return url;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * True only with both asset names unchanged and both urls set; showBottomView checks this in
     * debug builds.
     */
    public boolean isDefault() {
        return "AppPrivacy.html".equals(assetName) && "AppPrivacy_cn.html".equals(cnAssetName)
            && url != null && cnUrl != null;
    }

    public PrivacyPolicyParams setCnUrl(String cnUrl) {
        this.cnUrl = ResourceHost.url(cnUrl);
        return this;
    }

    public PrivacyPolicyParams setUrl(String url) {
        this.url = ResourceHost.url(url);
        return this;
    }

    public PrivacyPolicyParams setDescription(String description) {
        this.description = description;
        return this;
    }
}
