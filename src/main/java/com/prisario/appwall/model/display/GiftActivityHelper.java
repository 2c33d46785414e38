/*
 * Plain gift activity content: chooses the portrait or landscape layout and fills it from the gift
 * entity, without a poster.
 */
package com.prisario.appwall.model.display;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftTextUtils;

import imageloader.PosterLoader;

public class GiftActivityHelper extends BaseGiftActivityHelper {

	public GiftActivityHelper(Activity activity, GiftEntity giftEntity, boolean landscape) {
		super(activity, giftEntity, landscape);
	}

	@Override
	public int getLayoutId() {
		return mLandscape ? AdLayoutRes.gift_activity_land : AdLayoutRes.gift_activity;
	}

	@Override
	public void bindView() {
		ImageView iconImg = mActivity.findViewById(AdIdRes.gift_activity_icon);
		TextView titleTxt = mActivity.findViewById(AdIdRes.gift_activity_title);
		TextView descTxt = mActivity.findViewById(AdIdRes.gift_activity_details);

		titleTxt.setText(mGiftEntity.getTitle());
		// The details text is built from getIconUrl, while the icon image below is loaded from
		// getBannerUrl.
		descTxt.setText(GiftTextUtils.getIconText(mActivity, mGiftEntity.getIconUrl()));

		PosterLoader.display(iconImg, mGiftEntity.getBannerUrl());
		// Icon, title, details, click area, close and action views all go to the inherited
		// onClick, where only close just finishes the activity and the rest open a gift.
		iconImg.setOnClickListener(this);
		titleTxt.setOnClickListener(this);
		descTxt.setOnClickListener(this);
		mActivity.findViewById(AdIdRes.gift_click_area).setOnClickListener(this);
		mActivity.findViewById(AdIdRes.gift_activity_close).setOnClickListener(this);
		mActivity.findViewById(AdIdRes.gift_activity_action).setOnClickListener(this);
	}
}
