/*
 * Runs a full-screen activity that shows one GiftEntity through a BaseGiftActivityHelper chosen
 * for the current orientation. openGiftDisplay sends the gift as a parcelable extra and stores any
 * listener in a static map under a timestamp key, which onCreate looks up. The listener then
 * receives onResult(false) when no gift arrives, onLoaded after the layout is bound, and onRelease
 * from finish or onDestroy, after which its map entry is dropped. When onConfigurationChanged sees
 * the orientation change, it rebuilds the layout with a fresh helper. setContentView is overridden
 * so that mContentView always holds the current root view.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.model.display.BaseGiftActivityHelper;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.DisplayUtils;
import com.lb.library.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import app.wall.data.AppWallStats;
import listener.OnAdLoadListener;
import view.AdGate;

public class GiftDisplayActivity extends Activity {
    private static final String KEY_GIFT = "KEY_GIFT";//礼物数据
    private static final String KEY_LISTENER = "KEY_LISTENER";//监听器ID
    /**
     * Static, so entries outlive activity instances; only releaseListener removes them. Keys are
     * millisecond timestamps, so two opens in the same millisecond share a key, and the later
     * listener replaces the earlier one.
     */
    private static final Map<String, OnAdLoadListener> LISTENER_HOLDER = new HashMap<>();//监听器列表
    private GiftEntity mGiftEntity;//礼物实体
    private View mContentView;
    /**
     * Compared in onConfigurationChanged so the layout is rebuilt only when orientation actually
     * changes.
     */
    private boolean mLandscape;//是否横屏
    private OnAdLoadListener mOnAdLoadListener;
    private String mListenerKey;

    //获取礼物数据
    private boolean getGiftData(Intent intent) {
        // A null intent or a missing gift extra returns false. The listener key is resolved even
        // when the gift is missing, so onCreate can still report the failure.
        if (intent != null) {
            mGiftEntity = intent.getParcelableExtra(KEY_GIFT);
            mListenerKey = intent.getStringExtra(KEY_LISTENER);
            if (mListenerKey != null) {
                mOnAdLoadListener = LISTENER_HOLDER.get(mListenerKey);
            }
        }
        return mGiftEntity != null;
    }

    //展示礼物
    public static void openGiftDisplay(Context context, GiftEntity giftEntity, OnAdLoadListener listener) {
        Intent intent = new Intent(context, GiftDisplayActivity.class);
        // A null gift never starts the activity. Any listener hears onResult(false) at once and is
        // never stored.
        if (giftEntity != null) {
            intent.putExtra(KEY_GIFT, giftEntity);
            if (listener != null) {
                String key = String.valueOf(System.currentTimeMillis());
                LISTENER_HOLDER.put(key, listener);
                intent.putExtra(KEY_LISTENER, key);
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // AdGate's count rises as soon as the start request is made, whether or not onCreate
            // later finds the gift.
            AdGate.incrementCount();
        } else if (listener != null) {
            listener.onResult(false);
        }
    }

    /**
     * Clears both the map entry and the field. Later finish or onDestroy calls then skip
     * onRelease, so these paths deliver onRelease at most once per listener.
     */
    private void releaseListener() {
        if (mListenerKey != null) {
            LISTENER_HOLDER.remove(mListenerKey);
        }
        this.mOnAdLoadListener = null;
    }

    @Override
    public void finish() {
        super.finish();
        if (mOnAdLoadListener != null) {
            mOnAdLoadListener.onRelease();
            releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = DisplayUtils.isLandscape(newConfig);
        if (mLandscape != landscape) {
            mLandscape = landscape;
            if (DebugLog.DEBUG) {
                Log.e("appwall", "onConfigurationChanged mLandscape:" + mLandscape);
            }
            // A new helper is built for the new orientation, and the overridden setContentView
            // detaches the previous root view.
            BaseGiftActivityHelper baseGiftActivityHelper = BaseGiftActivityHelper.create(this, mGiftEntity, mLandscape);
            setContentView(baseGiftActivityHelper.getLayoutId());
            baseGiftActivityHelper.bindView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the title, fullscreen and
        // cutout settings all come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int sdkInt = Build.VERSION.SDK_INT;
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The layoutInDisplayCutoutMode field exists from API 28. SHORT_EDGES lets content extend
        // into cutouts on the short edges of the screen.
        if (sdkInt >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayCutoutHelper.setLayoutInDisplayCutoutMode(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(attributes);
        }
        super.onCreate(savedInstanceState);
        AppContext.getInstance().init(getApplication());
        // On failure the listener gets onResult(false) and is released before finish, so finish
        // does not also send onRelease.
        if (!getGiftData(getIntent())) {
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onResult(false);
                releaseListener();
            }
            finish();
            return;
        }
        mLandscape = DisplayUtils.isLandscape(getResources().getConfiguration());
        BaseGiftActivityHelper baseGiftActivityHelper = BaseGiftActivityHelper.create(this, mGiftEntity, mLandscape);
        setContentView(baseGiftActivityHelper.getLayoutId());
        baseGiftActivityHelper.bindView();
        // getBoundingRectTop exists from API 29. The check is posted so it runs after layout, when
        // the root insets and the view width are available.
        if (sdkInt >= 29) {
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets rootWindowInsets = mContentView.getRootWindowInsets();
                    if (rootWindowInsets != null) {
                        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            Rect rect = displayCutout.getBoundingRectTop();
                            // If the top cutout starts beyond 80% of the content width, the window
                            // returns to the default cutout mode. Example: in a 1000 px wide view,
                            // a cutout whose left edge is at 850 px passes the test, and one at
                            // 450 px does not.
                            if (rect.left > mContentView.getWidth() * 0.8f) {
                                Window window = getWindow();
                                WindowManager.LayoutParams attributes = window.getAttributes();
                                DisplayCutoutHelper.setLayoutInDisplayCutoutMode(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT);
                                window.setAttributes(attributes);
                            }
                        }
                    }
                }
            });
        }
        if (mOnAdLoadListener != null) {
            mOnAdLoadListener.onLoaded();
        }
        // Logged only on a fresh create, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            AppWallStats.logCount(this, 1, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Covers destruction when finish has not already released the listener.
        if (mOnAdLoadListener != null) {
            mOnAdLoadListener.onRelease();
            releaseListener();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        View old = this.mContentView;
        // Inflating here, rather than letting the base class do it, keeps the root view in
        // mContentView for the posted cutout check. The previous root is then detached.
        super.setContentView(this.mContentView = getLayoutInflater().inflate(layoutResID, null));
        ViewUtil.removeFromParent(old);
    }
}
