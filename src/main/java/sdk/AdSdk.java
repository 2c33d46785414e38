package sdk;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.prisario.adv.AdvConfig;
import com.prisario.adv.AdvManager;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import agent.AdAgent;
import agent.NativeAdAgent;
import agent.RectangleAdAgent;
import config.AdRequestCallback;

/**
 * Bridge to the AdMob SDK: starts it, creates the agent for a group's ad type and loads it with
 * the group's ad unit ids in turn. Groups passed to requestAd are kept loaded: each time their ad
 * is taken from the pool the next one is loaded.
 */
public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    private Context mContext;
    private final Set<String> mAutoLoadGroups = new HashSet<>();
    private final Map<String, Integer> mNextUnitIndex = new HashMap<>();

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdvConfig config) {
        mContext = context.getApplicationContext();
        MobileAds.initialize(mContext);
    }

    /**
     * Keeps the group loaded from now on and starts its first load. AdvManager answers the
     * callback.
     */
    public void requestAd(String groupName, AdRequestCallback callback) {
        mAutoLoadGroups.add(groupName);
        AdvManager.getInstance().getAdRegistry().preload(groupName);
    }

    public void removeAdUnits(String... groupNames) {
        for (String groupName : groupNames) {
            mAutoLoadGroups.remove(groupName);
        }
    }

    public boolean isAutoLoad(String groupName) {
        return mAutoLoadGroups.contains(groupName);
    }

    /**
     * Returns false, without calling back, when the SDK is not started, the group is unknown or
     * has no ad unit, or its type has no agent.
     */
    public boolean loadAd(String groupName, AdAgent.LoadCallback callback) {
        AdmobIdGroup group = RequestBuilder.getGroup(groupName);
        if (mContext == null || group == null) {
            return false;
        }
        List<String> adUnitIds = group.getItems();
        if (adUnitIds == null || adUnitIds.isEmpty()) {
            return false;
        }
        Integer next = mNextUnitIndex.get(groupName);
        int index = next == null ? 0 : next % adUnitIds.size();
        mNextUnitIndex.put(groupName, index + 1);
        AdAgent agent = createAgent(groupName, adUnitIds.get(index), group.getType());
        if (agent == null) {
            return false;
        }
        agent.load(mContext, callback);
        return true;
    }

    private AdAgent createAgent(String groupName, String adUnitId, int type) {
        switch (type) {
            case AdmobIdGroup.TYPE_NATIVE:
            case AdmobIdGroup.TYPE_NATIVE_BANNER:
            case AdmobIdGroup.TYPE_NATIVE_FULL_SCREEN:
                return new NativeAdAgent(groupName, adUnitId, type);
            case AdmobIdGroup.TYPE_RECTANGLE:
                return new RectangleAdAgent(groupName, adUnitId, type);
            default:
                return null;
        }
    }
}
