/*
 * Base for bottom panels that pair a seek bar with content supplied by a subclass. createRootView
 * inflates the shared layout, sends seek bar callbacks back to this class and appends
 * createExpendedContent into the expanded container. Subclasses drive the bar through the
 * protected setters. The expanded flag, set by setExpandedState, decides whether the seek bar row
 * is shown, and resetSeekBarLayoutPosition places that row in a posted task once layout has run. A
 * compare button, shown only in some cases, turns the renderer's effect off while it is held.
 */
package com.prisario.camera.activity.camera.bottom;

import settings.CameraSettings;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.lb.library.DebugLog;
import com.lb.library.ViewUtil;

import photo.selfie.camera.makeup.beauty.R;

import customcamera.CameraRenderer;

import style.ViewStyle;

public abstract class BaseSeekBarOverlay extends BaseBottomOverlay implements
        BeautySeekBar.BeautySeekBarListener,
        TouchStateImageView.TouchStateListener {

    /**
     * Spacer whose height, set only through setSeekBarLayoutHeight, pushes the seek bar row into
     * place.
     */
    private View seekBarSpace;
    private View seekBarLayout;
    private BeautySeekBar seekBar;
    protected FrameLayout headerView;
    private FrameLayout expendedView;

    /**
     * Read by the posted positioning task and by setTheme, so a task queued while expanded does
     * nothing if the panel is collapsed before it runs.
     */
    private boolean expanded;

    public BaseSeekBarOverlay(BaseActivity activity, BottomOverlayManager controller, TakenButton takenButton) {
        super(activity, controller, takenButton);
    }

    /**
     * Only the spacer's layout height changes; setLayoutParams is called so that the new height
     * triggers a relayout.
     */
    private void setSeekBarLayoutHeight(int height) {
        ViewGroup.LayoutParams layoutParams = seekBarSpace.getLayoutParams();
        layoutParams.height = height;
        seekBarSpace.setLayoutParams(layoutParams);
    }

    /**
     * Both tracking callbacks are no-ops here; subclasses may override them.
     */
    @Override
    public void onStartTrackingTouch(BeautySeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(BeautySeekBar seekBar) {
    }

    @Override
    protected final View createRootView() {
        // Inflated with no parent, so the caller attaches it; the layout must contain every id
        // looked up below.
        LinearLayout view = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_base_seekbar_control, null);
        seekBarLayout = view.findViewById(R.id.fu_seek_bar_layout);
        seekBar = view.findViewById(R.id.fu_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBarSpace = view.findViewById(R.id.fu_seek_bar_space);
        TouchStateImageView buttonCompare = view.findViewById(R.id.fu_compare);
        // The compare button is visible and listened to only when mDataForPage is 0 and
        // getOverlayType returns 1 or 8; in every other case it is gone and never reports touches.
        if (mDataForPage == 0 && (getOverlayType() == 1 || getOverlayType() == 8)) {
            buttonCompare.setVisibility(View.VISIBLE);
            buttonCompare.setOnTouchStateChangedListener(this);
        } else {
            buttonCompare.setVisibility(View.GONE);
        }
        headerView = view.findViewById(R.id.header_view);
        expendedView = view.findViewById(R.id.expended_view);
        // The subclass content is added once per root view, filling the width (-1) and wrapping
        // its height (-2).
        expendedView.addView(createExpendedContent(), new LinearLayout.LayoutParams(-1, -2));
        return view;
    }

    @Override
    public void detachFromWindow() {
        // Collapsing first hides the seek bar row and clears expanded, so a positioning task still
        // queued does nothing after detach.
        setExpandedState(false);
        super.detachFromWindow();
    }

    protected abstract View createExpendedContent();

    @Override
    public void explainTag(ViewStyle themeData, Object tag, View view) {
        if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackgroundDrawable(view, themeData.getIconDrawable(getOverlayType()));
        }
    }

    /**
     * Final pass-throughs to the base size, so subclasses cannot change the size.
     */
    @Override
    protected final int getHeight() {
        return super.getHeight();
    }

    @Override
    protected final int getWidth() {
        return super.getWidth();
    }

    @Override
    public FrameLayout getExpendedView() {
        return expendedView;
    }

    /**
     * Does nothing before the root view exists. Posting defers the work until after layout, so the
     * surface and the expanded view report real sizes.
     */
    protected void resetSeekBarLayoutPosition() {
        if (mRootView == null) {
            return;
        }
        mRootView.post(() -> {
            // Checked again here because setExpandedState(false) may run between posting and
            // running.
            if (!expanded) {
                return;
            }
            if (mActivity instanceof ActivityFuCamera) {
                int resize = CameraSettings.getInstance().getInt("resize", 0);
                if (DebugLog.DEBUG) {
                    Log.e("BottomOverlay", "resetSeekBarLayoutPosition resizeIndex: " + resize);
                }
                // for these preview ratios the seek bar is placed just below the camera preview
                if (resize == 2 || resize == 1) {
                    View cameraSurfaceView = ((ActivityFuCamera) mActivity).getCameraSurfaceView();
                    if (cameraSurfaceView != null) {
                        if (DebugLog.DEBUG) {
                            Log.e("BottomOverlay", "resetSeekBarLayoutPosition : 1:1");
                        }
                        if (DebugLog.DEBUG) {
                            Log.e("BottomOverlay", "CameraSurfaceView " + "l:" + cameraSurfaceView.getLeft() + " t:" + cameraSurfaceView.getTop() + " r:" + cameraSurfaceView.getRight() + " b:" + cameraSurfaceView.getBottom());
                        }
                        // a negative offset is clamped to 0
                        int offsetY = ((View) cameraSurfaceView.getParent()).getHeight() - cameraSurfaceView.getBottom() - expendedView.getHeight();
                        // Example: a parent height of 1600, a surface bottom of 1200 and an
                        // expanded view height of 300 give a spacer of 100; an expanded view of
                        // 500 gives -100, so the spacer is 0.
                        setSeekBarLayoutHeight(offsetY >= 0 ? offsetY : 0);
                        // expanded is true at this point, so this makes the row visible.
                        ViewUtil.setGone(seekBarLayout, !expanded);
                        return;
                    }
                }
            }

            if (DebugLog.DEBUG) {
                Log.e("BottomOverlay", "resetSeekBarLayoutPosition : other");
            }
            // Any other ratio, another activity or a missing surface view puts the spacer at 0.
            setSeekBarLayoutHeight(0);
            ViewUtil.setGone(seekBarLayout, !expanded);
        });
    }

    protected void setPresetValue(float value) {
        seekBar.setPresetValueF(value);
    }

    protected void setProgress(float value) {
        seekBar.setProgressF(value);
    }

    protected void setMinAndMax(int min, int max) {
        seekBar.setMinAndMax(min, max);
    }

    /**
     * setProgressRange, setDefaultProgress and setSeekBarEnabled only forward to setMinAndMax,
     * setPresetValue and setExpandedState.
     */
    protected void setProgressRange(int min, int max) {
        setMinAndMax(min, max);
    }

    protected void setDefaultProgress(float value) {
        setPresetValue(value);
    }

    protected void setSeekBarEnabled(boolean enabled) {
        setExpandedState(enabled);
    }

    /**
     * Expanding shows the row only after the posted positioning runs; collapsing hides it at once.
     */
    protected void setExpandedState(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            resetSeekBarLayoutPosition();
        } else {
            ViewUtil.setGone(seekBarLayout, true);
        }
    }

    @Override
    public void onTouchStateChanged(boolean pressed) {
        // Pressing the compare button disables the renderer's effect and releasing it enables the
        // effect again. This happens only on ActivityFuCamera with a renderer present.
        if (mActivity instanceof ActivityFuCamera) {
            CameraRenderer cameraRenderer = ((ActivityFuCamera) mActivity).getCameraRenderer();
            if (cameraRenderer != null) {
                cameraRenderer.setEffectEnabled(!pressed);
            }
        }
    }

    @Override
    public void setTheme(ViewStyle themeData) {
        super.setTheme(themeData);
        // After the base theme update, the row is positioned again only if it is currently
        // expanded.
        if (expanded) {
            resetSeekBarLayoutPosition();
        }
    }
}
