/*
 * Poster gift activity content: shows the bitmap that create already loaded together with the
 * title and details. In portrait it tunes the poster's weight and margins and the details text to
 * the screen's height-to-width ratio. The screen width in dp then sets the final line spacing. All
 * tappable views, the poster included, go to the inherited onClick.
 */
package com.prisario.appwall.model.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftTextUtils;
import com.prisario.appwall.view.GiftPosterView;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;

import imageloader.PosterLoader;

public class GiftImageActivityHelper extends BaseGiftActivityHelper {

	/**
	 * Poster bitmap passed in by create, which builds this class only after the load returned
	 * non-null.
	 */
	private Bitmap mPosterBitmap;

	public GiftImageActivityHelper(Activity activity, GiftEntity giftEntity, boolean landscape, Bitmap posterBitmap) {
		super(activity, giftEntity, landscape);
		mPosterBitmap = posterBitmap;
	}

	@Override
	public int getLayoutId() {
		return mLandscape ? AdLayoutRes.gift_image_activity_land : AdLayoutRes.gift_image_activity;
	}

	/**
	 * Runs in portrait only. The cast requires the poster's parent to be a LinearLayout. A view
	 * with no params gets full width and zero height, so the weight decides its height.
	 */
	private void adapterPosterImage(View posterView, TextView descTxt) {
		if (mLandscape) {
			return;
		}
		LayoutParams params = (LayoutParams) posterView.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		}
		int widthPixels = DisplayUtils.getScreenWidth(mActivity);
		int heightPixels = DisplayUtils.getScreenHeight(mActivity);
		// A screen size of zero leaves the poster and text as the layout defined them.
		if (widthPixels > 0 && heightPixels > 0) {
			float scale = ((float) heightPixels) / widthPixels;
			float linespacingmultiplier;
			float textSize;
			// Example: a 1080x1920 screen gives 1920/1080 ≈ 1.778, just under 1.78, so it gets
			// weight 100, a 12dp top margin and 14sp text; ratios of 2.0 and above get weight 20.
			if (scale < 1.67f) {
				params.weight = 100;
				params.topMargin = DensityUtils.dp(mActivity, 8);
				linespacingmultiplier = 1.1f;
				textSize = 13;
			} else if (scale < 1.78f) {
				params.weight = 100;
				params.topMargin = DensityUtils.dp(mActivity, 12);
				linespacingmultiplier = 1.2f;
				textSize = 14;
			} else if (scale < 2.0f) {
				params.weight = 30;
				params.topMargin = DensityUtils.dp(mActivity, 16);
				linespacingmultiplier = 1.3f;
				textSize = 14;
			} else {
				params.weight = 20;
				params.topMargin = DensityUtils.dp(mActivity, 4);
				linespacingmultiplier = 1.4f;
				textSize = 15;
			}
			descTxt.setLineSpacing(descTxt.getLineSpacingExtra(), linespacingmultiplier);
			descTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			// getTextSize is in pixels, so the bottom margin can go negative: at density 3 with
			// font scale 1, 12dp is 36px and 14sp is 42px, which gives -6px.
			params.bottomMargin = (int) (params.topMargin - descTxt.getTextSize());
			posterView.setLayoutParams(params);
		}
	}

	@Override
	public void bindView() {
		ImageView iconImg = mActivity.findViewById(AdIdRes.gift_activity_icon);
		GiftPosterView posterView = mActivity.findViewById(AdIdRes.gift_activity_poster);
		posterView.setImageBitmap(mPosterBitmap);
		TextView titleTxt = mActivity.findViewById(AdIdRes.gift_activity_title);
		TextView descTxt = mActivity.findViewById(AdIdRes.gift_activity_details);

		titleTxt.setText(mGiftEntity.getTitle());
		descTxt.setText(GiftTextUtils.getIconText(mActivity, mGiftEntity.getIconUrl()));

		adapterPosterImage(posterView, descTxt);

		// Portrait screens at least 360dp wide get a 1.4 line spacing multiplier; narrower or
		// landscape screens get 1.0.
		boolean scroll = DisplayUtils.getScreenWidthDp(mActivity) >= 360;
		if (scroll && !mLandscape) {
			descTxt.setLineSpacing(descTxt.getLineSpacingExtra(), 1.4f);
		} else {
			descTxt.setLineSpacing(descTxt.getLineSpacingExtra(), 1.0f);
		}

		PosterLoader.display(iconImg, mGiftEntity.getBannerUrl());

		iconImg.setOnClickListener(this);
		titleTxt.setOnClickListener(this);
		descTxt.setOnClickListener(this);
		mActivity.findViewById(AdIdRes.gift_activity_close).setOnClickListener(this);
		mActivity.findViewById(AdIdRes.gift_click_area).setOnClickListener(this);
		mActivity.findViewById(AdIdRes.gift_activity_action).setOnClickListener(this);
		mActivity.findViewById(AdIdRes.gift_activity_poster).setOnClickListener(this);
	}

}
