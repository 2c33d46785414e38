/*
 * Bottom panel for burst shooting: it shows a "taken / total" counter and, between shots, runs a
 * count-down on a view owned by the activity that fires the next picture. The manager forwards
 * each progress update to updateCount. The interval is read from burst settings each time the
 * panel is attached, and detaching cancels a pending count-down so no further shot fires after the
 * panel is left. Back is consumed while it is shown, and popStackToRoot removes it.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import settings.BurstSettings;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.TakenButton;

import taken.BaseTaken;
import taken.ShootCallback;

import photo.selfie.camera.makeup.beauty.R;

import style.ViewStyle;

public class ContinuousShootBottomOverlay extends BaseBottomOverlay {

    private TextView countView;
    private CountDownView countDownView;
    /**
     * Last counter text, kept so a root view created later starts with it.
     */
    private String countText = "";
    private int countDownSeconds;

    public ContinuousShootBottomOverlay(BaseActivity baseActivity,
                                        BottomOverlayManager overlayManager, TakenButton takenButton) {
        super(baseActivity, overlayManager, takenButton);
    }

    @Override
    public void attachToWindow(FrameLayout container, boolean animation) {
        super.attachToWindow(container, animation);
        // Read on every attach, so a changed interval applies the next time the panel is shown.
        countDownSeconds = BurstSettings.getContinuousShootInterval();
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_continuous_shooting, null);
        countView = rootView.findViewById(R.id.camera_count_view);
        // Restores text that updateCount set before this view existed.
        countView.setText(countText);
        // Found in the activity, not in this panel's layout, so it lives outside the panel's root
        // view.
        countDownView = (CountDownView) mActivity.findViewById(R.id.camera_continuous_shoot_count_down);
        return rootView;
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0F, 1F);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animation getOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1F, 0F);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public void detachFromWindow() {
        if (countDownView != null) {
            // Cancelled before the base detach so a pending count-down cannot take a picture once
            // the panel is gone.
            countDownView.cancel();
        }
        super.detachFromWindow();
    }

    @Override
    public void explainTag(ViewStyle viewStyle, Object tag, View realView) {
        if ("recordText".equals(tag)) {
            ((TextView) realView).setTextColor(viewStyle.getTextColor(viewStyle.isShowText()));
        }
    }

    @Override
    protected int getOverlayType() {
        return 9;
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    // 低32位为已拍数量，高32位为总数量
    public void updateCount(BaseTaken baseTaken, long count) {
        // Example: 3 of 10 shots arrives as (10L << 32) | 3; the int cast keeps 3 and the shift
        // yields 10.
        int currentCount = (int) count;
        int totalCount = (int) (count >> 32);

        if (currentCount == 0) {
            countText = "";
        } else if (totalCount == Integer.MAX_VALUE) {
            countText = currentCount + " / " + mActivity.getString(R.string.burst_number_unlimited);
        } else {
            countText = currentCount + " / " + totalCount;
        }
        if (countView != null) {
            countView.setText(countText);
        }

        // The next shot is scheduled only while shots remain, so at 10 / 10 nothing is queued.
        // baseTaken must implement ShootCallback for the cast to succeed.
        if (currentCount > 0 && currentCount < totalCount) {
            countDownView.countDown(countDownSeconds, () -> ((ShootCallback) baseTaken).takePicture());
        }
    }
}
