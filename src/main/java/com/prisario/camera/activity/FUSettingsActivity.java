/*
 * Shows the camera settings screen and keeps its rows in step with stored settings, location
 * permission, removable storage and the gift and update managers. Before the layout is set,
 * interceptBeforeSetContentView records several settings and the storage root. onBackPressed
 * compares them with the values at exit and returns one boolean extra per setting to the caller.
 * bindView wires each row to onClick or onPreferenceChanged and seeds dependent rows from current
 * state, while permission and folder-picker results return through onPermissionsGranted,
 * onPermissionsDenied and onActivityResult to refresh the affected rows. A language toggle
 * rebuilds the content view in place, and recreate is overridden to do nothing.
 */
package com.prisario.camera.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.prisario.camera.view.AppWallSettingCountView;
import com.prisario.camera.view.SettingScrollView;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.prisario.update.UpdateManager;
import com.lb.library.AppStateNotifier;
import com.lb.library.StorageUtil;
import com.lb.library.ViewUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;

import app.wall.data.GiftDataSource;

import database.MediaDatabase;
import location.LocationHelper;
import storage.StoragePaths;
import media.MediaPaths;
import executor.BackgroundExecutor;
import settings.CameraSettings;
import helper.CameraPermissions;
import helper.DialogFactory;
import hook.ActivityHook;

import java.util.List;
import java.util.Locale;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Acts as the click listener for the rows and toolbar navigation and as the change listener for
 * rows that react to toggles. It is also the gift-count listener, registered only while the window
 * is attached.
 */
