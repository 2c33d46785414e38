/*
 * Poster dialog content for a remote gift. In portrait it builds its own view around the preloaded
 * bitmap; in landscape it hands off to an inner GiftDialogHelper for the same entity, whose own
 * onClick then handles that view's taps. Taps behave as in the plain dialog: they dismiss all gift
 * dialogs, and except on close they log a count and open the gift.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.ColorRes;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.music.view.square.SquareImageView;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableFactory;
import com.lb.library.ViewUtil;

import imageloader.PosterLoader;
import app.wall.data.AppWallStats;

public class GiftImageDialogHelper extends BaseGiftDialogHelper implements View.OnClickListener {

	private Bitmap mBitmap;
	private GiftDialogHelper mGiftDialogHelper;

	public GiftImageDialogHelper(Context context, GiftEntity giftEntity, Bitmap bitmap) {
		super(context, giftEntity);
		this.mBitmap = bitmap;
		// Built up front so that a landscape request can be served without the poster.
		mGiftDialogHelper = new GiftDialogHelper(context, giftEntity);
	}

	@Override
	public View getContentView(boolean landscape) {
		// Each branch caches its own view, so switching orientation between calls returns the
		// matching view built earlier instead of rebuilding it.
		return landscape ? mGiftDialogHelper.getContentView(landscape) : super.getContentView(landscape);
	}

	@Override
	protected View onCreateView(boolean landscape) {
		View view = LayoutInflater.from(mContext).inflate(AdLayoutRes.gift_image_dialog, null);

		// 图片1
		ImageView iconImg = view.findViewById(AdIdRes.gift_dialog_icon);
		PosterLoader.display(iconImg, mGiftEntity.getBannerUrl());
		// 标题
		TextView titleTxt = view.findViewById(AdIdRes.gift_dialog_title);
		titleTxt.setText(mGiftEntity.getTitle());

		TextView exitImg = view.findViewById(AdIdRes.gift_dialog_action);
		ViewUtil.setBackgroundDrawable(exitImg, DrawableFactory.createRoundRect(mContext.getResources().getColor(ColorRes.gift_action_color), 0x33FFFFFF,
				DensityUtils.dp(mContext, 3.0f)));

		SquareImageView image = view.findViewById(AdIdRes.gift_dialog_poster);
		image.setImageBitmap(mBitmap);

		// The ratio is height over width, so a bitmap 600 wide and 300 high gives 0.5. The width
		// check avoids dividing by zero, and a null bitmap leaves the ratio unchanged.
		if (mBitmap != null && mBitmap.getWidth() > 0) {
			image.setRatio((float) mBitmap.getHeight() / mBitmap.getWidth());
		}

		exitImg.setOnClickListener(this);
		image.setOnClickListener(this);
		iconImg.setOnClickListener(this);
		titleTxt.setOnClickListener(this);

		view.findViewById(AdIdRes.gift_dialog_close).setOnClickListener(this);
		view.findViewById(AdIdRes.gift_click_area).setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		GiftDisplayDialog.dismissAll();
		if (v.getId() != AdIdRes.gift_dialog_close) {
			AppWallStats.logCount(v.getContext(), 0, 1);
			AppWallManager.getInstance().openGift(mGiftEntity);
		}
	}
}
