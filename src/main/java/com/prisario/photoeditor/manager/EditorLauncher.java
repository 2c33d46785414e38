package com.prisario.photoeditor.manager;

import config.EditorConfig;
import config.FilterConfig;
import editorbase.MenuConfig;

/**
 * The editor entry point under the name some screens use for it: the same config as
 * ActivityNavigator, and the same "show a download dialog" switch.
 */
public class EditorLauncher {
    public static boolean enabled = ActivityNavigator.enabled;
    public static boolean downloadDialogEnabled = ActivityNavigator.enabled;

    private static final EditorLauncher INSTANCE = new EditorLauncher();

    public static EditorLauncher getInstance() {
        return INSTANCE;
    }

    public static EditorConfig getConfig() {
        return ActivityNavigator.getConfig();
    }

    public FilterConfig getFilterConfig() {
        return getConfig().getFilterConfig();
    }

    public MenuConfig getMenuConfig() {
        return getConfig().getMenuConfig();
    }
}
