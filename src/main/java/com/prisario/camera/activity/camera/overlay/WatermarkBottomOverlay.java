/*
 * Builds the bottom panel for choosing a camera watermark: tabs of watermark groups in a
 * ViewPager2, a "none" button, and a location line with an edit entry. createRootView creates the
 * views and starts an asynchronous config load. The callback fills the adapter and, when a
 * Watermark is stored under KEY_START_FOR_EFFECT, jumps to its tab and then selects it, downloads
 * its files, or marks its group as downloading. Every selection goes through
 * onWatermarkItemSelected, which applies the watermark to the activity's watermark layout and
 * posts an EmptyMarker event. The panel is subscribed to EventBus between onActivityCreated
 * and onActivityDestroyed so that location change events refresh the location text.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.watermark.WatermarkConfigHelper;

import resource.WatermarkFiles;

import config.ConfigCallback;
import config.ConfigResult;

import bus.EventBus;
import bus.Subscribe;

import location.LocationHelper;

import settings.CameraSettings;
import helper.DialogFactory;

import app.state.EmptyMarker;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.EditLocationActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.prisario.camera.activity.camera.adapter.WatermarkPagerAdapter;
import com.prisario.camera.activity.camera.bottom.BaseBottomOverlay;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.watermarks.LocationChangeEvent;
import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkApplier;
import com.prisario.camera.watermarks.WatermarkDownloader;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.FileUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.PreferenceUtils;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;

import style.ViewStyle;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

public class WatermarkBottomOverlay extends BaseBottomOverlay implements WatermarkItemAdapter.OnWatermarkItemListener, View.OnClickListener {
    private TabLayout mTabLayout;
    private ViewPager2 mWatermarkViewPager;
    private View mWatermarkNoneView;
    private WatermarkPagerAdapter mWatermarkPagerAdapter;
    private TextView currentLocationTextView;
    private View locationEditLayout;

    public WatermarkBottomOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton takeButton) {
        super(activity, manager, takeButton);
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_watermark_control, null);
        View ll_container = rootView.findViewById(R.id.watermark_container);
        ViewGroup.LayoutParams layoutParams = ll_container.getLayoutParams();
        // The container takes 60% of the screen height minus the status bar. For example, (2400 -
        // 80) * 0.6 = 1392 px.
        layoutParams.height = (int) ((DisplayUtils.getScreenHeight(mActivity) - DisplayUtils.getStatusBarHeight(mActivity)) * 0.60f);
        ll_container.setLayoutParams(layoutParams);
        currentLocationTextView = rootView.findViewById(R.id.current_location_text_view);
        locationEditLayout = rootView.findViewById(R.id.edit_location);
        locationEditLayout.setOnClickListener(this);
        mWatermarkViewPager = rootView.findViewById(R.id.watermark_view_pager);
        mTabLayout = rootView.findViewById(R.id.watermark_tab_layout);
        mWatermarkPagerAdapter = new WatermarkPagerAdapter(mActivity, WatermarkBottomOverlay.this, locationEditLayout);
        mWatermarkViewPager.setAdapter(mWatermarkPagerAdapter);
        // Must run after the adapter is set and mTabLayout is assigned, because updateStrings does
        // nothing while mTabLayout is null.
        updateStrings();
        mWatermarkViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The edit-location entry appears only on the page that holds the selected
                // watermark, and only if that watermark allows location editing. Other pages use
                // INVISIBLE so the row keeps its space.
                if (position == mWatermarkPagerAdapter.getSelectedIndex()) {
                    Watermark watermark = mWatermarkPagerAdapter.getSelectedWatermark();
                    if (watermark != null && watermark.isLocationEditable()) {
                        locationEditLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                locationEditLayout.setVisibility(View.INVISIBLE);
            }
        });
        mWatermarkNoneView = rootView.findViewById(R.id.watermark_none);
        mWatermarkNoneView.setOnClickListener(this);
        // The none button stays disabled until onWatermarkItemSelected receives a non-null
        // watermark.
        mWatermarkNoneView.setEnabled(false);
        if (mTakeButton == null) {
            rootView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        // The result arrives later in mOnConfigResultListener, and the load is cancelled in
        // onActivityDestroyed.
        WatermarkConfigHelper.loadConfig(mActivity, mOnConfigResultListener);
        return rootView;
    }

    @Override
    public void explainTag(ViewStyle viewStyle, Object tag, View view) {
        super.explainTag(viewStyle, tag, view);
        // Styles views by their tag. The -1 passed to the color helpers is opaque white as an ARGB
        // int.
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(viewStyle.getBackgroundColor());
        } else if ("effectNoneView".equals(tag)) {
            ColorStateList colorStateList = ColorUtil.createColorStateList(-1, 0x4fffffff);
            ImageViewCompat.setImageTintList((ImageView) view, colorStateList);
        } else if ("effectTabLayout".equals(tag)) {
            ColorStateList colorStateList = ColorUtil.createAccentColorStateList(-1, viewStyle.getAccentColor());
            TabLayout tabLayout = (TabLayout) view;
            tabLayout.setTabIconTint(colorStateList);
            tabLayout.setTabTextColors(-1, viewStyle.getAccentColor());
        } else if ("expandedBackground".equals(tag)) {
            view.setBackgroundColor(0x66000000);
        } else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(0x1affffff);
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        int height = DensityUtils.dip2px(mActivity, 48);
        // Both size entries are 48 dp. The third entry lifts the button 8 dp above
        // mNavigationHeight.
        return new int[]{height, height, mNavigationHeight + DensityUtils.dip2px(mActivity, 8), DensityUtils.dip2px(AppContext.getInstance().getApplication(), 16)};
    }

    public ViewPager2 getWatermarkViewPager() {
        return mWatermarkViewPager;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Paired with unregister in onActivityDestroyed, so @Subscribe methods receive events
        // only while the activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getDefault().unregister(this);
        WatermarkConfigHelper.cancel(mActivity);
    }

    private final ConfigCallback mOnConfigResultListener = new ConfigCallback() {
        @Override
        public void onConfigResult(ConfigResult result) {
            // Only code 1 is handled, and any other result leaves the adapter empty.
            if (result.getCode() == 1) {
                List<WatermarkGroup> groups = (List<WatermarkGroup>) result.getData();
                mWatermarkPagerAdapter.setWatermarks(groups);
                Object object = PreferenceUtils.value("KEY_START_FOR_EFFECT", false);
                // Only a Watermark object under this key triggers preselection; any other value,
                // including the false default, skips it.
                if (object instanceof Watermark) {
                    Watermark watermark = (Watermark) object;
                    PreferenceUtils.value("KEY_START_FOR_EFFECT", true);
                    int targetTabIndex = 0;
                    String groupKey = watermark.getGroupKey();
                    // An empty group key gives type 3. Otherwise the type comes from
                    // WatermarkFiles, where 0 means the group still has to be downloaded.
                    int groupType = TextUtils.isEmpty(groupKey) ? 3 : WatermarkFiles.getType(groupKey, "watermark");
                    // Picks the first group that contains the watermark, compared with equals, and
                    // falls back to tab 0 when none matches.
                    for (int i = 0; i < groups.size(); i++) {
                        if (groups.get(i).getWatermarks().contains(watermark)) {
                            targetTabIndex = i;
                            break;
                        }
                    }
                    // Read before any change so the previously selected tab can be saved or
                    // refreshed below.
                    int lastIndex = mWatermarkPagerAdapter.getSelectedIndex();
                    mWatermarkViewPager.setCurrentItem(targetTabIndex, false);
                    // type 0: the group still has to be downloaded
                    if (groupType == 0) {
                        // Without a network the method returns after the toast, skipping the
                        // location refresh at the end.
                        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                            AppStateNotifier.showToast(mActivity, R.string.p_network_request_exception, Toast.LENGTH_SHORT);
                            return;
                        }
                        // Marks the target tab as downloading, remembers the old tab index under
                        // the group key, and clears the group's saved value.
                        mWatermarkPagerAdapter.setDownloading(watermark, targetTabIndex);
                        WatermarkFiles.saveIndex(groupKey, lastIndex);
                        WatermarkFiles.saveValue(groupKey, "watermark", null);
                    } else {
                        mWatermarkPagerAdapter.setSelectedWatermark(watermark);
                        mWatermarkPagerAdapter.setSelectedIndex(targetTabIndex);
                        // The watermark's files live in a "mark" directory named by its file id.
                        // If that directory is missing, the tab position is stored on the
                        // watermark so that unziped can restore the selection.
                        String saveDirPath = WatermarkFiles.getRootDir() + "/mark" + watermark.getFileId();
                        if (!FileUtils.exists(saveDirPath)) {
                            watermark.setPosition(targetTabIndex);
                            WatermarkDownloader.download(WatermarkFiles.getFileName(watermark), saveDirPath, WatermarkBottomOverlay.this, lastIndex);
                        } else {
                            // With the files already present, the watermark is applied at once and
                            // the old tab is refreshed so its selection mark clears.
                            onWatermarkItemSelected(watermark);
                            mWatermarkPagerAdapter.refreshItem(lastIndex);
                        }
                    }
                    onDataChanged(null);
                }
            }
        }
    };

    @Override
    public void unziped(String downloadFileName, int targetTabIndex) {
        // Acts only when the unpacked file belongs to the adapter's current watermark, so a
        // finished download for another watermark is ignored. The second argument is the lastIndex
        // handed to WatermarkDownloader.download. For example, a watermark at tab 2 selected while
        // tab 0 was active refreshes tab 2, then tab 0, and refreshes only once when both are
        // equal.
        Watermark watermark = mWatermarkPagerAdapter.getCurrentWatermark();
        if (downloadFileName.equals(WatermarkFiles.getFileName(watermark))) {
            mWatermarkPagerAdapter.setSelectedWatermark(watermark);
            mWatermarkPagerAdapter.setSelectedIndex(watermark.getPosition());
            onWatermarkItemSelected(watermark);
            if (watermark.getPosition() != targetTabIndex) {
                mWatermarkPagerAdapter.refreshItem(watermark.getPosition());
            }
            mWatermarkPagerAdapter.refreshItem(targetTabIndex);
        }
    }

    @Override
    public void onWatermarkItemSelected(Watermark watermark) {
        // The none button is enabled exactly when a watermark is selected.
        mWatermarkNoneView.setEnabled(watermark != null);
        // Casts mActivity, so this panel works only inside ActivityFuCamera.
        WatermarkApplier.apply(watermark, ((ActivityFuCamera) mActivity).getWaterMarkLayout());
        EventBus.getDefault().post(new EmptyMarker());
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.watermark_none) {
            // Clears the selection, removes the watermark from the preview, and redraws the
            // selected tab without its mark.
            mWatermarkPagerAdapter.setSelectedWatermark(null);
            onWatermarkItemSelected(null);
            mWatermarkPagerAdapter.refreshItem(mWatermarkPagerAdapter.getSelectedIndex());
        } else if (id == R.id.edit_location) {
            // There are three paths. With permission and location services on, it opens
            // EditLocationActivity. With services off, it opens the system location settings and
            // tolerates a missing handler. Without permission, it requests the location
            // permissions with request code 246 and an explanatory dialog.
            if (LocationHelper.getInstance().hasPermission(mActivity)) {
                final LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
                if (LocationHelper.isLocationEnabled(locationManager)) {
                    Intent intent = new Intent(mActivity, EditLocationActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                CommenMaterialDialog.Builder builder = DialogFactory.createBuilder(mActivity);
                builder.message = mActivity.getString(R.string.m_permissions_location_ask);
                PermissionHelper.request(new PermissionRequest.Builder(mActivity, 246, LocationHelper.LOCATION_PERMISSIONS)
                        .setDialogBuilder(builder).build());
            }
        }
    }

    @Override
    public void updateStrings() {
        if (mTabLayout != null) {
            // Every call attaches a new mediator that re-reads the page titles, so the tabs show
            // the current strings.
            mWatermarkPagerAdapter.notifyDataSetChanged();
            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mTabLayout, mWatermarkViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    tab.setText(mWatermarkPagerAdapter.getPageTitle(position));
                }
            });
            tabLayoutMediator.attach();
            onDataChanged(null);
        }
    }

    @Subscribe
    public void onDataChanged(LocationChangeEvent locationChangeEvent) {
        // a new place: the watermark on the preview is stamped again with it
        if (locationChangeEvent != null && mWatermarkPagerAdapter != null && mWatermarkPagerAdapter.getSelectedWatermark() != null) {
            WatermarkApplier.apply(mWatermarkPagerAdapter.getSelectedWatermark(), ((ActivityFuCamera) mActivity).getWaterMarkLayout());
        }
        if (currentLocationTextView != null) {
            // A location edited by the user wins. Otherwise the detected current location is used,
            // and with neither only the label is shown.
            String message = CameraSettings.getInstance().getString("EDIT_LOCATION", null);
            if (TextUtils.isEmpty(message)) {
                message = LocationHelper.getInstance().getCurrentLocation();
                if (message == null) {
                    currentLocationTextView.setText(mActivity.getString(R.string.current_location));
                    return;
                }
                currentLocationTextView.setText(mActivity.getString(R.string.current_location) + message);
                return;
            }
            currentLocationTextView.setText(mActivity.getString(R.string.current_location) + message);
        }
    }

    @Override
    protected int getOverlayType() {
        return 10;
    }
}
