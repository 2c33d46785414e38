/*
 * Fills the plain gift layout from a local entity's resources and strings, in the same arrangement
 * as the remote plain dialog. It uses an icon resource instead of a loaded image and the entity's
 * description as the details. The landscape flag is unused, and the poster variant reuses both
 * onCreateView and onClick from this class.
 */
package com.prisario.appwall.model.display;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import localgift.LocalGiftEntity;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.ColorRes;
import com.prisario.adv.DrawableRes;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.appwall.util.GiftTextUtils;
import com.lb.library.PackageHelper;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableFactory;
import com.lb.library.ViewUtil;

/**
 * Dialog content for a local gift. A tap opens the entity's package through PackageHelper and logs no
 * count.
 */
public class LocalGiftDialogHelper extends LocalBaseGiftDialogHelper implements View.OnClickListener {

	public LocalGiftDialogHelper(Context context, LocalGiftEntity giftEntity) {
		super(context, giftEntity);
	}

	@Override
	protected View onCreateView(boolean landscape) {
		View view = LayoutInflater.from(mContext).inflate(AdLayoutRes.gift_dialog, null);
		// 图片
		ImageView iconImg = view.findViewById(AdIdRes.gift_dialog_icon);
		// A zero icon resource leaves whatever image the layout defines.
		if (mGiftEntity.getIconRes() != 0) {
			iconImg.setImageResource(mGiftEntity.getIconRes());
		}
		// 标题
		TextView titleTxt = view.findViewById(AdIdRes.gift_dialog_title);
		titleTxt.setText(mGiftEntity.getTitle());
		// 内容
		TextView descTxt = view.findViewById(AdIdRes.gift_dialog_details);
		// The description goes through GiftTextUtils with the details drawable, the same call the
		// remote dialog makes.
		descTxt.setText(GiftTextUtils.getDescriptionText(mContext, mGiftEntity.getDescription(), DrawableRes.gift_details_drawable));
		TextView exitImg = view.findViewById(AdIdRes.gift_dialog_action);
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
		// Every tap has already dismissed all gift dialogs; only taps outside the close button go
		// on to open the package.
		if (v.getId() != AdIdRes.gift_dialog_close) {
			Application application = AppContext.getInstance().getApplication();
			// With no application from AppContext, a tap only dismisses.
			if (application != null) {
				PackageHelper.openTarget(application, PackageHelper.resolveTarget(mGiftEntity.getPackageName()));
			}
		}
	}

}
