package agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.prisario.adv.AdvManager;
import com.prisario.base.activity.BActivity;

import config.GiftIntervalStore;
import view.AdGate;

/**
 * Tells AdGate when the app is launched, goes to the background and comes back, counts those
 * opens for the gift dialog, and offers an app-open ad on each return when the activity and the
 * app's AdProvider allow it.
 */
public class AdLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private boolean mLaunched;
    private boolean mInBackground;
    private int mStartedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!mLaunched) {
            mLaunched = true;
            AdGate.onLaunch(activity);
            countOpen();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1 && mInBackground) {
            mInBackground = false;
            AdGate.runResetIfBackground();
            countOpen();
            if (activity instanceof BActivity && ((BActivity) activity).allowAppOpenAdShown()
                    && AdGate.getAdProvider().test(activity)) {
                AdvManager.getInstance().showAppOpenAd(activity, null);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A rotation stops and restarts the activity; that is no trip to the background.
        if (mStartedCount > 0 && --mStartedCount == 0 && !activity.isChangingConfigurations()) {
            mInBackground = true;
            AdGate.onBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void countOpen() {
        GiftIntervalStore.setIntervalCount(GiftIntervalStore.getIntervalCount() + 1);
    }
}
