/*
 * Base for panels that slide up from the bottom of a camera, save or edit screen. A subclass
 * supplies its view through createRootView. attachToWindow builds that view once, styles it, adds
 * it as the top child of a FrameLayout anchored to the bottom, and moves the shared TakenButton to
 * the spot that getTakeButtonLocation gives. detachFromWindow plays the exit slide and removes the
 * view when the slide ends, so the same view is reused on the next attach. A theme passed to
 * setTheme is kept and applied whenever the view exists, by handing this overlay to
 * ViewStyles.explainTags.
 */
package com.prisario.camera.activity.camera.bottom;

import com.lb.library.StatusBarUtil;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import com.lb.library.SimpleAnimationListener;

import style.ThemeAware;
import style.ViewStyle;
import style.ViewStyles;

public abstract class BaseBottomOverlay implements ThemeAware {
    /**
     * Overlay type codes returned by getOverlayType; equals compares overlays of the same class by
     * these codes.
     */
    public static final int OVERLAY_NONE = -1;
    public static final int OVERLAY_MAIN = 0; //主页面
    public static final int OVERLAY_BEAUTY = 1;   //美颜
    public static final int OVERLAY_STICKER = 2;  //贴片
    public static final int OVERLAY_FILTER = 3;   //滤镜
    public static final int OVERLAY_COUNT_DOWN = 4;   //定时拍摄
    public static final int OVERLAY_VIDEO_RECORD = 5; //视频录制
    public static final int OVERLAY_SAVE = 6;  //保存
    public static final int OVERLAY_EDIT = 7; //编辑
    public static final int OVERLAY_MAKEUP = 8;   //美妆
    public static final int OVERLAY_CONTINUOUS_SHOOTING = 9; //连拍
    public static final int OVERLAY_WATERMARK = 10;   //水印

    /**
     * Length in milliseconds of both the slide-in and the slide-out animation.
     */
    public static final int ANIMATION_DURATION = 300;  //过渡时间
    protected BaseActivity mActivity;
    protected BottomOverlayManager mCameraBottomController;
    protected View mRootView;
    protected TakenButton mTakeButton;
    /**
     * Page code set in the constructor: 0 on the camera screen, 1 on the save screen, 2 on either
     * edit screen, and left at 0 for any other activity; subclasses pass it on to pick per-screen
     * data.
     */
    protected int mDataForPage;
    /**
     * Bottom padding of the navigation bar height plus 8 dp; only computed when a take button
     * exists, otherwise it stays 0.
     */
    protected int mNavigationHeight;
    protected ViewStyle mTheme;

    public BaseBottomOverlay(BaseActivity activity, BottomOverlayManager cameraBottomController, TakenButton takeButton) {
        mActivity = activity;
        mCameraBottomController = cameraBottomController;
        mTakeButton = takeButton;
        if (mTakeButton != null) {
            mNavigationHeight = StatusBarUtil.getNavigationBarHeight(activity) + DensityUtils.dp2px(activity, 8);
        }
        //用于不同页面为不同数据做处理
        if (activity instanceof ActivityFuCamera) {
            mDataForPage = 0;
        } else if (activity instanceof FUSaveActivity) {
            mDataForPage = 1;
        } else if (activity instanceof FUEditActivity || activity instanceof FUVideoEditActivity) {
            mDataForPage = 2;
        }
    }

    /**
     * 将mRootView放入根部局
     *
     * @param rootLayout 根部局
     * @param animation  是否有动画
     */
    protected void addRootViewToParent(FrameLayout rootLayout, boolean animation) {
        // Size comes from getWidth and getHeight (full width, wrapped height by default), and
        // BOTTOM gravity pins the panel to the parent's bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.gravity = Gravity.BOTTOM;
        // Adding at index getChildCount places the panel after every existing child, so it draws
        // on top of them.
        rootLayout.addView(mRootView, rootLayout.getChildCount(), layoutParams);
        if (animation) {
            Animation inAnimation;
            // Any leftover animation is cancelled first so it cannot run alongside the new
            // slide-in.
            clearAnimation(mRootView);
            if (null != (inAnimation = getInAnimation())) {
                mRootView.startAnimation(inAnimation);
            }
        }
    }

    public void attachToWindow(FrameLayout rootLayout, boolean animation) {
        // The view is created only on the first attach; later attaches reuse it and keep its
        // state.
        if (mRootView == null) {
            mRootView = createRootView();   //创建不同页面mRootView
            onRootViewReady(mRootView);

            if (mTakeButton != null) {
                // With a take button present, the expanded view gets bottom padding of
                // mNavigationHeight so its content sits above the navigation bar.
                getExpendedView().setPadding(0, 0, 0, mNavigationHeight);
            }

            if (mTheme != null) {
                // A theme set before the view existed is applied now, because setTheme skipped
                // onThemeChanged while mRootView was null.
                onThemeChanged(); //主题
            }

            if (interceptTouchEvent()) { //拦截事件
                // Consuming every touch stops taps on the panel from reaching views beneath it.
                mRootView.setOnTouchListener((v, event) -> true);
            }
        }

        clearAnimation(mRootView);  //清空动画

        // Adds the view only when it has no parent, so a second attach does not add it twice; the
        // take button is moved only on an actual add.
        if (mRootView.getParent() == null) {
            addRootViewToParent(rootLayout, animation);
            if (DebugLog.DEBUG) {
                Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
            }
            // The count-down overlay leaves the take button where it is, and the button is only
            // moved once it has layout params.
            if (mTakeButton != null && !(this instanceof CountDownBottomOverlay)) {
                if (mTakeButton.getLayoutParams() != null) {
                    mTakeButton.setLocation(getTakeButtonLocation(), animation);
                }
            }
        }
    }

