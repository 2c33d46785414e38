/*
 * Bottom panel shown during a timed shot: it inflates a fixed layout, fades in and out over 300 ms
 * and ignores every theme tag. It consumes back while shown and is dropped by popStackToRoot
 * because it cannot stay on the stack.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;

import photo.selfie.camera.makeup.beauty.R;

import style.ViewStyle;

public class CountDownBottomOverlay extends BaseBottomOverlay {

    public CountDownBottomOverlay(BaseActivity baseActivity,
                                  BottomOverlayManager overlayManager, TakenButton takenButton) {
        super(baseActivity, overlayManager, takenButton);
    }

    @Override
    protected View createRootView() {
        return mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_count_down, null);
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
    public void explainTag(ViewStyle viewStyle, Object tag, View realView) {
    }

    @Override
    protected int getOverlayType() {
        return 4;
    }

    @Override
    public boolean canBack() {
        // Returning false makes onBackPressed swallow back without leaving this panel.
        return false;
    }

    @Override
    public boolean canStayStackWhenBack() {
        // popStackToRoot detaches and pops this panel.
        return false;
    }
}
