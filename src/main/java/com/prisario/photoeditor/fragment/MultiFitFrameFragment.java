/*
 * Lets the user choose the frame for the multi-fit activity: a solid color, a frame template from
 * a list loaded in the background, a shop result, a bus event, or no frame. The frame itself lives
 * in the activity, so getCurrentFrame and setFrame only delegate, and each change is followed by
 * refreshSelected to redraw every check mark. lastFrame is captured when the view is bound and
 * updated only on save, so back reverts any uncommitted choice. Template data comes through
 * loadData, loadDataInBackgroundThread and onDataLoaded, and is reloaded on every
 * FrameUpdateEvent.
 */
package com.prisario.photoeditor.fragment;

import template.TemplateManager;

import bus.Subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;

import downloader.DownloadManager;

import event.FrameRefreshEvent;
import event.FrameUpdateEvent;
import event.SelectedFrameEvent;

import color.ColorManager;

public class MultiFitFrameFragment extends BaseFragment implements View.OnClickListener {
    private MultiFitActivity mActivity;
    /**
     * Last template data that loaded; it is replaced whenever a reload finishes with non-null
     * data.
     */
    private FrameBean frameBean;
    private FrameListAdapter frameListAdapter;
    /**
     * 需要缓存一下，判断是什么情况下退出的
     */
    private FrameBean.Frame lastFrame;

    private RecyclerView recyclerView, rvColor;
    private ColorAdapter colorAdapter;
    private LinearLayout ll_bottom_sheet;
    private FrameLayout btnNone;

    public FrameBean.Frame getCurrentFrame() {
        return mActivity.getCurrentFrame();
    }

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.fragmentMultiFitFrame;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MultiFitActivity) context;
    }

    /**
     * The check compares references, so any newly chosen frame object counts as a change. Unsaved
     * choices are rolled back to the frame in effect when the fragment opened or was last saved.
     */
    @Override
    public boolean onBack() {
        if (lastFrame != getCurrentFrame()) {
            setFrame(lastFrame);
        }
        return super.onBack();
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        ll_bottom_sheet = view.findViewById(ResourceIds.llBottomSheet);
        view.findViewById(ResourceIds.layoutFrameFeature).setVisibility(ActivityNavigator.getConfig().getFeatures().isFrameEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(ResourceIds.btnShop).setOnClickListener(this);
        view.findViewById(ResourceIds.btnShop).setVisibility(ActivityNavigator.getConfig().getFeatures().isShopEnabled() ? View.VISIBLE : View.GONE);
        btnNone = view.findViewById(ResourceIds.btnNone);
        btnNone.setOnClickListener(this);
        view.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        view.findViewById(ResourceIds.btnSave).setOnClickListener(this);
        rvColor = view.findViewById(ResourceIds.rvColor);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // Picking a color builds a new non-template frame of that color. With no frame set, the
        // selected color reported to the adapter is 0.
        colorAdapter = new ColorAdapter(mActivity, ColorManager.from(mActivity).getColors(), new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                setFrame(new FrameBean.Frame(color, false));
                refreshSelected();
            }

            @Override
            public int getSelectedColor() {
                return getCurrentFrame() == null ? 0 : getCurrentFrame().getColor();
            }
        });
        rvColor.setAdapter(colorAdapter);

        recyclerView = view.findViewById(ResourceIds.rvFrame);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameListener() {
            @Override
            public FrameBean.Frame getSelectedFrame() {
                return getCurrentFrame();
            }

            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Ignores selections while the fragment is hidden or while another activity is in
                // front, so frame changes arriving late (for example after downloads) cannot
                // switch the frame.
                if (!isVisible() || AppContext.getInstance().getCurrentActivity() != mActivity) {
                    return;
                }
                setFrame(frame);
                refreshSelected();
            }
        });
        recyclerView.setAdapter(frameListAdapter);

        // The snapshot is taken after the adapters are built and before any user action, making it
        // the frame that back restores.
        refreshSelected();
        lastFrame = getCurrentFrame();
        // The event argument is unused, so passing null simply starts the first background
        // template load.
        onFrameUpdate(null);
        TemplateManager.refresh();
    }

    /**
     * 所有的选中状态都在这里更新
     */
    private void refreshSelected() {
        // No frame means the none button is the selection, shown as a 2 dp outline with a 4 dp
        // corner radius in the selected color. The color and frame adapters then re-read the
        // selection through their callbacks.
        if (getCurrentFrame() == null) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            int radius = DensityUtils.dpToPx(mActivity, 4);
            backgroundDrawable.setStroke(DensityUtils.dpToPx(mActivity, 2), ContextCompat.getColor(mActivity, ColorIds.colorSelected));
            backgroundDrawable.setCornerRadius(radius);
            btnNone.setForeground(backgroundDrawable);
        } else {
            btnNone.setForeground(null);
        }
        colorAdapter.refreshCheckStates();
        frameListAdapter.refreshChecked();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ResourceIds.btnBack) {
            onBackPressed();
        } else if (i == ResourceIds.btnSave) {
            // With the bottom sheet expanded, the first save press only collapses it. Otherwise
            // the current frame is committed to lastFrame, so that onBack does not revert it.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(ll_bottom_sheet);
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                lastFrame = getCurrentFrame();
                onBackPressed();
            }
        } else if (i == ResourceIds.btnShop) {
            // The last argument, 36, is the request code that onActivityResult checks for.
            ShopActivity.openActivity(this, 4, 5, false, 36);
        } else if (i == ResourceIds.btnNone) {
            setFrame(null);
            refreshSelected();
        }
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        return TemplateManager.getFrameBean();
    }

    @Override
    protected void onDataLoaded(Object param, Object data) {
        // A null load result leaves the adapter showing whatever it had before.
        if (data == null) {
            return;
        }
        frameBean = (FrameBean) data;
        frameListAdapter.setFrameBean(frameBean);
    }

    @Override
    public void onDestroyView() {
        // Download work is released before the base class tears down the view.
        DownloadManager.release();
        super.onDestroyView();
    }

    /**
     * Refreshes only the list's check marks, without reloading data or changing the frame.
     */
    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent mFrameRefreshEvent) {
        frameListAdapter.refreshChecked();
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData();
    }

    /**
     * A frame chosen elsewhere through the bus is applied in the same way as a tap, but without
     * the visibility guard used by the list callback.
     */
    @Subscribe
    public void onSelectedFrame(SelectedFrameEvent event) {
        setFrame(event.getFrame());
        refreshSelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 36) {
            // Only a successful result with data counts. A missing "key_use_frame" extra keeps the
            // current frame, but the check marks are still refreshed.
            if (Activity.RESULT_OK == resultCode && data != null) {
                FrameBean.Frame result = data.getParcelableExtra("key_use_frame");
                if (result != null) {
                    setFrame(result);
                }
                refreshSelected();
            }
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        mActivity.setFrame(frame);
    }
}