public class FUSettingsActivity extends BaseActivity implements View.OnClickListener,
        PreferenceItemView.OnPreferenceChangedListener, GiftDataSource.DataChangeListener {

    /**
     * Rows read or changed after binding; all are looked up in bindView, so they are null before
     * it runs.
     */
    private PreferenceItemView mLocationItemView, mLocationStampItemView, mTimeStampItemView,
            mContinuousShootingItemView, mLanguageOptionsItemView, mSdcardItemView;
    /**
     * Sub-rows that are visible only while the continuous shooting row is checked.
     */
    private PreferenceItemView mContinuousShootingCountItemView, mContinuousShootingTimeItemView;

    /**
     * The location and location-stamp flows request the same permissions but use separate codes,
     * so each result refreshes the right row.
     */
    private static final int REQUEST_CODE_FOR_LOCATION = 1;
    private static final int REQUEST_CODE_FOR_LOCATION_STAMP = 5;
    /**
     * Passed to the folder picker in grantSdcardPermission and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_FOR_SD_CARD_PERMISSION = 4;

    /**
     * Gift count badge; it is null until bindView, which is why onDataChanged checks it first.
     */
    private AppWallSettingCountView mAppNum;
    /**
     * Settings taken before the layout is set and compared in onBackPressed. The defaults here
     * must match those read there, e.g. true for hd_preview, or an unset key would read as
     * changed.
     */
    private boolean oldUseEnglish, oldFloatingShutterBtn, oldVibrationFeedbackBtn,
            oldContinuousShootingBtn, oldUseHd;
    /**
     * Storage root at entry, compared by string equality on exit to set is_path_changed.
     */
    private String oldRootPath;
    /**
     * Its scroll offset is saved before a language rebuild and restored in bindView.
     */
    private SettingScrollView mContentScrollView;
    private PreferenceItemView mHideUpdateReminderItemView;

    /**
     * Marks the album under the storage root as not hidden, on a background executor so the
     * database work stays off the UI thread. The root is read when the task runs, so it reflects
     * any change just made to the card row.
     */
    private void updateAlbumHide() {
        BackgroundExecutor.getInstance().execute(() ->
                MediaDatabase.getInstance().setAlbumHidden(MediaPaths.toAlbumPath(StoragePaths.getRootPath()), false)
        );
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setTransparentStatusBar(this, true);
        Toolbar toolbar = findViewById(R.id.setting_toolbar);
        toolbar.setNavigationOnClickListener(this);
        changeNavigationBarColor(Color.WHITE, true);
        // location controllers
        final boolean locationSupported = LocationHelper.getInstance().isLocationEnabled(this);
        mLocationItemView = findViewById(R.id.setting_location_photo);
        mLocationItemView.setOnClickListener(this);
        // Seeds the row with its stored value ANDed with whether location is enabled, so a stored
        // true becomes false when location is off. onPreferenceChanged writes that value back.
        onPreferenceChanged(mLocationItemView, mLocationItemView.getPreference().isChecked() && locationSupported);
        mLocationStampItemView = findViewById(R.id.setting_location_photo_stamp);
        mLocationStampItemView.setOnClickListener(this);
        // Same forced-off rule as the row above, for the location stamp.
        onPreferenceChanged(mLocationStampItemView, mLocationStampItemView.getPreference().isChecked() && locationSupported);
        // time stamp controller
        mTimeStampItemView = findViewById(R.id.setting_time_stamp);
        // onPreferenceChanged has no branch for this row, so this listener and the call below
        // change nothing for it.
        mTimeStampItemView.setOnPreferenceChangedListener(this);
        onPreferenceChanged(mTimeStampItemView, mTimeStampItemView.getPreference().isChecked());
        // continuous shooting controller
        mContinuousShootingItemView = findViewById(R.id.setting_continuous_shooting);
        mContinuousShootingCountItemView = findViewById(R.id.setting_continuous_shooting_count);
        mContinuousShootingTimeItemView = findViewById(R.id.setting_continuous_shooting_time);
        mContinuousShootingItemView.setOnPreferenceChangedListener(this);
        // Shows or hides the count and time sub-rows to match the stored value before the screen
        // is drawn.
        onPreferenceChanged(mContinuousShootingItemView, mContinuousShootingItemView.getPreference().isChecked());
        // sd card item
        mSdcardItemView = findViewById(R.id.setting_sd_card);
        mSdcardItemView.setOnClickListener(this);
        // Clicks drive the grant flow in onClick, and setSdcardEnable reports changes for this row
        // when no card is present.
        mSdcardItemView.setOnPreferenceChangedListener(this);
        // vibration feedback
        View vibrationFeedBackView = findViewById(R.id.setting_vibration_feedback_item);
        // Hides the vibration row when the view reports haptic feedback disabled.
        if (!vibrationFeedBackView.isHapticFeedbackEnabled()) {
            vibrationFeedBackView.setVisibility(View.GONE);
        }
        mLanguageOptionsItemView = findViewById(R.id.setting_language_options);
        mLanguageOptionsItemView.setOnClickListener(this);
        findViewById(R.id.setting_hot_app).setOnClickListener(this);
        findViewById(R.id.setting_rate_for_us).setOnClickListener(this);
        findViewById(R.id.setting_privacy_policy).setOnClickListener(this);

        // gift count view
        mAppNum = findViewById(R.id.setting_gift_count);

        // content scroll view
        mContentScrollView = findViewById(R.id.content_scroll_view);
        // restore scroll position
        if (scrollTopPosition != 0) {
            // With a saved offset, the list stays nearly transparent until the posted runnable
            // scrolls it, so the jump back after a language rebuild is barely seen. The runnable
            // runs after layout, when there is content to scroll.
            mContentScrollView.setAlpha(0.1f);
            mContentScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mContentScrollView.setAlpha(1f);
                    mContentScrollView.scrollTo(0, scrollTopPosition);
                }
            });
        }

        // Fills the badge now; onAttachedToWindow refreshes it again and registers for later
        // changes.
        onDataChanged();

        // hide update reminder view
        mHideUpdateReminderItemView = findViewById(R.id.setting_item_hide_update_reminder);
        mHideUpdateReminderItemView.setOnClickListener(this);
        // The checkbox mirrors the update manager's flag; onClick flips both together.
        mHideUpdateReminderItemView.getSelectBox().setSelected(UpdateManager.getInstance().isHideUpdateReminder());

        findViewById(R.id.setting_item_new_version).setOnClickListener(this);
        // has new version
        UpdateManager.getInstance().addUpdateListener(this, state -> findViewById(R.id.new_version_text).setVisibility(state.hasNewVersion() ? View.VISIBLE : View.GONE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_setting;
    }

    /**
     * Explains the card grant in a dialog. Confirm closes every dialog and opens the system folder
     * picker, whose result reaches onActivityResult; cancel only closes, leaving the row
     * unchanged.
     */
    public void grantSdcardPermission() {
        View view = getLayoutInflater().inflate(R.layout.camera_sdcard_accredit, null);
        CommenMaterialDialog.Builder builder = DialogFactory.createBuilder(FUSettingsActivity.this);
        builder.view = view;
        // Zero margins let the inflated layout fill the dialog body.
        builder.contentLeftMargin = 0;
        builder.contentRightMargin = 0;
        builder.contentTopMargin = 0;
        builder.title = getString(R.string.libfile_accredit_title);
        builder.positiveButtonText = getString(R.string.libfile_dialog_confirm);
        builder.negativeButtonText = getString(R.string.libfile_dialog_cancel);
        builder.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommenBaseDialog.dismissAll();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, REQUEST_CODE_FOR_SD_CARD_PERMISSION);
            }
        };
        builder.negativeButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommenBaseDialog.dismissAll();
            }
        };
        CommenMaterialDialog.showCommenDialog(FUSettingsActivity.this, builder);
    }

    /*
     * 滚动的距离
     */
    private int scrollTopPosition;

    /*
     * setContentView之前
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Runs before any row exists, so these values predate every change made on this screen.
        oldUseEnglish = CameraSettings.getInstance().getBoolean("use_english_key", false);
        oldFloatingShutterBtn = CameraSettings.getInstance().getBoolean("float_shutter_button", false);
        oldVibrationFeedbackBtn = CameraSettings.getInstance().getBoolean("vibration_feedback", false);
        oldContinuousShootingBtn = CameraSettings.getInstance().getBoolean("continuous_shooting", false);
        oldUseHd = CameraSettings.getInstance().getBoolean("hd_preview", true);
        oldRootPath = StoragePaths.getRootPath();
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * For the two location codes, the row refreshes only if location is now enabled; otherwise it
     * stays as it was.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_FOR_LOCATION == requestCode) {
            if (LocationHelper.getInstance().isLocationEnabled(this)) {
                mLocationItemView.getPreference().refresh();
                return;
            }
        }
        // location stamp
        else if (REQUEST_CODE_FOR_LOCATION_STAMP == requestCode) {
            if (LocationHelper.getInstance().isLocationEnabled(this)) {
                mLocationStampItemView.getPreference().refresh();
                return;
            }
        }
        // sdcard
        else if (REQUEST_CODE_FOR_SD_CARD_PERMISSION == requestCode) {
            // A cancelled picker returns null data, which leaves the row untouched.
            if (data != null) {
                Uri treeUri = data.getData();
                try {
                    // Only a tree on the removable card is persisted; any other chosen folder is
                    // ignored without a message.
                    if (StoragePaths.isSdcardUri(treeUri)) {
                        // Persisting read and write access keeps the grant across restarts;
                        // setSdcardEnable later checks the persisted list.
                        getContentResolver().takePersistableUriPermission(treeUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The grant alone does not check the row: it is checked only if
                        // isSdcardUsable then reports true, otherwise it is unchecked and a
                        // failure toast shows.
                        if (StoragePaths.isSdcardUsable()) {
                            mSdcardItemView.getPreference().setChecked(true);
                            AppStateNotifier.showToast(this, R.string.sdcard_path_tip_success);
                            updateAlbumHide();
                        } else {
                            mSdcardItemView.getPreference().setChecked(false);
                            AppStateNotifier.showToast(this, R.string.failed);
                        }
                    }
                } catch (Exception e) {
                    // An exception from the checks or the grant ends in this toast, with the row
                    // left as it was.
                    AppStateNotifier.showToast(this, R.string.sdcard_path_tip_failed);
                }
            }
        }
    }

    /**
     * Refreshes the badge before registering, so it is current at once; onDetachedFromWindow
     * removes the listener.
     */
    @Override
    public void onAttachedToWindow() {
        onDataChanged();
        AppWallManager.getInstance().addDataListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Each flag is true only when the exit value differs from the value at entry, so toggling
        // a setting twice reports no change.
        boolean isLanguageChanged = oldUseEnglish != CameraSettings.getInstance().getBoolean("use_english_key", false);
        boolean isFloatingButtonChanged = oldFloatingShutterBtn != CameraSettings.getInstance().getBoolean("float_shutter_button", false);
        boolean isVibrationFeedbackChanged = oldVibrationFeedbackBtn != CameraSettings.getInstance().getBoolean("vibration_feedback", false);
        boolean isContinuousShootingChanged = oldContinuousShootingBtn != CameraSettings.getInstance().getBoolean("continuous_shooting", false);
        boolean isPathChanged = !StoragePaths.getRootPath().equals(oldRootPath);
        boolean isUseHdChanged = oldUseHd != CameraSettings.getInstance().getBoolean("hd_preview", true);
        Intent intent = new Intent();
        intent.putExtra("is_language_changed", isLanguageChanged);
        intent.putExtra("is_floating_button_changed", isFloatingButtonChanged);
        intent.putExtra("is_vibration_feedback_changed", isVibrationFeedbackChanged);
        intent.putExtra("is_continuous_shooting_changed", isContinuousShootingChanged);
        intent.putExtra("is_path_changed", isPathChanged);
        // The keys must match what the caller reads, so renaming one here breaks that side.
        intent.putExtra("isUseHdChanged", isUseHdChanged);
        // This result is set on every back exit, changed or not; the caller decides from the
        // extras.
        setResult(RESULT_FIRST_USER, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Any id not matched below, such as the toolbar navigation, falls through to back.
        int id = v.getId();
        // 保存到sd卡
        if (id == R.id.setting_sd_card) {
            // checked is the state before this click. Turning the row on outside scoped storage
            // with an unusable card asks for a folder grant and waits for onActivityResult; every
            // other case refreshes the row and album visibility.
            boolean checked = mSdcardItemView.getPreference().isChecked();
            if (!checked && !StorageUtil.isScopedStorage() && !StoragePaths.isSdcardUsable()) {
                // Tells setSdcardEnable to require a persisted grant before showing the row
                // checked.
                CameraSettings.getInstance().putBoolean("need_permission", true);
                grantSdcardPermission();
            } else {
                mSdcardItemView.getPreference().refresh();
                updateAlbumHide();
            }

        }
        // 地理位置
        else if (id == R.id.setting_location_photo) {
            final boolean checked = mLocationItemView.getPreference().isChecked();
            // Turning on without location permission starts a request that shows the builder's
            // message as its rationale, with results arriving in onPermissionsGranted or
            // onPermissionsDenied. Turning off, or on with permission, just flips the row.
            if (!checked && !PermissionHelper.hasPermissions(this, LocationHelper.LOCATION_PERMISSIONS)) {
                CommenMaterialDialog.Builder builder = DialogFactory.createBuilder(this);
                builder.message = getString(R.string.m_permissions_location_ask);
                PermissionHelper.requestPermission(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_LOCATION, LocationHelper.LOCATION_PERMISSIONS)
                        .setDialog(builder).build());
            } else {
                mLocationItemView.getPreference().setChecked(!checked);
            }
        }
        // 地理位置图章
        else if (id == R.id.setting_location_photo_stamp) {
            final boolean checked = mLocationStampItemView.getPreference().isChecked();
            // This gate tests whether location is enabled, not only permission, so held permission
            // with location switched off still starts a request; onPermissionsGranted then opens
            // location settings.
            if (!checked && !LocationHelper.getInstance().isLocationEnabled(this)) {
                CommenMaterialDialog.Builder builder = DialogFactory.createBuilder(this);
                builder.message = getString(R.string.m_permissions_location_ask);
                PermissionHelper.requestPermission(new PermissionRequest.Builder(this, REQUEST_CODE_FOR_LOCATION_STAMP, LocationHelper.LOCATION_PERMISSIONS)
                        .setDialog(builder).build());
            } else {
                mLocationStampItemView.getPreference().setChecked(!checked);
            }
        }
        // 语言选项
        else if (id == R.id.setting_language_options) {
            // Flips the English setting and applies its locale between the hook's begin and end
            // calls: on gives plain English, off gives the default locale.
            boolean isSelected = mLanguageOptionsItemView.getPreference().isChecked();
            mLanguageOptionsItemView.getPreference().setChecked(!isSelected);
            ActivityHook.beginLocaleChange(this);
            Locale locale;
            if (!isSelected) {
                locale = new Locale("en", "");
            } else {
                locale = Locale.getDefault();
            }
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(locale);
            // LocaleList exists from API 24; older versions rely on setLocale alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(new LocaleList(new Locale[]{locale}));
            }
            // Pushes the configuration into the resources so strings reload without recreating the
            // activity.
            onConfigurationChanged(configuration);
            ActivityHook.endLocaleChange(this, null);

            // reset contentview
            int paddingTop = mContentView.getPaddingTop();
            // Padding and scroll offset are kept before prepareContentView replaces the views;
            // bindView reads this offset to restore the position, and the padding is put back
            // after.
            scrollTopPosition = mContentScrollView.getScrollTopPosition();
            prepareContentView(new Bundle());
            mContentView.setPadding(0, paddingTop, 0, 0);

            // The rebuilt card row starts from layout defaults, so it is set up again as onResume
            // does.
            setSdcardEnable(!TextUtils.isEmpty(StoragePaths.sdcardPath) && StorageUtil.isSdcardMounted());
        } else if (id == R.id.setting_hot_app) {
            AppWallManager.getInstance().openGiftActivity(FUSettingsActivity.this);
        } else if (id == R.id.setting_rate_for_us) {
            CameraPermissions.rateApp(FUSettingsActivity.this);
        } else if (id == R.id.setting_privacy_policy) {
            PrivacyPolicyActivity.open(this, new PrivacyPolicyParams()
                    .setDescription(getString(R.string.privacy_policy_title))
                    .setUrl("https://privacy.example/camera/AppPrivacy.html")
                    .setCnUrl("https://privacy.example/camera/AppPrivacy_cn.html"));
        } else if (id == R.id.setting_item_hide_update_reminder) {
            // Flips the hide flag and mirrors the new value in the checkbox.
            boolean oldHide = UpdateManager.getInstance().isHideUpdateReminder();
            boolean newHide = !oldHide;
            UpdateManager.getInstance().setHideUpdateReminder(newHide);
            mHideUpdateReminderItemView.getSelectBox().setSelected(newHide);
        } else if (id == R.id.setting_item_new_version) {
            UpdateManager.getInstance().showUpdate(this);
        } else {
            onBackPressed();
        }
    }

    /*
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // updateConfiguration puts the new locale into the resources used by later lookups, since
        // onClick calls this directly.
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getResources().updateConfiguration(newConfig, dm);
    }

    @Override
    public void onDataChanged() {
        // Does nothing before bindView because the badge is still null. A count of 3 shows "3",
        // while 0 or less hides the badge.
        if (mAppNum != null) {
            int count = AppWallManager.getInstance().getGiftCount();
            if (count > 0) {
                mAppNum.setText(String.valueOf(count));
                mAppNum.setVisibility(View.VISIBLE);
            } else {
                mAppNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Offers the app's permission settings with a second rationale, tagged with the same
        // request code.
        CommenMaterialDialog.Builder builder = DialogFactory.createBuilder(this);
        builder.message = getString(R.string.m_permissions_location_ask_again);
        new PermissionSettingsDialog.Builder(this).setDialog(builder).setRequestCode(requestCode).build()
                .show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_FOR_LOCATION) {
            // Rechecks the full permission set; if any permission is still missing, the denied
            // path runs.
            if (PermissionHelper.hasPermissions(this, LocationHelper.LOCATION_PERMISSIONS)) {
                mLocationItemView.getPreference().refresh();
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        } else if (requestCode == REQUEST_CODE_FOR_LOCATION_STAMP) {
            // With location on, the stamp row refreshes. With permission but location off,
            // settings open. With neither, the denied path runs.
            if (LocationHelper.getInstance().isLocationEnabled(this)) {
                mLocationStampItemView.getPreference().refresh();
            } else if (LocationHelper.getInstance().hasPermission(this)) {
                // Permission held but location services off: the system location settings open,
                // and onActivityResult checks again on return.
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        }
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView view, Object newPreferenceValue) {
        // Continuous shooting toggles its two sub-rows, and the location rows store the value
        // given. Other rows pass through with no effect.
        if (mContinuousShootingItemView == view) {
            // The cast expects a Boolean, which every caller shown here passes.
            boolean checked = (Boolean) newPreferenceValue;
            ViewUtil.setGone(mContinuousShootingCountItemView, !checked);
            ViewUtil.setGone(mContinuousShootingTimeItemView, !checked);
        } else if (mLocationItemView == view || mLocationStampItemView == view) {
            view.setPreferenceValue(newPreferenceValue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, as the card may be inserted or removed while the screen was
        // away.
        setSdcardEnable(!TextUtils.isEmpty(StoragePaths.sdcardPath) && StorageUtil.isSdcardMounted());
    }

    /**
     * Empty, so a recreate request keeps this instance; the language toggle rebuilds the content
     * itself.
     */
    @Override
    public void recreate() {
        // recreation is suppressed
    }

    /**
     * Shows the card row only for a known, mounted card path. Where a grant was needed outside
     * scoped storage, save_sd also needs a persisted grant, e.g. save_sd true with none shows the
     * row unchecked.
     */
    @SuppressLint("NewApi")
    public void setSdcardEnable(boolean enabled) {
        if (enabled) {
            mSdcardItemView.setVisibility(View.VISIBLE);
            boolean saveSd = CameraSettings.getInstance().getBoolean("save_sd", false);
            if (!StorageUtil.isScopedStorage() && CameraSettings.getInstance().getBoolean("need_permission", false)) {
                List<UriPermission> persistedPermissions = getContentResolver().getPersistedUriPermissions();
                saveSd = saveSd && !persistedPermissions.isEmpty();
            }
            mSdcardItemView.getPreference().setChecked(saveSd);
        } else {
            // Unchecks before hiding, then reports false through onPreferenceChanged, which has no
            // branch for this row.
            mSdcardItemView.getPreference().setChecked(false);
            mSdcardItemView.setVisibility(View.GONE);
            onPreferenceChanged(mSdcardItemView, mSdcardItemView.getPreference().isChecked());
        }
    }
}
