/*
 * Holds the process-wide EditorConfig and offers static entry points that open each editor screen
 * by handing off to that activity's openActivity. getConfig creates a default EditorConfig on
 * first use if initConfig has not set one, and the photo data source and loading indicator are
 * always read from the current config. initConfig is the only place the storage directory is set.
 * When the config uses DefaultPhotoDataSource, initConfig also registers the media bus observer
 * and starts a scan.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Context;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.CropImageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import app.media.AppBusManager;
import config.EditorConfig;
import photo.editor.support.StoragePaths;

public abstract class ActivityNavigator {
    /**
     * Null until initConfig assigns it or getConfig creates a default; initConfig replaces any
     * default made earlier.
     */
    private static EditorConfig config;
    /**
     * The class is abstract, so the shared instance is an empty anonymous subclass.
     */
    private static final ActivityNavigator instance = new ActivityNavigator() { };
    public static boolean enabled=true;

    public static ActivityNavigator getInstance() {
        return instance;
    }

    public static PhotoDataSource getPhotoDataSource() {
        return getConfig().getPhotoDataSource();
    }

    public static LoadingIndicator getLoadingIndicator() {
        return getConfig().getLoadingIndicator();
    }
    public static EditorConfig getConfig() {
        // Lazy creation, so callers always get a config even if initConfig never ran.
        if (config == null) {
            config = new EditorConfig();
        }
        return config;
    }

    public static void initConfig(Context context, EditorConfig config) {
        ActivityNavigator.config = config;
        StoragePaths.initStorageDirectory(context, config.getStorageDirectory());
        // Only the default, database-backed source gets the observer and scan; other data sources
        // skip both.
        if (config.getPhotoDataSource() instanceof DefaultPhotoDataSource) {
            AppBusManager.getInstance().registerObserver(context);
            AppBusManager.getInstance().requestScan();
        }
    }

    /**
     * Each open method only forwards its arguments to the matching activity's openActivity.
     */
    public static void openCollage(Activity activity, int requestCode, CollageParams params) {
        CollageActivity.openActivity(activity, requestCode, params);
    }

    public static void openEditor(Activity activity, int requestCode, EditorParams params) {
        PhotoEditorActivity.openActivity(activity, requestCode, params);
    }

    public static void openFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        FreestyleActivity.openActivity(activity, requestCode, params);
    }

    public static void openCropImage(Activity activity, int requestCode, EditorParams params){
        CropImageActivity.openActivity(activity, requestCode, params);
    }

    public static void openMultiFit(Activity activity, int requestCode, MultiFitParams params) {
        MultiFitActivity.openActivity(activity, requestCode, params);
    }

    public static void openPhotoSelect(Activity activity, int requestCode, IPhotoSelectCallback callback, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, callback, params);
    }

    public static void openStitch(Activity activity, int requestCode, StitchParams params) {
        StitchActivity.openActivity(activity, requestCode, params);
    }
}
