/*
 * Holds the app wall's switches, layout type, app limit, gift interval and back icon, each read
 * through a getter. By default gifts are on, image preloading and auto play are off, the layout
 * type is 1 and the interval is 3. A caller fills its own instance and hands it over, and copyFrom
 * writes those values into the instance that is already held.
 */
package com.prisario.appwall;

@SuppressWarnings("unused")
public class AppWallConfig {
	private boolean giftEnabled = true;
	private boolean clearOnExit;
	private boolean preloadImage = false;
	private boolean autoPlay = false;
    private boolean logEnabled = false;
    private int layoutType = 1;

    private int maxAppNum;
    /**
     * App opens between two gift dialogs, unless the remote config sets another interval.
     */
    private int defaultInterval = 3;
    /**
     * Back icon of the gift screen; 0 keeps the layout's own.
     */
    private int iconRes;

    public int getDefaultInterval() {
        return defaultInterval;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getMaxAppNum() {
        return maxAppNum;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public boolean isGiftEnabled() {
		return giftEnabled;
	}
    public boolean isPreloadImage() {
		return preloadImage;
	}
    public boolean isAutoPlay() {
		return autoPlay;
	}
    public boolean isClearOnExit() {
		return clearOnExit;
	}

	/**
	 * Overwrites this object in place instead of replacing it, so any reference already handed out
	 * sees the new values. config must not be null.
	 */
	public void copyFrom(AppWallConfig config) {
		this.giftEnabled = config.giftEnabled;
		this.clearOnExit = config.clearOnExit;
		this.preloadImage = config.preloadImage;
		this.autoPlay = config.autoPlay;
		this.layoutType = config.layoutType;
		this.maxAppNum = config.maxAppNum;
		this.defaultInterval = config.defaultInterval;
		this.iconRes = config.iconRes;
	}

}
