/*
 * Shows a drop-down picker of preview aspect ratios under the anchor's parent. onBindView selects
 * the option matching the stored "resize" value (0 full, 1 4:3, 2 1:1, 3 16:9) and hides 16:9
 * unless the screen is taller than 16:9. A click passes the chosen value to
 * ActivityFuCamera.onResizeSelected and dismisses the popup. A static instance and the last
 * dismiss time stop show() while one is open or within 200 ms after a dismiss.
 */
package com.prisario.camera.activity.camera.popup;

import settings.CameraSettings;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;

import com.prisario.base.popup.PopupDispatcher;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.model.ui.rotate.RotateImageView;
import com.lb.library.ColorUtil;
import com.lb.library.ViewUtil;

import photo.selfie.camera.makeup.beauty.R;

public class PopupCameraResize extends PopupDispatcher implements View.OnClickListener {
    private static PopupCameraResize sPopupCameraResize;
    /**
     * elapsedRealtime of the last dismiss, checked by show() against a 200 ms window.
     */
    private static long sDismissTime;
    private int normalColor, themeColor;

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public static PopupCameraResize getShowingPopup() {
        return sPopupCameraResize;
    }

    @Override
    protected int getAnimationStyle() {
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_camera_resize;
    }

    public PopupCameraResize(ActivityFuCamera activity) {
        super(activity, true);
    }

    /**
     * The selected-state tint shows the chosen option in the theme color. A click listener is
     * attached only here, so an option hidden before this call never gets one.
     */
    private void setImage(RotateImageView view, boolean selected) {
        ImageViewCompat.setImageTintList(view, ColorUtil.createSelectedStateList(normalColor, themeColor));
        view.setOnClickListener(this);
        view.setSelected(selected);
    }

    public static void show(ActivityFuCamera activity, View view) {
        if (SystemClock.elapsedRealtime() - sDismissTime < 200) {
            return;
        }
        if (sPopupCameraResize != null && sPopupCameraResize.isShowing()) {
            return;
        }
        (sPopupCameraResize = new PopupCameraResize(activity)).show(view);
    }

    @Override
    protected void onBindView(View contentView) {
        Resources res = mActivity.getResources();
        themeColor = res.getColor(R.color.color_theme);
        normalColor = res.getColor(R.color.black_primary);
        int resize = CameraSettings.getStore().getInt("resize", 0);
        setImage(contentView.findViewById(R.id.camera_resize_1x1), resize == 2);
        setImage(contentView.findViewById(R.id.camera_resize_4x3), resize == 1);
        RotateImageView image16x9 = contentView.findViewById(R.id.camera_resize_16x9);
        // Height over width, e.g. 2400×1080 gives 2.22 and shows 16:9, while 1280×800 gives 1.6
        // and hides it.
        float screenRatio = App.screenHeight / (float) App.screenWidth;
        if (screenRatio <= 1.7777777f) {
            image16x9.setVisibility(View.GONE);
        } else {
            setImage(image16x9, resize == 3);
        }
        setImage(contentView.findViewById(R.id.camera_resize_full), resize == 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Starts at 1, so an id matching no branch picks 4:3.
        int index = 1;
        if (id == R.id.camera_resize_1x1) {
            index = 2;
        } else if (id == R.id.camera_resize_4x3) {
            index = 1;
        } else if (id == R.id.camera_resize_16x9) {
            index = 3;
        } else if (id == R.id.camera_resize_full) {
            index = 0;
        }
        ((ActivityFuCamera) mActivity).onResizeSelected(index, true);
        // The activity is told first and the popup is dismissed afterwards, which also records the
        // dismiss time.
        dismiss();
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        sDismissTime = SystemClock.elapsedRealtime();
        // Clears the reference so getShowingPopup returns null and the next show() can create a
        // new instance.
        sPopupCameraResize = null;
    }

    @Override
    protected void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown((View) anchor.getParent());
        ImageView arrow = mContentView.findViewById(R.id.arrow);
        // The arrow width comes from its drawable's intrinsic width; the centring maths is the
        // same as in the more popup.
        int arrowWidth = arrow.getDrawable().getIntrinsicWidth();
        int offsetX = anchor.getLeft() + anchor.getWidth() / 2 - arrowWidth / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        if (ViewUtil.isRtl(mActivity)) {
            params.gravity = Gravity.END;
            params.setMarginEnd(((View) anchor.getParent()).getWidth() - offsetX - arrowWidth);
        } else {
            params.gravity = Gravity.START;
            params.setMarginStart(offsetX);
        }
        arrow.setLayoutParams(params);
    }
}
