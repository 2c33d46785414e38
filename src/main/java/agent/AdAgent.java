package agent;

import android.app.Activity;
import android.content.Context;

/**
 * One ad of one ad unit, from loading to release. AdSdk creates the agent for the type of its
 * group and loads it; AdPool keeps it until a container or screen takes it.
 */
public abstract class AdAgent {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_CLOSED = 7;
    public static final int STATE_RELEASED = 8;

    protected final String mGroupName;
    protected final String mAdUnitId;
    private final int mType;
    protected int mState = STATE_IDLE;
    protected AdListener mAdListener;

    protected AdAgent(String groupName, String adUnitId, int type) {
        mGroupName = groupName;
        mAdUnitId = adUnitId;
        mType = type;
    }

    /**
     * One of the AdmobIdGroup TYPE_ codes.
     */
    public int getType() {
        return mType;
    }

    public int getState() {
        return mState;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Starts loading; the callback hears the result on the main thread, exactly once.
     */
    public abstract void load(Context context, LoadCallback callback);

    /**
     * Puts the loaded ad on screen in the view given to the agent.
     */
    public abstract void show();

    /**
     * Agents that draw into an attached view ignore the activity.
     */
    public void show(Activity activity) {
        show();
    }

    public abstract void release();

    /**
     * Marks the ad shown and tells the listener.
     */
    protected void notifyShown() {
        mState = STATE_SHOWN;
        if (mAdListener != null) {
            mAdListener.onVisibilityChanged(true);
            mAdListener.onAdShown();
            mAdListener.onAdResult(true);
        }
    }

    /**
     * Marks the agent released and tells the listener.
     */
    protected void notifyReleased() {
        mState = STATE_RELEASED;
        if (mAdListener != null) {
            mAdListener.onVisibilityChanged(false);
            mAdListener.onAdReleased();
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{group=" + mGroupName + ", type=" + mType + ", state=" + mState + "}";
    }

    public interface LoadCallback {
        void onAdLoaded(AdAgent agent);

        void onAdFailed(AdAgent agent);
    }
}
