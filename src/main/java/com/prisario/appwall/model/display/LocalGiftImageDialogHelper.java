/*
 * Poster variant of the local gift dialog. In portrait it loads the poster resource as a drawable
 * and, when the drawable has a usable size, shows it with the icon and title. Otherwise, and
 * always in landscape, it shows the plain layout from an inner LocalGiftDialogHelper. Taps are
 * forwarded to that inner helper, so they behave exactly as in the plain dialog.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import localgift.LocalGiftEntity;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.ColorRes;
import com.prisario.music.view.square.SquareImageView;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableFactory;
import com.lb.library.ViewUtil;

import drawable.DrawableLoader;

public class LocalGiftImageDialogHelper extends LocalGiftDialogHelper implements View.OnClickListener {
    /**
     * Supplies the plain view for landscape and also acts as the fallback builder and the click
     * handler.
     */
    private final LocalGiftDialogHelper mGiftDialogHelper;

    public LocalGiftImageDialogHelper(Context context, LocalGiftEntity giftEntity) {
        super(context, giftEntity);
        mGiftDialogHelper = new LocalGiftDialogHelper(context, giftEntity);
    }

    @Override
    public View getContentView(boolean landscape) {
        return landscape ? mGiftDialogHelper.getContentView(landscape) : super.getContentView(landscape);
    }

    @Override
    protected View onCreateView(boolean landscape) {
        Drawable drawable = DrawableLoader.loadDrawable(mContext, mGiftEntity.getPosterRes());
        if (drawable == null) {
            // Calling onCreateView directly builds a fresh plain view. This object then caches it
            // as its portrait view, separate from the inner helper's own landscape cache, and its
            // taps go to the inner helper.
            return mGiftDialogHelper.onCreateView(landscape);
        }
        // A zero intrinsic dimension would make the ratio below zero or infinite, so such
        // drawables fall back to the plain view as well.
        if (drawable.getIntrinsicHeight() == 0 || drawable.getIntrinsicWidth() == 0) {
            return mGiftDialogHelper.onCreateView(landscape);
        }

        View view = LayoutInflater.from(mContext).inflate(AdLayoutRes.gift_image_dialog, null);
        // 图片
        ImageView iconImg = view.findViewById(AdIdRes.gift_dialog_icon);
        if (mGiftEntity.getIconRes() != 0) {
            iconImg.setImageResource(mGiftEntity.getIconRes());
        }
        // 标题
        TextView titleTxt = view.findViewById(AdIdRes.gift_dialog_title);
        titleTxt.setText(mGiftEntity.getTitle());

        TextView exitImg = view.findViewById(AdIdRes.gift_dialog_action);
        ViewUtil.setBackgroundDrawable(exitImg, DrawableFactory.createRoundRect(mContext.getResources().getColor(ColorRes.gift_action_color), 0x33FFFFFF, DensityUtils.dp(mContext, 3.0f)));
        // 图片2
        SquareImageView image = view.findViewById(AdIdRes.gift_dialog_poster);
        image.setImageDrawable(drawable);
        // The ratio is height over width, so a drawable 400 high and 800 wide gives 0.5.
        image.setRatio((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());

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
        mGiftDialogHelper.onClick(v);
    }
}
