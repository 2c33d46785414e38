/*
 * Wraps a native ads container for one group name as lazily created dialog content, and passes the
 * landscape flag for its poster to ViewUtil.setGone each time the view is requested.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.AdvManager;
import com.prisario.adv.NativeAdsContainer;
import com.lb.library.ViewUtil;

public class NativeAdContentLayout extends LazyContentLayout {

    private NativeAdsContainer adsContainer;
    private String groupName;
    private View posterView;

    public NativeAdContentLayout(Context context, String groupName) {
        super(context);
        this.groupName = groupName;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, boolean landscape) {
        adsContainer = AdvManager.getInstance().createNativeAdsContainer(groupName, AdLayoutRes.NATIVE_CONTAINER);

        // Creation can yield null; LazyContentLayout does not cache null, so a later
        // getContentView tries to create the container again.
        if (adsContainer != null) {
            // Gives the container the AD_CONTAINER id, the same id ExitAdmobWithGiftLayout looks
            // up in its own layout.
            adsContainer.setId(AdIdRes.AD_CONTAINER);
            posterView = adsContainer.findViewById(AdIdRes.AD_POSTER);
        }
        return adsContainer;
    }

    @Override
    public View getContentView(boolean landscape) {
        View contentView = super.getContentView(landscape);
        if (posterView != null) {
            ViewUtil.setGone(posterView, landscape);
        }
        return contentView;
    }
}
