/*
 * Sets up the application before any activity runs. At attach time the context installer runs, and
 * the process exits if it throws. onCreate then sets up debug and crash handling, themes,
 * resources, the language override and the configs on the main thread, and starts the render
 * engine. Display size, gallery constants and theme colours are filled in later on a background
 * executor. Until that task finishes, screenWidth and screenHeight stay 1, and WelcomeActivity may
 * overwrite screenWidth afterwards. Configuration changes are forwarded to the language hook.
 */
package com.prisario.camera.activity.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import art.ArtConfig;

import bootstrap.ContextInstaller;

import com.prisario.base.activity.BApplication;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.RegionUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.AppContext;
import com.lb.library.CrashReporter;
import com.lb.library.DebugLog;
import com.lb.library.DisplayUtils;

import config.ConfigFactory;
import config.ConfigHolder;

import crash.CrashHandler;

import executor.BackgroundExecutor;

import settings.CameraSettings;

import init.ResourceInitializer;

import hook.ActivityHook;

import beauty.filter.RenderHelper;

import style.ThemeManager;

import theme.ThemeProvider;

import apptheme.ThemeConfig;
import apptheme.ThemeFactory;

import startup.AppInitializer;

import appcontext.ContextInitializer;

public class App extends BApplication {
    public static int screenWidth = 1;
    public static int screenHeight = 1;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            ContextInstaller.install(this);
        } catch (Exception e) {
            System.exit(0);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug is forced off before it is handed to AppContext, so the debug-only logging in
        // WelcomeActivity stays silent.
        DebugLog.DEBUG = false;
        AppContext.getInstance().setDebug(DebugLog.DEBUG);
        AppContext.getInstance().setCrashHandler(new CrashHandler());
        AppInitializer.init();
        if (!DebugLog.DEBUG) {
            CrashReporter.getInstance().init(this);
        }
        AndroidUtil.init(this, -266438545);
        ThemeProvider.getInstance().register(new ThemeFactory(), true);
        ResourceInitializer.init(this);
        ArtConfig.init(this);
        // The lambda reads the use_english_key setting each time it is called, not once here.
        ActivityHook.setEnglishProvider(() -> CameraSettings.getInstance().getBoolean("use_english_key", false));

        ConfigHolder.primaryConfig = ConfigFactory.createConfig(true);
        ConfigHolder.secondaryConfig = ConfigFactory.createDefaultConfig();

        RenderHelper.getInstance().initFuRender();
        initInBackground();
    }

    private void initInBackground() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread, so any code that reads screenWidth or
                // screenHeight before it finishes sees 1.
                DisplayMetrics point = DisplayUtils.getDisplayMetrics(App.this, true);
                screenWidth = point.widthPixels;
                screenHeight = point.heightPixels;

                ContextInitializer.init(getApplicationContext());

                GalleryConstants.init();
                // The cast relies on the config coming from the ThemeFactory registered in
                // onCreate; any other config type would throw ClassCastException.
                ThemeConfig themeConfig = (ThemeConfig) ThemeProvider.getInstance().getConfig();
                ThemeManager.getInstance()
                        .setRegion(RegionUtil.getRegion(App.this.getApplicationContext()))
                        .setColorA(themeConfig.getColorA())
                        .setColorB(themeConfig.getColorB())
                        .setColorC(themeConfig.getColorC())
                        .setColorD(themeConfig.getColorD());
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The application-level configuration change goes to the language hook as well, to match
        // the per-activity handling in BaseActivity.
        ActivityHook.onApplicationConfigurationChanged(this, newConfig);
    }
}
