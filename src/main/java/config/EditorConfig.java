package config;

import com.lb.library.AppContext;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.DefaultPhotoDataSource;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.LoadingIndicator;
import com.prisario.photoeditor.manager.LoadingOverlay;
import com.prisario.photoeditor.manager.PhotoDataSource;
import com.prisario.photoeditor.manager.PhotoSelectCallback;

import java.util.ArrayList;
import java.util.List;

import config.art.ArtResources;
import config.art.EditMenuConfig;
import config.art.FilterCatalog;
import editor.ResourceInfo;
import editorbase.MenuConfig;
import editorbase.ResourceConfig;
import photo.selfie.camera.makeup.beauty.R;
import tab.TabInfo;

/**
 * Everything the photo editor takes from the app that hosts it: the folder name of its files,
 * where photos come from, its resource files, menus and filters, optional features, and the
 * hooks it calls. The defaults are the app's own editor. Screens reach parts of it under several
 * names (e.g. the photo source as getPhotoDataSource, getDataSource, getPhotoProvider,
 * getPhotoLoader, getPhotoSource or getAlbumManager); those are one-line aliases.
 */
public class EditorConfig {

    private String storageDirectory = "BeautyCamera";
    private PhotoDataSource photoDataSource = new DefaultPhotoDataSource();
    private ResourceConfig resourceConfig = new ArtResources("art");
    private MenuConfig menuConfig = new EditMenuConfig();
    private FilterConfig filterConfig;
    private LoadingIndicator loadingIndicator = new LoadingOverlay();
    private IPhotoSelectCallback photoSelectDelegate = new PhotoSelectCallback();
    private LaunchCallback launchCallback;
    private CameraListener cameraListener = photo -> {
    };
    private final Options options = new Options();
    private final BackgroundConfig backgroundConfig = new BackgroundConfig();
    private final UiConfig uiConfig = new UiConfig();
    private final List<TabInfo> mirrorTabs = new ArrayList<>();

    public EditorConfig() {
        mirrorTabs.add(new TabInfo(0, R.string.p3_mirror_2d));
        mirrorTabs.add(new TabInfo(1, R.string.p3_mirror_3d));
    }

    /**
     * Name of the editor's folder on shared storage (used when the app still writes there).
     */
    public String getStorageDirectory() {
        return storageDirectory;
    }

    public EditorConfig setStorageDirectory(String storageDirectory) {
        this.storageDirectory = storageDirectory;
        return this;
    }

    public PhotoDataSource getPhotoDataSource() {
        return photoDataSource;
    }

    public EditorConfig setPhotoDataSource(PhotoDataSource photoDataSource) {
        this.photoDataSource = photoDataSource;
        return this;
    }

    public PhotoDataSource getDataSource() {
        return getPhotoDataSource();
    }

    public PhotoDataSource getPhotoProvider() {
        return getPhotoDataSource();
    }

    public PhotoDataSource getPhotoLoader() {
        return getPhotoDataSource();
    }

    public PhotoDataSource getPhotoSource() {
        return getPhotoDataSource();
    }

    public PhotoDataSource getAlbumManager() {
        return getPhotoDataSource();
    }

    public ResourceConfig getResourceConfig() {
        return resourceConfig;
    }

    public ResourceConfig getParams() {
        return getResourceConfig();
    }

    public ResourceInfo getMosaicConfig() {
        return resourceConfig.getMosaicResources();
    }

    public MenuConfig getMenuConfig() {
        return menuConfig;
    }

    /**
     * The filter catalogue, built on first use.
     */
    public synchronized FilterConfig getFilterConfig() {
        if (filterConfig == null) {
            filterConfig = new FilterConfig(new FilterCatalog(AppContext.getInstance().getContext()));
        }
        return filterConfig;
    }

    public FilterConfig getFilterManager() {
        return getFilterConfig();
    }

    public FilterConfig getFilterSource() {
        return getFilterConfig();
    }

    public FilterConfig appConfig() {
        return getFilterConfig();
    }

    public LoadingIndicator getLoadingIndicator() {
        return loadingIndicator;
    }

    /**
     * What the photo picker does with the picked photos when a screen opens it without its own
     * callback.
     */
    public IPhotoSelectCallback getPhotoSelectDelegate() {
        return photoSelectDelegate;
    }

    /**
     * Called once, by the first editor screen that opens; null when the app needs no call.
     */
    public LaunchCallback getLaunchCallback() {
        return launchCallback;
    }

    public EditorConfig setLaunchCallback(LaunchCallback launchCallback) {
        this.launchCallback = launchCallback;
        return this;
    }

