/*
 * Loads one medium-rectangle AdView, then moves it into the container set by attachView when show
 * is called. The view is only created in load, so load must run before show. show needs
 * STATE_LOADED, and notifyShown moves the agent to STATE_SHOWN, so each loaded ad is shown once.
 * release detaches and destroys the view, and only the first call has any effect.
 */
package agent;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.lb.library.ViewUtil;

/**
 * A medium-rectangle banner (type 3). The loaded AdView is moved into the attached container by
 * show().
 */
public class RectangleAdAgent extends AdAgent {
    private AdView mAdView;
    private ViewGroup mContainer;

    public RectangleAdAgent(String groupName, String adUnitId, int type) {
        super(groupName, adUnitId, type);
    }

    @Override
    public void load(Context context, final LoadCallback callback) {
        mState = STATE_LOADING;
        mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(mAdUnitId);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                mState = STATE_LOADED;
                callback.onAdLoaded(RectangleAdAgent.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                mState = STATE_FAILED;
                callback.onAdFailed(RectangleAdAgent.this);
            }
        });
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    public void attachView(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void show() {
        // A failed, already shown or released ad is never put on screen.
        if (mAdView == null || mContainer == null || mState != STATE_LOADED) {
            return;
        }
        // An Android view that still has a parent cannot be added to another one, so it is
        // detached first.
        ViewUtil.removeFromParent(mAdView);
        // Clears whatever the container held before, so the banner is its only child.
        mContainer.removeAllViews();
        mContainer.addView(mAdView);
        notifyShown();
    }

    @Override
    public void release() {
        if (mState == STATE_RELEASED) {
            return;
        }
        if (mAdView != null) {
            ViewUtil.removeFromParent(mAdView);
            mAdView.destroy();
            mAdView = null;
        }
        mContainer = null;
        notifyReleased();
    }
}
