/*
 * Plain dialog content for a remote gift: inflates one layout for both orientations, fills the
 * banner image, title and details, styles the action button, and routes every tap to onClick. Any
 * tap dismisses all gift dialogs; a tap on anything but close also logs a count and opens the
 * gift.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.ColorRes;
import com.prisario.adv.DrawableRes;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.appwall.util.GiftTextUtils;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableFactory;
import com.lb.library.ViewUtil;

import imageloader.PosterLoader;
import app.wall.data.AppWallStats;

public class GiftDialogHelper extends BaseGiftDialogHelper implements View.OnClickListener {

	public GiftDialogHelper(Context context, GiftEntity giftEntity) {
		super(context, giftEntity);
	}

	@Override
	protected View onCreateView(boolean landscape) {
		// The landscape flag is ignored, so the same layout serves both orientations.
		View view = LayoutInflater.from(mContext).inflate(AdLayoutRes.gift_dialog, null);

		// 图片
		ImageView iconImg = view.findViewById(AdIdRes.gift_dialog_icon);
		PosterLoader.display(iconImg, mGiftEntity.getBannerUrl());
		// 标题
		TextView titleTxt = view.findViewById(AdIdRes.gift_dialog_title);
		titleTxt.setText(mGiftEntity.getTitle());
		// 内容
		TextView descTxt = view.findViewById(AdIdRes.gift_dialog_details);
		// Details come from getIconUrl, passed through GiftTextUtils together with the details
		// drawable.
		descTxt.setText(GiftTextUtils.getDescriptionText(mContext, mGiftEntity.getIconUrl(), DrawableRes.gift_details_drawable));
		TextView exitImg = view.findViewById(AdIdRes.gift_dialog_action);
		// The action button's background comes from DrawableFactory, built from the gift action
		// color, 0x33FFFFFF and 3dp converted to pixels for this display.
		ViewUtil.setBackgroundDrawable(exitImg, DrawableFactory.createRoundRect(mContext.getResources().getColor(ColorRes.gift_action_color), 0x33FFFFFF, DensityUtils.dp(mContext, 3.0f)));

		exitImg.setOnClickListener(this);
		iconImg.setOnClickListener(this);
		titleTxt.setOnClickListener(this);
		descTxt.setOnClickListener(this);

		view.findViewById(AdIdRes.gift_dialog_close).setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		GiftDisplayDialog.dismissAll();
		// Dismissal has already run for every view, so close needs no branch of its own; the count
		// is logged before the gift is opened.
		if (v.getId() != AdIdRes.gift_dialog_close) {
			AppWallStats.logCount(v.getContext(), 0, 1);
			AppWallManager.getInstance().openGift(mGiftEntity);
		}
	}
}
