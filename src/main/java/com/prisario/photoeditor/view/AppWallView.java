/*
 * Keeps a gift-count badge in step with the app wall manager while the view is attached, and
 * shakes the button when its window becomes visible. The badge child is found after inflation. The
 * data listener is added on attach and removed on detach, and a tap opens the gift screen.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.prisario.appwall.AppWallCountView;
import com.prisario.appwall.AppWallManager;

import app.wall.data.GiftDataSource;

import resources.AnimIds;
import resources.ViewIds;

/**
 * Gift box button that opens the app wall and shows the gift count.
 */
public class AppWallView extends RelativeLayout implements View.OnClickListener, GiftDataSource.DataChangeListener {
    /**
     * Last window visibility seen. Starting at GONE makes the first VISIBLE report count as a
     * change.
     */
    private int mVisiblityState = View.GONE;
    private AppWallCountView mAppNum;
    private final Animation mAnimation;
    private long mAnimationStartTime;
    
    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = AnimationUtils.loadAnimation(context, AnimIds.photo_editor_appwall_shake);
        this.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // The count is refreshed before registering, so the badge is right even if no change event
        // follows.
        onDataChanged();
        AppWallManager.getInstance().addDataListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGiftActivity(getContext());
    }

    @Override
    public void onDataChanged() {
        // mAppNum exists only after onFinishInflate, so calls made before that leave the badge
        // alone. A count of 0 hides the badge.
        if (mAppNum != null) {
            int num = AppWallManager.getInstance().getGiftCount();
            mAppNum.setText(String.valueOf(num));
            if (num == 0) {
                mAppNum.setVisibility(View.GONE);
            } else {
                mAppNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAppNum = findViewById(ViewIds.id_appwall_count);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (mVisiblityState != visibility) {
            mVisiblityState = visibility;

            if (mVisiblityState == View.VISIBLE) {
                // The shake starts only when no run is in progress and more than 500 ms have
                // passed since the last start. For example, shown at 1000 ms, hidden, then shown
                // again at 1300 ms: the 300 ms gap means no shake. The start time begins at 0, so
                // the first check compares against time since boot.
                if (!mAnimation.hasStarted() || mAnimation.hasEnded()) {
                    long current = SystemClock.elapsedRealtime();
                    if (current - mAnimationStartTime > 500) {
                        mAnimationStartTime = current;
                        this.startAnimation(mAnimation);
                    }
                }
            }
        }
    }
}
