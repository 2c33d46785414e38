/*
 * Bottom panel shown after a capture, offering back, share, save, edit and a filter or video-cut
 * action for the stored BaseTaken. The result can be set before or after the root view is built.
 * createRootView records the filter button's original icon and text and then applies setResult
 * again; setResult swaps that button to video cut for non-photos and restores it for photos.
 * attachToWindow builds the view once and places the take button whenever the view is added to a
 * parent. Clicks are routed by view id to sharing, saving, the edit activities, the filter overlay
 * or video cutting.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.util.PictureUtils;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.DensityUtils;
import com.lb.library.ViewUtil;

import helper.CameraPermissions;

import photo.selfie.camera.makeup.beauty.R;

import taken.BaseTaken;

import style.ViewStyle;

public class SaveBottomOverlay extends BaseBottomOverlay implements View.OnClickListener {
    /**
     * Current capture; it is null until setResult is called, and every click action reads it.
     */
    private BaseTaken mBaseTaken;
    private OperationItemView mFilterView;
    /**
     * Original filter icon and label taken from the inflated layout, so setResult can restore them
     * after a video result replaced them.
     */
    private Drawable mFilterDrawable;
    private CharSequence mFilterText;

    public SaveBottomOverlay(BaseActivity activity, BottomOverlayManager cameraBottomController, TakenButton takeButton) {
        super(activity, cameraBottomController, takeButton);
    }

    @Override
    public void attachToWindow(FrameLayout layout, boolean animation) {
        if (mRootView == null) {
            mRootView = createRootView();
            // Bottom padding grows by the navigation bar height only once, because this runs only
            // when the root view is first created.
            mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop(), mRootView.getPaddingRight(), mRootView.getPaddingBottom() + mNavigationHeight);
            // A theme set before the view existed is applied now.
            if (mTheme != null) {
                onThemeChanged();
            }

            // When interceptTouchEvent is true, the root view consumes every touch, so none
            // reaches views behind the panel.
            if (interceptTouchEvent()) {
                mRootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
        // Adding the view and placing the take button happen only when the view has no parent, so
        // a repeated attach does nothing.
        if (mRootView.getParent() == null) {
            addRootViewToParent(layout, animation);
            if (DebugLog.DEBUG) {
                Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
            }
            // The take button is moved only once it has layout params.
            if (mTakeButton != null && mTakeButton.getLayoutParams() != null) {
                mTakeButton.setLocation(getTakeButtonLocation(), animation);
            }
        }
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_save, null);
        OperationItemView editView = view.findViewById(R.id.camera_save_edit);
        mFilterView = view.findViewById(R.id.camera_save_filter);
        // Captured before setResult below may replace them.
        mFilterDrawable = mFilterView.getImageView().getDrawable();
        mFilterText = mFilterView.getTextView().getText();
        view.findViewById(R.id.camera_save_back).setOnClickListener(this);
        view.findViewById(R.id.camera_save_share).setOnClickListener(this);
        view.findViewById(R.id.camera_save_download).setOnClickListener(this);
        editView.setOnClickListener(this);
        mFilterView.setOnClickListener(this);
        // Applies a result stored before the view existed, now that the filter view is available.
        setResult(mBaseTaken);
        return view;
    }

    @Override
    public void explainTag(ViewStyle theme, Object tag, View view) {
        if ("bottomBackground".equals(tag)) {
            // With a border the panel uses its bordered drawable; without one the background is
            // transparent.
            if (theme.isShowBorder()) {
                view.setBackground(mActivity.getResources().getDrawable(R.drawable.save_bottom_layout_bg));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if ("operationItemView".equals(tag)) {
            OperationItemView itemView = (OperationItemView) view;
            // The icon tint and the text share one theme color, picked by whether text is shown.
            ImageViewCompat.setImageTintList(itemView.getImageView(), ColorStateList.valueOf(theme.getTextColor(theme.isShowText())));
            itemView.getTextView().setTextColor(theme.getTextColor(theme.isShowText()));
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackgroundDrawable(view, theme.getIconDrawable(getOverlayType()));
        }
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_SAVE;
    }

    public BaseTaken getBaseTaken() {
        return mBaseTaken;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Only the last entry is set, to 24 dp converted to pixels; the other three are -1.
        return new int[]{-1, -1, -1, DensityUtils.dp2px(AppContext.getInstance().getContext(), 24f)};
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_save_back) {
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.camera_save_share) {
            PictureUtils.share(mActivity, mBaseTaken.getPath());
        } else if (v.getId() == R.id.camera_save_download) {
            mBaseTaken.save();
        } else if (v.getId() == R.id.camera_save_edit) {
            if (mBaseTaken != null) {
                // The edit screen opens only when CameraPermissions.checkAndRun runs the callback.
                // Photos open FUEditActivity and other results open FUVideoEditActivity, both with
                // the capture's entity.
                CameraPermissions.checkAndRun(mActivity, false, new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseTaken.isPhoto()) {
                            FUEditActivity.start(mActivity, mBaseTaken.getEntity());
                        } else {
                            FUVideoEditActivity.start(mActivity, mBaseTaken.getEntity());
                        }

                    }
                });
            }
        } else if (v.getId() == R.id.camera_save_filter) {
            // Photos show the filter overlay. For other results setResult relabeled this button as
            // video cut, so it opens VideoCutActivity with the file path.
            if (mBaseTaken.isPhoto()) {
                mCameraBottomController.showFilterOverlay(true);
            } else {
                VideoCutActivity.open(mActivity, mBaseTaken.getPath());
            }
        }
    }


    /**
     * Stores the result. Non-photo results relabel the filter button as video cut and photo results
     * restore it, only once the root view exists.
     */
    public void setResult(BaseTaken result) {
        this.mBaseTaken = result;
        // the filter view does not exist before the root view is created; createRootView applies the result again
        if (mFilterView != null && mBaseTaken != null && !mBaseTaken.isPhoto()) {
            mFilterView.getImageView().setImageResource(R.drawable.vector_video_cut);
            mFilterView.getTextView().setText(R.string.video_cut);
        } else if (mFilterView != null && mBaseTaken != null) {
            mFilterView.getImageView().setImageDrawable(mFilterDrawable);
            mFilterView.getTextView().setText(mFilterText);
        }
    }
}
