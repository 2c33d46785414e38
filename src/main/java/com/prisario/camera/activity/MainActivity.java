/*
 * Home screen with four tab buttons: SelectGroupHelper tracks the selection and PageSwitcher shows
 * the matching page, and a separate button opens the camera. The selected index is saved under
 * KEY_PAGE_INDEX in onSaveInstanceState and restored in bindView, so a recreated activity shows
 * the same page. While the "enter_camera" preference is not true, creation also checks for updates
 * and runs first-launch handling.
 */
package com.prisario.camera.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import helper.CameraPermissions;
import settings.CameraSettings;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.home.PageSwitcher;
import com.prisario.update.UpdateManager;
import com.prisario.view.select.SelectCallback;
import com.prisario.view.select.SelectGroupHelper;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;

import photo.selfie.camera.makeup.beauty.R;

public class MainActivity extends BaseActivity {

	public static final String KEY_PAGE_INDEX = "KEY_PAGE_INDEX";
	public static final int REQUEST_SETTING = 5;
	private SelectGroupHelper mSelectGroupHelper;
	private PageSwitcher mHomePageController;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void bindView(View rootView, Bundle savedInstanceState) {

		if (!CameraSettings.getPreferences().getBoolean("enter_camera", false)) {
			// First-launch handling runs only on a fresh start, not when state is being restored;
			// the update check runs in both cases.
			if (savedInstanceState == null) {
				CameraPermissions.onFirstLaunch(this);
			}
			UpdateManager.getInstance().checkUpdate(this, savedInstanceState);
		}

		StatusBarUtil.setTranslucent(this, true);
		changeNavigationBarColor(Color.WHITE, true);
		mHomePageController = new PageSwitcher(this, (ViewGroup) findViewById(R.id.container_layout));
		mSelectGroupHelper = new SelectGroupHelper();
		// Without a root view the tab buttons stay unbound, but the selection and page are still
		// set.
		if (rootView != null) {
			mSelectGroupHelper.bindViews(rootView, R.id.home_btn, R.id.editor_btn, R.id.template_btn, R.id.me_btn);
		}
		mSelectGroupHelper.setOnItemSelectListener(mOnItemSelectListener);
		// Falls back to page 0 on a fresh start, or when no index was saved.
		int select = 0;
		if (savedInstanceState != null) {
			select = savedInstanceState.getInt(KEY_PAGE_INDEX, 0);
		}
		mSelectGroupHelper.setSelected(select);
		mHomePageController.showPage(select);

		findViewById(R.id.main_camera_btn).setOnClickListener(v -> {
			// The enter-camera flag is set before ActivityFuCamera opens with argument 0.
			CameraPermissions.setEnterCamera(true);
			ActivityFuCamera.open(this, 0);
		});
	}

	@Override
	protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
		StatusBarUtil.apply(this);
		return super.interceptBeforeSetContentView(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// Back is delegated to CameraPermissions, which receives the action that ends the app.
		CameraPermissions.handleBack(this, () -> AndroidUtil.end(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Applies the new configuration to the resources using the current display metrics.
		getResources().updateConfiguration(newConfig, dm);
	}

	@Override
	protected void onDestroy() {
		if (mHomePageController != null) {
			mHomePageController.releaseAll();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CameraPermissions.onActivityResume(this);
	}

	private final SelectCallback mOnItemSelectListener = (v, position) -> {
		mHomePageController.showPage(position);
		// Returns true for every position, so each tap is accepted as the new selection.
		return true;
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The index is saved only when a tab is selected (0 or more); otherwise restoring falls
		// back to page 0.
		if (mSelectGroupHelper != null && mSelectGroupHelper.getSelectedIndex() >= 0) {
			outState.putInt(KEY_PAGE_INDEX, mSelectGroupHelper.getSelectedIndex());
		}
	}

}
