/*
 * Common base for the app's activities. It wraps the base context, inflates the subclass layout
 * from getLayoutId and passes the view to bindView. It also handles storage permission requests,
 * theme-driven status and navigation bar colours, and optional event bus registration. Subclasses
 * steer the lifecycle through boolean hooks such as interceptBeforeSetContentView,
 * needRegisterAppBus, autoCheckPermission and needColorListener. Both onCreate and onDestroy
 * consult needRegisterAppBus and needColorListener, so each must return the same value both times.
 * Permission results come back through PermissionHelper into onPermissionsGranted and
 * onPermissionsDenied, and a denial ends in a dialog leading to the permission settings.
 */
package com.prisario.gallery.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import helper.DialogFactory;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElement;
import com.prisario.gallery.module.sharedElements.SharedElementHelper;
import com.lb.library.AppContext;
import com.lb.library.StatusBarUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionSettingsDialog;

import java.util.List;

import apptheme.GalleryTheme;
import bus.EventBus;
import event.ConfigurationChangedEvent;
import hook.ActivityHook;
import popup.PopupItem;
import theme.ThemeListener;
import theme.ThemeProvider;
import theme.ThemeStyle;

import photo.selfie.camera.makeup.beauty.R;

public abstract class BaseActivity extends AppCompatActivity implements PermissionHelper.PermissionCallbacks, ThemeListener {
    public static final String DATA_TYPE = "data_type";
    public static final String GROUP_ENTITY = "group_entity";
    /**
     * Codes 1 to 8 and 1999 to 2003 form separate ranges. REQUEST_CODE_STROAGE_PERMISSION is the
     * code of the automatic storage request made in onCreate, which onPermissionsGranted
     * re-checks. REQUEST_CODE_CAMERA_PERMISSION selects the camera message in onPermissionsDenied.
     */
    public static final int REQUEST_CODE_ADD_TO = 8;
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 1999;
    public static final int REQUEST_CODE_CUT = 4;
    public static final int REQUEST_CODE_EDIT = 3;
    public static final int REQUEST_CODE_PERMISSION_FOR_MOVE = 2003;
    public static final int REQUEST_CODE_PERMISSION_FOR_PRIVACY = 2002;
    public static final int REQUEST_CODE_PERMISSION_FOR_TRASH = 2001;
    public static final int REQUEST_CODE_PICK = 5;
    public static final int REQUEST_CODE_PUZZLE = 2;
    public static final int REQUEST_CODE_SET_AS = 7;
    public static final int REQUEST_CODE_SHARE = 6;
    public static final int REQUEST_CODE_STROAGE_PERMISSION = 2000;
    /**
     * Android 13 replaced the broad storage permissions with per-media read permissions, so this
     * set asks for images, video and photo location metadata.
     */
    public static final String[] PERMISSIONS_33 = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION"};
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final String[] STORAGE_PERMISSIONS_API30 = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION"};
    static {
        // Runs once when the class loads, before any subclass instance exists, so vector drawables
        // referenced from resources such as selectors inflate through AppCompat on older
        // platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The unwrapped context received in attachBaseContext, kept apart from the wrapped one the
     * activity itself uses.
     */
    public Context baseContext;
    /**
     * Set true at the start of onDestroy; it stays false through the rest of the lifecycle.
     */
    public boolean isDestroy;
    public int mScrollIndex;
    /**
     * Root inflated from getLayoutId; it stays null if onCreate was intercepted, and
     * getContentView returns it as is.
     */
    protected View mContentView;

    /**
     * Picks the set by API level: the media read set on 33 and up, the two legacy storage
     * permissions plus ACCESS_MEDIA_LOCATION on 30 to 32, and only the two legacy ones below 30.
     * For example, an API 31 device gets three permissions and an API 28 device gets two.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PERMISSIONS_33;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return STORAGE_PERMISSIONS_API30;
        }
        return STORAGE_PERMISSIONS;
    }

    /**
     * Returning true makes onCreate return right after ActivityHook and AppContext setup. It then
     * skips bus registration, layout inflation, the permission request, theme listening,
     * setContentView, bindView and the first onThemeChanged.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected boolean needRegisterAppBus() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        this.baseContext = newBase;
        // The framework receives the wrapped context, while baseContext keeps the original.
        super.attachBaseContext(ActivityHook.wrapContext(newBase));
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivityHook and AppContext run before the intercept check, so they also run for
        // activities that return early.
        ActivityHook.onCreate(this, savedInstanceState);
        AppContext.getInstance().init(getApplication());
        if (interceptBeforeSetContentView(savedInstanceState)) return;
        if (needRegisterAppBus()) {
            EventBus.getInstance().register(this);
        }
        isDestroy = false;
        // Inflated with a null parent, so layout_ attributes on the root are ignored.
        mContentView = getLayoutInflater().inflate(getLayoutId(), null);

        if (mContentView != null) {
            // If the layout has a view with id action_bar_margin_top, StatusBarUtil fits it to the
            // status bar height; layouts without it skip this step.
            View marginTopView = mContentView.findViewById(R.id.action_bar_margin_top);
            if (marginTopView != null) StatusBarUtil.fitStatusBarHeight(marginTopView);
        }

        if (!AppContext.getInstance().isStarted()) {
            AppContext.getInstance().setStarted(true);
        }
        // Asks for the storage set only when a permission is missing; the result returns through
        // onRequestPermissionsResult with code 2000.
        if (autoCheckPermission() && !PermissionHelper.hasPermissions(this, getStoragePermissions())) {
            PermissionHelper.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CODE_STROAGE_PERMISSION, getStoragePermissions()).setDialogParams(DialogFactory.createParams(this)).build());
        }
        if (needColorListener()) {
            ThemeProvider.getInstance().addListener(this);
        }
        // setContentView and bindView run after the theme listener is added. onThemeChanged then
        // applies the current theme once, so the bars are coloured even if no theme change ever
        // fires.
        if (mContentView != null) {
            setContentView(mContentView);
            bindView(mContentView, savedInstanceState);
        }
        onThemeChanged(ThemeProvider.getInstance().getTheme());
    }

    protected boolean isShowNavigationIcon() {
        return true;
    }

    protected boolean autoCheckPermission() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Set first, so anything reading isDestroy during the rest of teardown already sees true.
        isDestroy = true;
        ActivityHook.onDestroy(this);
        if (needRegisterAppBus()) {
            // Any exception from unregister is ignored. This also covers activities whose onCreate
            // returned early and never registered.
            try {
                EventBus.getInstance().unregister(this);
            } catch (Exception ignored) {
            }
        }
        if (needColorListener()) {
            ThemeProvider.getInstance().removeListener(this);
        }
        super.onDestroy();
    }

    protected boolean isTopActivity() {
        return AppContext.getInstance().getTopActivity() == this;
    }

    protected boolean isCheckScroll() {
        return false;
    }

    public void scrollToItem(ImageEntity entity) {
    }

    @Override
    protected void onResume() {
        ActivityHook.onResume(this);
        super.onResume();
        // When enabled, the entity held by SharedElementHelper, if any, is passed to scrollToItem,
        // which does nothing unless a subclass overrides it.
        if (isCheckScroll()) {
            ImageEntity entity = SharedElementHelper.getEntity();
            if (entity != null) {
                scrollToItem(entity);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The event is posted before ActivityHook and super run, so bus subscribers see the new
        // configuration ahead of them.
        EventBus.getInstance().post(ConfigurationChangedEvent.of(newConfig));
        ActivityHook.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void onThemeChanged(ThemeStyle themeStyle) {
        // themeStyle must be a GalleryTheme whenever needChangeNavigationBarColor is true, or the
        // cast fails. A theme that is not dark asks for dark navigation icons.
        changeStateBar();
        if (needChangeNavigationBarColor()) {
            changeNavigationBarColor(((GalleryTheme) themeStyle).getNavigationBarColor(), !themeStyle.isDark());
        }
    }

    /**
     * Does nothing below API 26. Otherwise it sets or clears only the light navigation bar bit and
     * keeps the other system UI flags. For example, flags 0x0400 with lightNavigationBar true
     * become 0x0410.
     */
    public void changeNavigationBarColor(int color, boolean lightNavigationBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(color);
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (lightNavigationBar) {
                flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    public void changeStateBar() {
        // The status bar style follows the current theme only for translucent-status activities;
        // others leave the status bar as it is.
        if (isTranslucentStatusStyle()) {
            StatusBarUtil.setStatusBarStyle(this, ThemeProvider.getInstance().getTheme().getStatusBarStyle());
        }
    }

    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    protected boolean needColorListener() {
        return true;
    }

    public boolean needChangeNavigationBarColor() {
        return true;
    }

    protected void bindView(View rootView, Bundle savedInstanceState) {
    }

    /**
     * All popup item getters return null here. A subclass overrides those it offers, so callers
     * receive null from any it does not.
     */
    public List<PopupItem> getMainTypePopupItem() {
        return null;
    }

    public List<PopupItem> getMainPopupItem() {
        return null;
    }

    public List<PopupItem> getFirstSubPopupItem() {
        return null;
    }

    public List<PopupItem> getSecondSubPopupItem() {
        return null;
    }

    public List<PopupItem> getThirdSubPopupItem() {
        return null;
    }

    public List<PopupItem> getFourthSubPopupItem() {
        return null;
    }

    public List<PopupItem> getBottomSubPopupItem() {
        return null;
    }

    public List<PopupItem> getTopSubPopupItem() {
        return null;
    }

    public List<PopupItem> getTopMorePopupItem() {
        return null;
    }

    public List<PopupItem> getBottomMorePopupItem() {
        return null;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public SharedElement getShareElement() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results to PermissionHelper, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A granted callback may list only part of the requested set. The storage request is
        // therefore re-checked as a whole and treated as denied if any permission is still
        // missing.
        if (requestCode == REQUEST_CODE_STROAGE_PERMISSION) {
            // 二次检查读写权限
            if (!PermissionHelper.hasPermissions(this, getStoragePermissions())) {
                onPermissionsDenied(requestCode, perms);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Every denial shows the settings dialog with its request code. Only the camera code
        // replaces the default message with camera_permission_ask_again.
        CommenMaterialDialog.Params builder = DialogFactory.createParams(this);
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            builder.message = getString(R.string.camera_permission_ask_again);
        }
        new PermissionSettingsDialog.Builder(this)
                .setDialogParams(builder)
                .setRequestCode(requestCode)
                .build().show();
    }

    public View getContentView() {
        return mContentView;
    }
}
