/*
 * Shows a star-rating dialog that swaps in an emoji for the chosen star, can carry a gift
 * promotion, and reports the outcome to a listener. showRateDialog keeps one instance in a static
 * field. The constructor fixes gift and orientation before the content view is prepared, and
 * onBindContentView wires a RateStarGroup whose taps arrive in onRate. Index 3 or higher records a
 * positive result and closes the dialog at once, while the rate button opens the app store before
 * closing. Later and back close it as later, and orientation changes rebuild the layout.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.AdvManager;
import com.prisario.adv.ColorRes;
import com.prisario.adv.DrawableRes;
import com.prisario.adv.StringRes;
import com.prisario.adv.dialog.base.BaseAdBottomDialog;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.AppWallLog;
import com.lb.library.AppStateNotifier;
import com.lb.library.ColorUtil;
import com.lb.library.DebugLog;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.MainHandler;
import com.lb.library.DisplayUtils;
import com.lb.library.ViewUtil;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;
import com.lb.library.progress.InterpolationUtil;

import java.util.LinkedList;

import filter.GiftFilter;
import imageloader.PosterLoader;
import rate.RateState;
import view.AdGate;

public class RateDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        RateStarGroup.OnRateListener, DialogInterface.OnShowListener, OnConfigurationChangeListener {
    public interface OnRateCompleteListener {
        void onRateComplete(boolean rate, boolean later);
    }

    /**
     * Tracked instance; showRateDialog replaces it, and dismissAll, dismissDialogInActivity and
     * onDismiss clear it.
     */
    private static RateDialog mRateDialog;
    private final GiftEntity mGiftEntity;
    private final Activity mActivity;
    private ImageView mEmojiView;
    private TextView mRateButton;
    private RateStarGroup mRateStarGroup;
    private final OnRateCompleteListener mOnRateCompleteListener;

    /**
     * True only when the caller asked for a gift and the app-wall config enables gifts.
     */
    private final boolean mShowGift;
    /**
     * Its inverse is written to AdGate's check flag when the rate button, or later after a star
     * was chosen, closes the dialog.
     */
    private boolean mCanShowExitDialogAfterRate;
    /**
     * Built once by createEmojiAnimation and reused for every rating.
     */
    private ScaleAnimation mScaleAnimation;

    /**
     * getLayoutId picks the layout from this value, and the gift badge uses it to pick its rounded
     * corner. Configuration and focus changes update it.
     */
    private boolean mLandscape;
    /**
     * Indexed by star index 0 to 4, from the lowest rating to the highest.
     */
    private final int[] mEmojiRes = new int[]{
            DrawableRes.emoji_terrible,
            DrawableRes.emoji_bad,
            DrawableRes.emoji_okay,
            DrawableRes.emoji_good,
            DrawableRes.emoji_great
    };

    public RateDialog(Activity activity, OnRateCompleteListener onRateCompleteListener, boolean blackTheme, boolean navigationTransparent, boolean showGift, boolean canShowExitDialogAfterRate) {
        super(activity, blackTheme, navigationTransparent);
        mOnRateCompleteListener = onRateCompleteListener;
        mActivity = activity;
        mShowGift = showGift && AppWallManager.getInstance().getConfig().isGiftEnabled();
        mCanShowExitDialogAfterRate = canShowExitDialogAfterRate;
        // A gift is looked up only when mShowGift holds; otherwise mGiftEntity stays null and no
        // gift view is inflated.
        mGiftEntity = mShowGift ? (GiftEntity) AppWallManager.getInstance().getGiftPool().queryGifts(new GiftFilter(true)) : null;
        // Set before the content view is prepared, because getLayoutId chooses between the
        // landscape and portrait layouts from it.
        mLandscape = DisplayUtils.isLandscape(activity.getResources().getConfiguration());
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    // Walks the view tree breadth-first and themes every view that has an id.
    private void applyColor(ViewGroup rootView, boolean dark) {
        LinkedList<ViewGroup> pending = new LinkedList<>();
        pending.add(rootView);
        while (!pending.isEmpty()) {
            // Each dequeued group is themed by its own id and then its direct children; child
            // groups are queued so that the whole subtree is reached.
            ViewGroup child = pending.remove(0);
            if (0 != child.getId()) {
                applyColorByTag(child, child.getId(), dark);
            }
            int count = child.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = child.getChildAt(i);
                if (0 != v.getId()) {
                    applyColorByTag(v, v.getId(), dark);
                }
                if (v instanceof ViewGroup) {
                    pending.add((ViewGroup) v);
                }
            }
        }
    }

    /**
     * Maps a known id to its dark or light styling and leaves unknown ids untouched. The badge,
     * gift title, gift description, rate title, message and both buttons are cast to TextView, so
     * those ids must sit on TextViews.
     */
    private void applyColorByTag(View v, int id, boolean dark) {
        if (id == AdIdRes.gift_badge) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(dark ? 0x1affffff : 0xffcccccc);
            int radius = DensityUtils.dp2px(v.getContext(), 10f);
            // GradientDrawable radii come in x,y pairs for the top-left, top-right, bottom-right
            // and bottom-left corners. Landscape therefore rounds only the top-left corner and
            // portrait only the top-right, each by 10 dp.
            float[] corner = new float[8];
            if (mLandscape) {
                corner[0] = corner[1] = radius;
            } else {
                corner[2] = corner[3] = radius;
            }
            drawable.setCornerRadii(corner);
            ViewUtil.setBackgroundDrawable(v, drawable);
            ((TextView) v).setTextColor(0xffffffff);
        } else if (id == AdIdRes.rate_gift_title) {
            int color = ColorUtil.getColor(v.getContext(), dark ? ColorRes.title_dark : ColorRes.title_light);
            ((TextView) v).setTextColor(color);
        } else if (id == AdIdRes.rate_gift_description) {
            int color = ColorUtil.getColor(v.getContext(), dark ? ColorRes.description_dark : ColorRes.description_light);
            ((TextView) v).setTextColor(color);
        } else if (id == AdIdRes.rate_gift_action) {
            int radius = DensityUtils.dp2px(v.getContext(), 40f);
            int color = ColorUtil.getColor(v.getContext(), dark ? ColorRes.button_dark : ColorRes.button_light);
            Drawable drawable = DrawableUtil.createRoundSelector(color, 0x26ffffff, radius);
            ViewUtil.setBackgroundDrawable(v, drawable);
        } else if (id == AdIdRes.rate_title) {
            int color = ColorUtil.getColor(v.getContext(), dark ? ColorRes.title_dark : ColorRes.title_light);
            ((TextView) v).setTextColor(color);
        } else if (id == AdIdRes.rate_message) {
            int color = ColorUtil.getColor(v.getContext(), dark ? ColorRes.description_dark : ColorRes.description_light);
            ((TextView) v).setTextColor(color);
        } else if (id == AdIdRes.rate_button || id == AdIdRes.rate_later) {
            // color[0] and color[1] are the two selector colors for the current theme; both
            // buttons get an 8 dp corner radius.
            int[] color = {dark ? 0x1affffff : 0xffeeeeee, dark ? 0x1affffff : 0x1a000000};
            Drawable drawable = DrawableUtil.createRoundSelector(color[0], color[1], DensityUtils.dp2px(mActivity, 8f));
            ViewUtil.setBackgroundDrawable(v, drawable);
            ((TextView) v).setTextColor(dark ? ColorUtil.create(0xffffffff, 0x80ffffff) : ColorUtil.create(0xff4d4d4d, 0x604d4d4d));
        }
    }

    /**
     * Scales the emoji from nothing to full size about its center over 300 ms; the result is
     * cached in mScaleAnimation.
     */
    private Animation createEmojiAnimation() {
        if (mScaleAnimation == null) {
            mScaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mScaleAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // The timing curve is split at input 0.5. The first half is mapped through
                    // InterpolationUtil between 1.0 and 0.5, and the second half between 0.5 and
                    // 1.0.
                    if (input < 0.5f) {
                        return InterpolationUtil.evaluate(1.0f, 0.5f, InterpolationUtil.getFraction(0.0f, 0.5f, input));
                    } else {
                        return InterpolationUtil.evaluate(0.5f, 1.0f, InterpolationUtil.getFraction(0.5f, 1.0f, input));
                    }
                }
            });
            mScaleAnimation.setDuration(300);
        }
        return mScaleAnimation;
    }

    /**
     * The static is cleared in finally, so even a dismiss that throws leaves no tracked dialog.
     */
    public static void dismissAll() {
        try {
            if (mRateDialog != null) {
                mRateDialog.dismiss();
            }
        } catch (Exception exception) {
            DebugLog.error("RateDialog", exception);
        } finally {
            mRateDialog = null;
        }
    }

    /**
     * Acts only when the tracked dialog belongs to this activity; dialogs of other activities stay
     * open.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (mRateDialog != null && mRateDialog.mActivity == activity) {
                mRateDialog.dismiss();
                mRateDialog = null;
            }
        } catch (Exception exception) {
            DebugLog.error("RateDialog", exception);
        }
    }

    /**
     * The gift entity is stored on the content view under the rate_gift_icon key, and the view
     * gets this click listener. onClick recognizes a gift tap by finding that tag.
     */
    private void fillGiftToView(GiftEntity giftEntity, View contentView) {
        ImageView iconView = contentView.findViewById(AdIdRes.rate_gift_icon);
        TextView titleView = contentView.findViewById(AdIdRes.rate_gift_title);
        TextView descView = contentView.findViewById(AdIdRes.rate_gift_description);
        PosterLoader.load(iconView, giftEntity.getBannerUrl());
        titleView.setText(giftEntity.getTitle());
        descView.setText(giftEntity.getDescription());
        contentView.setTag(AdIdRes.rate_gift_icon, giftEntity);
        contentView.setOnClickListener(this);
    }

    private void notifyRateComplete(boolean rate, boolean later) {
        // Delivers the result 50 ms later on the main handler, after the dismissAll call that
        // every caller makes first.
        MainHandler.getInstance().postDelayed(() -> {
            if (mOnRateCompleteListener != null) {
                mOnRateCompleteListener.onRateComplete(rate, later);
            }
        }, 50);
    }

    public static void showRateDialog(Activity activity, OnRateCompleteListener onRateCompleteListener, boolean blackTheme, boolean navigationTransparent, boolean showGift, boolean canShowExitDialogAfterRate) {
        // A null or finishing activity gets no dialog, and the listener is not called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The previous rate dialog is dismissed first, so the static tracks only the newest.
        dismissAll();
        mRateDialog = new RateDialog(activity, onRateCompleteListener, blackTheme, navigationTransparent, showGift, canShowExitDialogAfterRate);
        mRateDialog.show();
    }


    @Override
    protected int getLayoutId() {
        return mLandscape ? AdLayoutRes.dialog_rate_land : AdLayoutRes.dialog_rate;
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog as later without a rating: rate is false and later is true.
        dismissAll();
        notifyRateComplete(false, true);
    }

    @Override
    protected void onBindContentView(View rootView) {
        mEmojiView = rootView.findViewById(AdIdRes.rate_emoji);
        mRateStarGroup = new RateStarGroup(findViewById(AdIdRes.rate_star_group));
        mRateStarGroup.setOnRateListener(this);
        mRateButton = rootView.findViewById(AdIdRes.rate_button);
        // Stays disabled until onRate receives the first star tap.
        mRateButton.setEnabled(false);
        TextView later = rootView.findViewById(AdIdRes.rate_later);
        mRateButton.setOnClickListener(this);
        later.setOnClickListener(this);

        ConfigurationLinearLayout contentView = rootView.findViewById(AdIdRes.rate_content);
        contentView.setOnConfigurationChangeListener(this);
        // This first call passes the same activity configuration the constructor used for
        // mLandscape, so it normally finds no change and does not rebuild.
        onViewConfigurationChanged(mActivity.getResources().getConfiguration());

        if (mShowGift && mGiftEntity != null) {
            ViewStub viewStub = rootView.findViewById(AdIdRes.rate_gift_stub);
            // A stub with no parent has already been inflated, and ViewStub.inflate throws on such
            // a stub, so the check skips it.
            if (viewStub != null && viewStub.getParent() != null) {
                View giftView = viewStub.inflate();
                if (giftView != null) {
                    fillGiftToView(mGiftEntity, giftView);
                }
            }
        }
        // Theming runs after the gift stub is inflated, so the gift views are colored too.
        applyColor(contentView, mBlackTheme);
    }


    @Override
    public void onClick(View v) {
        if (AdIdRes.rate_later == v.getId()) {
            // If a star was already chosen, later still opens the store and records the result
            // before closing; without a star it only closes.
            if (mRateStarGroup.getRateIndex() >= 0) {
                AppStateNotifier.openAppStore(getContext(), StringRes.rate_store_link);
                RateState.setRateResult(false);
                AdGate.startTimer();
                // AdGate's check flag receives the inverse of mCanShowExitDialogAfterRate.
                AdGate.setCheckFlag(!mCanShowExitDialogAfterRate);
            }
            dismissAll();
            notifyRateComplete(false, true);
            return;
        }
        if (AdIdRes.rate_button == v.getId()) {
            // The button is enabled only after a star tap, so a rating exists here. The store
            // opens and the listener receives rate true.
            AppStateNotifier.openAppStore(getContext(), StringRes.rate_store_link);
            RateState.setRateResult(false);
            AdGate.startTimer();
            AdGate.setCheckFlag(!mCanShowExitDialogAfterRate);
            dismissAll();
            notifyRateComplete(true, false);
            return;
        }
        // Any other click comes from the gift view, which carries its GiftEntity under the
        // rate_gift_icon key. The dialog stays open after the gift is opened.
        Object tag = v.getTag(AdIdRes.rate_gift_icon);
        if (tag instanceof GiftEntity) {
            GiftEntity giftEntity = (GiftEntity) tag;
            AppWallManager.getInstance().openGift(giftEntity);
            return;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdGate.decrementActive();
        if (mRateDialog == this) {
            mRateDialog = null;
        }
    }

    @Override
    public void onRate(int index) {
        if (AppWallLog.isDebugEnabled()) {
            Log.i("RateDialog", "onRate index:" + index);
        }
        // A negative index falls back to the last emoji. Any other index is wrapped into the
        // array, so index 2 shows emoji_okay and index 4 shows emoji_great.
        int emojiResId = mEmojiRes[4];
        if (index >= 0) {
            emojiResId = mEmojiRes[index % mEmojiRes.length];
        }
        mEmojiView.setImageResource(emojiResId);
        mEmojiView.startAnimation(createEmojiAnimation());

        mRateButton.setEnabled(true);

        final Context context = getContext();

        // Index 3 or higher completes at once: the result is recorded as true, AdGate's check flag
        // is cleared and the dialog closes. Lower ratings leave the dialog open with the rate
        // button enabled.
        if (index >= 3) {
            RateState.setRateResult(true);
            AdGate.startTimer();
            AdGate.setCheckFlag(false);
            AdvManager.getInstance().isNetworkConnected(context);
            dismissAll();
            notifyRateComplete(true, false);
            return;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdGate.incrementActive();
    }

    @Override
    public void onViewConfigurationChanged(Configuration configuration) {
        boolean landscape = DisplayUtils.isLandscape(configuration);
        if (DebugLog.enabled) {
            Log.e("RateDialog", "onViewConfigurationChanged landscape:" + landscape);
        }
        // Rebuilds only when the orientation actually flips, so repeated calls with an unchanged
        // orientation do nothing.
        if (mLandscape != landscape) {
            mLandscape = landscape;
            prepareContentView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus returns, the activity's orientation is checked again, and a mismatch with
        // mLandscape rebuilds the content the same way a configuration change does.
        if (hasFocus && mActivity != null) {
            boolean landscape = DisplayUtils.isActivityLandscape(mActivity);
            if (DebugLog.enabled) {
                Log.e("RateDialog", "onWindowFocusChanged landscape:" + landscape);
            }
            if (mLandscape != landscape) {
                mLandscape = landscape;
                prepareContentView();
            }

        }
    }
}