    public CameraListener getCameraListener() {
        return cameraListener;
    }

    public EditorConfig setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
        return this;
    }

    public Options getOptions() {
        return options;
    }

    public Options getFeatures() {
        return options;
    }

    public Options getFrameOptions() {
        return options;
    }

    public BackgroundConfig getLocalConfig() {
        return backgroundConfig;
    }

    public BackgroundConfig getSettings() {
        return backgroundConfig;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    public UiConfig getEditorConfig() {
        return uiConfig;
    }

    public ScreenConfig getMultiFitConfig() {
        return new ScreenConfig(getMenuConfig().getMainMenu(), null);
    }

    public ScreenConfig getStitchConfig() {
        return new ScreenConfig(getMenuConfig().getRotateMenu(), null);
    }

    /**
     * The tabs of the mirror panel: type 0 flat mirrors, type 1 perspective ones.
     */
    public TabsConfig getTabConfig() {
        return () -> mirrorTabs;
    }

    public interface LaunchCallback {
        void onLaunch();
    }

    public interface CameraListener {
        /**
         * A photo was just taken with the camera from inside the editor.
         */
        void onPhotoCaptured(Photo photo);
    }

    public interface TabsConfig {
        List<TabInfo> getTabList();
    }

    /**
     * Optional editor features.
     */
    public static class Options {
        private boolean frameEnabled = true;
        private boolean shopEnabled = true;
        private boolean showAi;
        private boolean noneFrameHidden;

        public boolean isFrameEnabled() {
            return frameEnabled;
        }

        public void setFrameEnabled(boolean frameEnabled) {
            this.frameEnabled = frameEnabled;
        }

        public boolean isShopEnabled() {
            return shopEnabled;
        }

        public void setShopEnabled(boolean shopEnabled) {
            this.shopEnabled = shopEnabled;
        }

        public boolean isShowShop() {
            return isShopEnabled();
        }

        /**
         * Whether the AI (smart cutout) entry is offered.
         */
        public boolean isShowAi() {
            return showAi;
        }

        public void setShowAi(boolean showAi) {
            this.showAi = showAi;
        }

        /**
         * Whether frame lists leave out their "no frame" entry.
         */
        public boolean isNoneFrameHidden() {
            return noneFrameHidden;
        }

        public void setNoneFrameHidden(boolean noneFrameHidden) {
            this.noneFrameHidden = noneFrameHidden;
        }
    }

    /**
     * The background lists: whether they start with their optional first entry and the extra
     * built-in categories the app adds.
     */
    public static class BackgroundConfig {
        private boolean enabled = true;
        private final List<BgConfigItem> extraGroups = new ArrayList<>();

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public List<BgConfigItem> getExtraGroups() {
            return extraGroups;
        }

        public List getCategories() {
            return getExtraGroups();
        }
    }

    /**
     * The navigation of the editor screens and how they are shown.
     */
    public class UiConfig {
        private boolean hideNavigationBar;

        public List getCollageNavigationItems() {
            return getMenuConfig().getFrameMenu();
        }

        /**
         * The poster template screen's navigation.
         */
        public List getNavigationItems() {
            return getMenuConfig().getTemplateMenu();
        }

        /**
         * The freestyle screen's navigation.
         */
        public List getNavigationConfig() {
            return getMenuConfig().getLayoutMenu();
        }

        /**
         * Whether editor screens also hide the system navigation bar when they go full screen.
         */
        public boolean isHideNavigationBar() {
            return hideNavigationBar;
        }

        public void setHideNavigationBar(boolean hideNavigationBar) {
            this.hideNavigationBar = hideNavigationBar;
        }

        public ScreenConfig getCollageConfig() {
            return new ScreenConfig(getMenuConfig().getFrameMenu(), resourceConfig.getCollageResources().getAssetPath());
        }

        public ScreenConfig getFreestyleConfig() {
            return new ScreenConfig(getMenuConfig().getLayoutMenu(), resourceConfig.getFreestyleResources().getAssetPath());
        }
    }

    /**
     * One editor screen: its navigation and the asset with its layout templates (if any).
     */
    public static class ScreenConfig {
        private final List navigationItems;
        private final String templatePath;

        public ScreenConfig(List navigationItems, String templatePath) {
            this.navigationItems = navigationItems;
            this.templatePath = templatePath;
        }

        public List getNavigationItems() {
            return navigationItems;
        }

        public String getTemplatePath() {
            return templatePath;
        }

        public String getTemplateAssetPath() {
            return getTemplatePath();
        }
    }
}
