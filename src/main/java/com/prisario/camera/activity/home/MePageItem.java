/*
 * Builds the profile page, a list of buttons whose clicks all land in one onClick that dispatches
 * on the view id. Actions that open this app's own screens run behind a CameraPermissions check.
 * Three buttons either launch another installed app or, when it is missing, show a promotional
 * dialog built from local strings and drawables. An update query started while the view is built
 * shows or hides a new-version badge when its answer arrives.
 */
package com.prisario.camera.activity.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.camera.helper.PhotoEditorSelectCallback;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.PackageHelper;
import com.lb.library.StatusBarUtil;

import com.prisario.appwall.GiftEntity;

import helper.CameraPermissions;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The page is also its own click listener, which keeps every button's handling in one method.
 */
public class MePageItem extends BasePageItem implements View.OnClickListener {
    public MePageItem(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without attaching, because BasePageItem.show adds it to the
        // container itself.
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.main_me_layout, container, false);
        StatusBarUtil.fitStatusBarHeight(rootView.findViewById(R.id.status_bar_space));
        // Every clickable routes to this object, so a new button also needs a branch in onClick or
        // its taps do nothing.
        rootView.findViewById(R.id.me_banner).setOnClickListener(this);
        rootView.findViewById(R.id.gallery_btn).setOnClickListener(this);
        rootView.findViewById(R.id.setting_btn).setOnClickListener(this);
        rootView.findViewById(R.id.update_btn).setOnClickListener(this);
        rootView.findViewById(R.id.rate_btn).setOnClickListener(this);
        rootView.findViewById(R.id.hot_app_btn).setOnClickListener(this);
        rootView.findViewById(R.id.privacy_btn).setOnClickListener(this);
        rootView.findViewById(R.id.id_photo_btn).setOnClickListener(this);
        rootView.findViewById(R.id.cutout_btn).setOnClickListener(this);
        rootView.findViewById(R.id.collage_btn).setOnClickListener(this);
        // The callback reaches the badge through the captured rootView, so it still finds the view
        // after onCreateView has returned; the badge shows only when the reported info has a new
        // version.
        UpdateManager.getInstance().queryUpdate(mActivity, info -> rootView.findViewById(R.id.new_version_view).
                setVisibility(info.hasNewVersion() ? View.VISIBLE : View.GONE));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in an if chain; an id with no branch falls through and the click is
        // ignored.
        int id = v.getId();
        if (id == R.id.gallery_btn) {
            // The Runnable runs through CameraPermissions and marks permissions as requested
            // before it opens the gallery screen.
            CameraPermissions.runWithPermissions(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setRequested(true);
                    AndroidUtil.start(mActivity, MainActivity.class);
                }
            });
        } else if (id == R.id.setting_btn) {
            // Gated like the gallery button, then opens settings for a result.
            CameraPermissions.runWithPermissions(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setRequested(true);
                    // The result comes back to the hosting activity's onActivityResult under
                    // request code 5, not to this page.
                    mActivity.startActivityForResult(new Intent(mActivity, FUSettingsActivity.class), 5);
                }
            });
        } else if (id == R.id.update_btn) {
            UpdateManager.getInstance().checkUpdate(mActivity);
        } else if (id == R.id.rate_btn) {
            CameraPermissions.showRateDialog(mActivity);
        } else if (id == R.id.hot_app_btn) {
            AppWallManager.getInstance().openGiftActivity(mActivity);
        } else if (id == R.id.privacy_btn) {
            // The policy screen gets a title string plus two page addresses, a default one and a
            // separate cn variant.
            PrivacyPolicyActivity.open(mActivity, new PrivacyPolicyParams()
                    .setDescription(mActivity.getString(R.string.privacy_policy_title))
                    .setUrl("https://policy.example/camera/AppPrivacy.html")
                    .setCnUrl("https://policy.example/camera/AppPrivacy_cn.html"));
        } else if (id == R.id.me_banner) {
            CameraPermissions.runWithPermissions(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setRequested(true);
                    // Opens photo selection with a callback from the camera helper and a grid of
                    // 10 rows by 1 column.
                    PhotoSelectActivity.openActivity(mActivity, 1, new PhotoEditorSelectCallback(), new PhotoSelectParams().setRows(10).setColumns(1));
                }
            });
        } else if (id == R.id.id_photo_btn) {
            // If the app is installed, it starts from its launch intent with NEW_TASK and
            // RESET_TASK_IF_NEEDED, so it runs in its own task.
            String packageName = "photo.id.maker.photo.editor";
            if (PackageHelper.isInstalled(mActivity, packageName)) {
                Intent launchIntentForPackage = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                mActivity.startActivity(launchIntentForPackage);
            } else {
                // When the app is missing, a GiftEntity is filled from fixed strings and local
                // drawables and shown in a GiftDisplayDialog with no listener.
                GiftEntity giftInfo = new GiftEntity();
                giftInfo.setTitle("ID Photo: Passport Photo Maker");
                giftInfo.setDescription("A simple yet powerful ID photo generator");
                giftInfo.setPackageName(packageName);
                giftInfo.setIconResId(R.drawable.app_icon_id_photo);
                giftInfo.setPosterResId(R.drawable.poster_icon_id_photo);
                GiftDisplayDialog.showDialog(mActivity, giftInfo, null);
            }
        } else if (id == R.id.cutout_btn) {
            // Same launch-or-promote pattern as the button above, with its own package and
            // artwork; a change to the pattern has to be made in all three branches.
            String packageName = "photo.cutout.background.eraser";
            if (PackageHelper.isInstalled(mActivity, packageName)) {
                Intent launchIntentForPackage = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                mActivity.startActivity(launchIntentForPackage);
            } else {
                GiftEntity giftInfo = new GiftEntity();
                giftInfo.setTitle("Background Eraser - Photo Edit");
                giftInfo.setDescription("Automatically erase and cut background");
                giftInfo.setPackageName(packageName);
                giftInfo.setIconResId(R.drawable.app_icon_background_remover);
                giftInfo.setPosterResId(R.drawable.postor_icon_background_remover);
                GiftDisplayDialog.showDialog(mActivity, giftInfo, null);
            }
        } else if (id == R.id.collage_btn) {
            // Third copy of the launch-or-promote pattern.
            String packageName = "photo.editor.collage.maker.photocollage";
            if (PackageHelper.isInstalled(mActivity, packageName)) {
                Intent launchIntentForPackage = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                mActivity.startActivity(launchIntentForPackage);
            } else {
                GiftEntity giftInfo = new GiftEntity();
                giftInfo.setTitle("Collage Maker - Photo Editor");
                giftInfo.setDescription("A full-featured Photo Collage Maker");
                giftInfo.setPackageName(packageName);
                giftInfo.setIconResId(R.drawable.app_icon_collage_maker);
                giftInfo.setPosterResId(R.drawable.postor_icon_collage_maker);
                GiftDisplayDialog.showDialog(mActivity, giftInfo, null);
            }
        }
    }
}
