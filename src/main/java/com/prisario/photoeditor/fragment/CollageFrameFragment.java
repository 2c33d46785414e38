/*
 * Shows the frame picker for the collage and freestyle editors: a list of frame templates, a row
 * of solid colors, a "none" button and a shop import button. The current frame is never stored
 * here; getCurrentFrame and setFrame read and write it on the host activity, so every selection
 * path ends in setFrame followed by refreshSelected to redraw the checked states. Frame data is
 * loaded in the background through loadData and reloaded on bus update events. lastFrame is a
 * baseline taken when the view is bound, so onBack can put it back unless the confirm button moved
 * the baseline first.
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;

import photo.selfie.camera.makeup.beauty.R;

import downloader.DownloadManager;

import event.FrameRefreshEvent;
import event.SelectedFrameEvent;
import event.FrameUpdateEvent;

public class CollageFrameFragment extends BaseFragment implements View.OnClickListener {
    private FrameBean frameBean;
    private RecyclerView recyclerView;
    private FrameListAdapter frameListAdapter;
    private LinearLayout ll_bottom_sheet;
    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;
    private FrameLayout btnNone;
    private FrameBean.Frame lastFrame;
    private BaseActivity mActivity;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_collage_frame;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        return TemplateManager.getFrameBean();
    }

    @Override
    protected void onDataLoaded(Object param, Object data) {
        // A null result leaves the adapter with whatever frame data it already had.
        if (data == null) {
            return;
        }
        frameBean = (FrameBean) data;
        frameListAdapter.setFrameBean(frameBean);
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        ll_bottom_sheet = rootView.findViewById(R.id.ll_bottom_sheet);

        View btnAI = rootView.findViewById(R.id.btn_ai);
        // The AI button gets only its visibility here and no click listener.
        btnAI.setVisibility(ActivityNavigator.getConfig().getOptions().isShowAi() ? View.VISIBLE : View.GONE);

        View btnImport = rootView.findViewById(R.id.btn_import);
        btnImport.setOnClickListener(this);
        btnImport.setVisibility(ActivityNavigator.getConfig().getOptions().isShowShop() ? View.VISIBLE : View.GONE);

        btnNone = rootView.findViewById(R.id.btn_none);
        btnNone.setOnClickListener(this);

        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_collage_confirm).setOnClickListener(this);

        rvColor = rootView.findViewById(R.id.rv_color);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 0, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public int getSelectedColor() {
                // With no current frame, or a host that is neither editor activity, the adapter is
                // given color 0 as the selection.
                return getCurrentFrame() == null ? 0 : getCurrentFrame().getColor();
            }

            @Override
            public boolean isColorCustom() {
                return getCurrentFrame() == null ? false : getCurrentFrame().isPickerColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 starts the color picker
                if (position == 0) {
                    // The bottom sheet is collapsed so the image stays reachable while the user
                    // picks a color on it; the parent view also stops intercepting touches so
                    // those touches reach the picker.
                    BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(ll_bottom_sheet);
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (mActivity instanceof CollageActivity) {
                        ((CollageActivity) mActivity).collageParentView.setInterceptEvent(false);
                        ((CollageActivity) mActivity).onColorPickerStart();
                    } else if (mActivity instanceof FreestyleActivity) {
                        ((FreestyleActivity) mActivity).freestyleParentView.setInterceptEvent(false);
                        ((FreestyleActivity) mActivity).onColorPickerStart();
                    }
                    return;
                }
                onActivityColorPickerEnd();
                setFrame(new FrameBean.Frame(color, false));
                refreshSelected();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);

        recyclerView = rootView.findViewById(R.id.rv_frame);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameListener() {
            @Override
            public FrameBean.Frame getSelectedFrame() {
                return getCurrentFrame();
            }

            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Selections are ignored unless this fragment is showing and its host is the top
                // activity, so adapter callbacks that arrive while another activity such as the
                // shop is in front do not change the frame.
                if (isVisible() && AppContext.getInstance().getTopActivity() == mActivity) {
                    onActivityColorPickerEnd();
                    setFrame(frame);
                    refreshSelected();
                }
            }
        });
        recyclerView.setAdapter(frameListAdapter);
        // These startup steps run after both adapters exist. refreshSelected needs them. lastFrame
        // records the frame in place on entry for onBack to restore. onFrameUpdate(null) just
        // starts the first loadData, since the event argument is not used.
        refreshSelected();
        lastFrame = getCurrentFrame();
        onFrameUpdate(null);
        TemplateManager.checkFrameUpdate();
    }

    /**
     * Redraws every selection indicator from the host's current frame: the none button gets a 2dp
     * border with 4dp corners only when there is no frame, and both adapters recheck their items.
     */
    private void refreshSelected() {
        if (getCurrentFrame() == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            int radius = DensityUtils.dp2px(mActivity, 4);
            gradientDrawable.setStroke(DensityUtils.dp2px(mActivity, 2), ContextCompat.getColor(mActivity, R.color.selected_border));
            gradientDrawable.setCornerRadius(radius);
            btnNone.setForeground(gradientDrawable);
        } else {
            btnNone.setForeground(null);
        }
        colorPickerAdapter.notifyCheckChanged();
        frameListAdapter.refreshChecked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onDestroyView() {
        // The download manager is released before the view is torn down.
        DownloadManager.release();
        super.onDestroyView();
    }

    /**
     * Receives a color from the on-image picker. Color 0 is ignored. The frame is always replaced
     * with a custom-color frame, but only the color row is refreshed when a color frame was
     * already checked; otherwise, for example when no frame was set, the full refreshSelected runs
     * so the none button and frame list lose their checks.
     */
    public void setPickerColor(int color) {
        if (color != 0) {
            boolean hasCheck = getCurrentFrame() != null && getCurrentFrame().getColor() != 0;
            setFrame(new FrameBean.Frame(color, true));
            if (!hasCheck) {
                refreshSelected();
            } else {
                colorPickerAdapter.notifyCheckChanged();
            }
        }
    }

    @Override
    public boolean onBack() {
        if (lastFrame != getCurrentFrame()) {
            setFrame(lastFrame);
        }
        return super.onBack();
    }

    @Override
    public void onClick(View v) {
        // Every button first ends any color-picker mode on the host.
        onActivityColorPickerEnd();
        int id = v.getId();
        if (id == R.id.iv_close) {
            onBackPressed();
        } else if (id == R.id.btn_collage_confirm) {
            BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(ll_bottom_sheet);
            // The first confirm press on an expanded sheet only collapses it; a later press keeps
            // the frame and leaves.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                lastFrame = getCurrentFrame();
                onBackPressed();
            }
        } else if (id == R.id.btn_import) {
            // The host activity type decides the first argument passed to the shop.
            if (mActivity instanceof CollageActivity) {
                ShopActivity.openActivity(this, 1, 5, false, 36);
            } else if (mActivity instanceof FreestyleActivity) {
                ShopActivity.openActivity(this, 2, 5, false, 36);
            } else {
                ShopActivity.openActivity(this, 4, 5, false, 36);
            }
        } else if (id == R.id.btn_none) {
            // Clearing the frame makes getCurrentFrame return null, which refreshSelected shows as
            // the none button being checked.
            setFrame(null);
            refreshSelected();
        }
    }

    /**
     * Returns the host activity's frame, or null for any other host, which the rest of the
     * fragment treats the same as no frame.
     */
    public FrameBean.Frame getCurrentFrame() {
        if (mActivity instanceof CollageActivity) {
            return ((CollageActivity) mActivity).getCurrentFrame();
        } else if (mActivity instanceof FreestyleActivity) {
            return ((FreestyleActivity) mActivity).getCurrentFrame();
        } else {
            return null;
        }
    }

    /**
     * Has no effect on a host that is neither a CollageActivity nor a FreestyleActivity.
     */
    public void setFrame(FrameBean.Frame frame) {
        if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).setFrame(frame);
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).setFrame(frame);
        }
    }

    @Subscribe
    public void onSelectedFrame(SelectedFrameEvent event) {
        // A frame chosen elsewhere and posted on the bus goes through the same steps as a local
        // selection.
        onActivityColorPickerEnd();
        setFrame(event.getFrame());
        refreshSelected();
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        loadData();
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent event) {
        frameListAdapter.refreshChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36 is the request code used when opening the shop
        if (requestCode == 36) {
            // The indicators are redrawn even when the result carries no frame.
            if (Activity.RESULT_OK == resultCode && data != null) {
                FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
                if (frame != null) {
                    setFrame(frame);
                }
                refreshSelected();
            }
        }
    }

    /**
     * Called from outside to switch the parent editor view back to intercepting touches once
     * picking is over; onColorSelected turned interception off.
     */
    public void onColorPickerEnd() {
        if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).collageParentView.setInterceptEvent(true);
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).freestyleParentView.setInterceptEvent(true);
        }
    }

    /**
     * Asks the host activity to leave color-picker mode; unlike onColorPickerEnd, it calls the
     * activity's own handler rather than the parent view.
     */
    private void onActivityColorPickerEnd() {
        if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerEnd();
        }
    }

}
