/*
 * Clickable container that opens the gift screen and keeps a child count badge in step with
 * AppWallManager's gift count. The badge child is looked up once inflation finishes. The view
 * subscribes for data changes while attached to a window and unsubscribes on detach. Each time the
 * window becomes visible, a scale animation plays, at most once per half second.
 */
package com.prisario.camera.view;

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
import photo.selfie.camera.makeup.beauty.R;

public class AppWallView extends RelativeLayout implements View.OnClickListener, GiftDataSource.DataChangeListener {

    private final Animation mAnimation;
    private long mAnimationStartTime;
    /**
     * Last window visibility seen; starting at GONE means the first VISIBLE report counts as a
     * change and can start the animation.
     */
    private int mVisiblityState = View.GONE;

    /**
     * Null if the layout has no main_gift_count child, in which case onDataChanged does nothing.
     */
    private AppWallCountView mAppNum;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Refreshes the badge before subscribing so it shows the current count at once instead of
        // waiting for the next change.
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
        if (mAppNum != null) {
            int count = AppWallManager.getInstance().getGiftCount();
            // A count of zero or less hides the badge with INVISIBLE, so it keeps its layout
            // space.
            if (count > 0) {
                mAppNum.setText(String.valueOf(count));
                mAppNum.setVisibility(View.VISIBLE);
            } else {
                mAppNum.setVisibility(INVISIBLE);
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
        mAppNum = findViewById(R.id.main_gift_count);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mVisiblityState != visibility) {
            mVisiblityState = visibility;
            if (View.VISIBLE == visibility) {
                // Does not restart an animation that is still running.
                if (!mAnimation.hasStarted() || mAnimation.hasEnded()) {
                    long currentTime = SystemClock.elapsedRealtime();
                    // Throttles restarts: a second visibility flip within 500 ms of the last start
                    // is ignored, though the new state is still recorded.
                    if (currentTime - mAnimationStartTime > 500L) {
                        mAnimationStartTime = currentTime;
                        startAnimation(mAnimation);
                    }
                }
            }
        }
    }
}