    protected void clearAnimation(View view) {
        if (view != null) {
            Animation animation = view.getAnimation();   //获取动画
            if (animation != null) {
                // Animation.cancel can report the end to its listener, so the listener is dropped
                // first; otherwise a cancelled slide-out would still remove the view.
                animation.setAnimationListener(null);   //清除动画的监听事件
                animation.cancel();     //取消动画
                mRootView.clearAnimation();
            }
        }
    }

    public boolean isAttached() {
        return mRootView != null && mRootView.getParent() != null;
    }

    public void detachFromWindow() {
        // Does nothing when the view was never built or has no parent.
        if (isAttached()) {
            clearAnimation(mRootView);
            Animation animation = getOutAnimation();
            if (animation != null) {
                // With an out-animation the view stays in its parent until the slide ends, so
                // isAttached keeps returning true during the slide.
                animation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ViewGroup vp = (ViewGroup) mRootView.getParent();
                        if (vp != null) {
                            vp.removeView(mRootView);
                        }
                    }
                });
                mRootView.startAnimation(animation);
                return;
            }
            // Without an out-animation the view is removed at once.
            ViewGroup vp = (ViewGroup) mRootView.getParent();
            if (vp != null) {
                vp.removeView(mRootView);
            }
        }
    }

    protected Animation getInAnimation() {
        // Moves from one own height below (Y delta 1) up to its resting place (0); X does not
        // change.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    protected Animation getOutAnimation() {
        // Reverse of the in-animation: from the resting place down by the view's own height.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    protected abstract int getOverlayType();

    public boolean isAnimationEnded() {
        Animation animation = mRootView.getAnimation();
        // True when the view has no animation or its animation has finished.
        return animation != null ? animation.hasEnded() : true;
    }

    public void setTheme(ViewStyle theme) {
        // Null and equal themes are ignored, so repeated calls do not walk the view tree again.
        if (theme != null && !ObjectUtil.equals(theme, mTheme)) {
            mTheme = theme;
            if (mRootView != null) {
                onThemeChanged();
            }
        }
    }

    protected void onThemeChanged() {
        ViewStyles.explainTags(mRootView, mTheme, this);
    }

    /**
     * The base version styles nothing; subclasses handle their own tags here once onThemeChanged
     * passes this overlay to ViewStyles.explainTags.
     */
    @Override
    public void explainTag(ViewStyle style, Object tag, View view) {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BaseBottomOverlay baseBottomOverlay = (BaseBottomOverlay) obj;
        return getOverlayType() == baseBottomOverlay.getOverlayType();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityDestroyed() {
    }

    public void onActivityCreated() {
    }

    /**
     * Defaults that subclasses override; EditBottomOverlay returns false from
     * canStayStackWhenBack.
     */
    public boolean canBack() {
        return true;
    }

    public boolean canStayStackWhenBack() {
        return true;
    }

    /**
     * Four values for TakenButton.setLocation: two equal 80 dp values, a bottom offset, and 24 dp.
     */
    public int[] getTakeButtonLocation() {
        int[] res = new int[4];
        res[0] = res[1] = DensityUtils.dp2px(mActivity, 80);
        float ratio = (float) App
                .screenHeight / (float) App.screenWidth;
        // Screens with a height-to-width ratio from 16:9 to 1.8 (for example 1920/1080 = 1.7778)
        // get a 50 dp offset; other ratios, such as 2340/1080 = 2.1667, get 57 dp, and both add
        // mNavigationHeight.
        if (ratio <= 1.8f && ratio >= 1.7777778f) {
            res[2] = DensityUtils.dp2px(mActivity, 50) + mNavigationHeight;
        } else {
            res[2] = DensityUtils.dp2px(mActivity, 57) + mNavigationHeight;
        }
        res[3] = DensityUtils.dp2px(AppContext.getInstance().getContext(), 24);
        return res;
    }

    public void updateStrings() {

    }

    /**
     * Builds the panel view; it is called only while mRootView is null, on the first
     * attachToWindow.
     */
    protected abstract View createRootView();
    /**
     * Hook run right after createRootView and before padding, theming and touch interception are
     * set up.
     */
    protected void onRootViewReady(View rootView) {

    }

    /**
     * The view that receives the navigation-bar bottom padding; by default the root view itself.
     */
    protected View getExpendedView() {
        return mRootView;
    }

    protected boolean interceptTouchEvent() {
        return false;
    }

    protected int getHeight() {
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    protected int getWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    /**
     * No-op here; subclasses clear their selections.
     */
    public void reset() {

    }
}
