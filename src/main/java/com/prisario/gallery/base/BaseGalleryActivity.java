/*
 * Gallery activity base that implements DNHost with no-op or false defaults and adds helpers that
 * toggle the status and navigation bars through system UI flags.
 */
package com.prisario.gallery.base;

import android.view.View;

import dncontrol.DNHost;

public abstract class BaseGalleryActivity extends BaseActivity implements DNHost {
    @Override
    protected boolean autoCheckPermission() {
        return super.autoCheckPermission();
    }

    @Override
    public void setDNViewVisibility(int visibility) {
    }

    @Override
    public boolean isNavigationHide() {
        return false;
    }

    @Override
    public boolean isBannerEnable() {
        return false;
    }

    public void hideStatusBar() {
        View decorView = getWindow().getDecorView();
        // Each helper ORs in or masks out only its own bits, so other flags already set survive.
        // Hiding the navigation bar adds IMMERSIVE_STICKY, and showing it clears both bits.
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
    }

    public void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);
    }

    public void showStatusBar() {
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
    }

    public void showNavigationBar() {
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);
    }
}
