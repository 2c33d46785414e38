/*
 * Bottom panel shown while recording video: it fades in, shows elapsed time as HH:MM:SS, drives
 * the shot button's progress and reports the size and position the shot button takes during
 * recording. The manager calls updateTime only while this panel is attached. Back is consumed
 * while it is shown, and popStackToRoot removes it.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;

import photo.selfie.camera.makeup.beauty.R;

import style.ViewStyle;

public class RecordBottomOverlay extends BaseBottomOverlay {

    private TextView timeView;

    public RecordBottomOverlay(BaseActivity baseActivity,
                               BottomOverlayManager overlayManager, TakenButton takenButton) {
        super(baseActivity, overlayManager, takenButton);
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_record, null);
        timeView = rootView.findViewById(R.id.record_time);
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
        return null;
    }

    private String formatTime(long totalTime) {
        // Example: 3,725,000 ms gives 3725 s and 62 whole minutes, so hours 1, minutes 2, seconds
        // 5, formatted "01:02:05". Hours past 99 print with three or more digits.
        totalTime = totalTime / 1000;
        long time = totalTime / 60;
        long hours = time / 60;
        long minutes = time % 60;
        long seconds = totalTime % 60;
        StringBuilder builder = new StringBuilder();
        if (hours < 10) {
            builder.append("0");
        }
        builder.append(hours);
        builder.append(":");

        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes);
        builder.append(":");

        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);

        return builder.toString();
    }

    /**
     * 录像时拍摄按钮的位置和尺寸
     */
    @Override
    public int[] getTakeButtonLocation() {
        // Same layout that TakenButtonAnimation expects: width, height, bottom margin, icon size.
        // The button is 76 dp square and sits 50 dp plus the navigation bar height above the
        // bottom, with a 16 dp icon.
        int[] result = new int[4];
        int buttonSize = DensityUtils.dp2px(mActivity, 76);
        int mMarginBottom = DensityUtils.dp2px(mActivity, 50);
        int iconSize = DensityUtils.dp2px(AppContext.getInstance().getContext(), 16);
        result[0] = buttonSize;
        result[1] = buttonSize;
        result[2] = mMarginBottom + mNavigationHeight;
        result[3] = iconSize;
        return result;
    }

    /**
     * 更新录像时间
     */
    public void updateTime(long time, float progressOfSixty) {
        if (timeView != null) {
            timeView.setText(formatTime(time));
        }
        if (mTakeButton != null) {
            // progressOfSixty is passed straight to the shot button as its progress value.
            mTakeButton.setProgress(progressOfSixty);
        }
    }

    @Override
    public void explainTag(ViewStyle viewStyle, Object tag, View realView) {
        if ("recordText".equals(tag)) {
            ((TextView) realView).setTextColor(viewStyle.getTextColor(viewStyle.isShowText()));
        }
    }

    @Override
    protected int getOverlayType() {
        return 5;
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }
}
