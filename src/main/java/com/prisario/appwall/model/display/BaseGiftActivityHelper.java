/*
 * Builds and handles the content of a full-screen gift activity. create picks the poster variant
 * only for a hot entity whose non-null description yields a bitmap from PosterLoader, and the
 * plain variant otherwise. Subclasses look views up on mActivity, so the activity must already
 * show the getLayoutId() layout before bindView() runs. Every view the subclasses wire up reports
 * to the shared onClick.
 */
package com.prisario.appwall.model.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.prisario.adv.AdIdRes;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import imageloader.PosterLoader;
import giftquery.GiftQuery;
import app.wall.data.AppWallStats;

public abstract class BaseGiftActivityHelper implements View.OnClickListener {

	protected GiftEntity mGiftEntity;
	protected Activity mActivity;
	protected boolean mLandscape;

	public BaseGiftActivityHelper(Activity activity, GiftEntity giftEntity, boolean landscape) {
		mActivity = activity;
		mGiftEntity = giftEntity;
		mLandscape = landscape;
	}

	public static BaseGiftActivityHelper create(Activity activity, GiftEntity giftEntity, boolean landscape) {
		if (giftEntity.getDescription() != null && giftEntity.isHot()) {
			Bitmap posterBitmap = PosterLoader.loadBitmap(giftEntity.getDescription());
			if (posterBitmap != null) {
				return new GiftImageActivityHelper(activity, giftEntity, landscape, posterBitmap);
			}
		}
		return new GiftActivityHelper(activity, giftEntity, landscape);
	}

	public abstract int getLayoutId();

	public abstract void bindView();

	@Override
	public void onClick(View v) {
		if (v.getId() == AdIdRes.gift_activity_close) {
			mActivity.finish();
			return;
		}
		// A gift from the pool that matches the shown one is preferred; when the query returns
		// null, the shown entity is opened instead.
		GiftEntity target = (GiftEntity) AppWallManager.getInstance().getGiftPool().queryGifts(new GiftQuery(mGiftEntity));
		if (target == null) {
			target = mGiftEntity;
		}
		mActivity.finish();
		AppWallManager.getInstance().openGift(target);
		AppWallStats.logCount(mActivity, 1, 1);
	}

}
