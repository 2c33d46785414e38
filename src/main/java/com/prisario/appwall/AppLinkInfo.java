/*
 * Holds one app link entry: its title, package, detail and icon URLs, display flags, description,
 * badge text and two optional campaign tags, all filled through setters and read back through
 * getters. isValid reports whether the four text fields a link needs are present. getReferrerQuery
 * turns the two campaign tags into a query fragment that can be appended to a URL that already has
 * a query string.
 */
package com.prisario.appwall;

public class AppLinkInfo {
    private String title;
    private String packageName;
    private String detailUrl;
    private String iconUrl;
    private boolean hot;
    private boolean featured;
    private boolean newFlag;
    private String description;
    private String badgeText;
    private boolean hidden;
    private String utmSource;
    private String utmCampaign;

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The referrer value is itself an encoded query, with %3D standing for "=" and %26 for "&".
     * Source "a" with campaign "b" gives "&referrer=utm_source%3Da%26utm_campaign%3Db". The tag
     * values go in as given, without encoding. If either tag is null the result is an empty
     * string, so a caller can always concatenate it.
     */
    public String getReferrerQuery() {
        if (utmSource != null && utmCampaign != null) {
            return "&referrer=utm_source%3D" + utmSource + "%26utm_campaign%3D" + utmCampaign;
        }
        return "";
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public boolean isNew() {
        return newFlag;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isHot() {
        return hot;
    }

    /**
     * This is a null check only, so an empty string still counts as present. Description, badge
     * text, flags and campaign tags are optional and play no part here.
     */
    public boolean isValid() {
        return (title != null && packageName != null && iconUrl != null && detailUrl != null);
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setNew(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }
}
