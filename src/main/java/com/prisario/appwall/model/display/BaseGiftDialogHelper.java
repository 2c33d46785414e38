/*
 * Base for remote gift dialog content. create returns the poster variant when the entity is hot
 * and its description loads as a bitmap, and the plain variant otherwise. When AppWallLog is
 * enabled, it first logs the banner URL and the description.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.AppWallLog;

import imageloader.PosterLoader;

public abstract class BaseGiftDialogHelper implements DialogContentProvider {

	protected View mContentView;
	protected Context mContext;
	protected GiftEntity mGiftEntity;

	public BaseGiftDialogHelper(Context context, GiftEntity giftEntity) {
		this.mContext = context;
		this.mGiftEntity = giftEntity;
	}

	public static BaseGiftDialogHelper create(Context context, GiftEntity giftEntity) {
		if(AppWallLog.isEnabled()){
			Log.i("BaseGiftDialogHelper", "iconPath:" + giftEntity.getBannerUrl());
			Log.i("BaseGiftDialogHelper", "posterPath:" + giftEntity.getDescription());
		}
		if (giftEntity.getDescription() != null && giftEntity.isHot()) {
			Bitmap posterBitmap = PosterLoader.loadBitmap(giftEntity.getDescription());
			if (posterBitmap != null) {
				return new GiftImageDialogHelper(context, giftEntity, posterBitmap);
			}
		}
		return new GiftDialogHelper(context, giftEntity);
	}
	
	/**
	 * The view is built once and cached, so later calls return that same view even if landscape
	 * differs from the first call.
	 */
	@Override
	public View getContentView(boolean landscape) {
		if (mContentView == null) {
			mContentView = onCreateView(landscape);
		}
		return mContentView;
	}

	protected abstract View onCreateView(boolean landscape);

}
