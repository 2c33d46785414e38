/*
 * Shows one dialog at a time, held in a static field, and replaces any previous one through
 * dismissAll. The dialog handles its own clicks, show and dismiss events and the configuration
 * changes of its root layout. Showing and dismissing notify AdGate, and the exit button sets
 * AdGate's exit request. A gift picked from the app wall pool can be inflated into a stub, and
 * clicking it opens that gift. applyColorByTag recolours views by id for day or night mode.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.ColorRes;
import com.prisario.adv.DialogThemeIds;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.DebugLog;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ResourceUtil;
import com.lb.library.ViewUtil;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;

import imageloader.PosterLoader;
import filter.GiftFilter;

import java.util.LinkedList;

import view.AdGate;
import exit.ExitParams;

public class ExitAppDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, OnConfigurationChangeListener {
    /**
     * The single tracked instance: show replaces it, and dismissAll and onDismiss clear it.
     */
    private static ExitAppDialog sExitAppDialog;
    private final Activity mActivity;
    private ExitParams mExitParams;

    /**
     * Binds the theme and layout, then hooks the root ConfigurationLinearLayout so its
     * configuration changes reach onViewConfigurationChanged.
     */
    public ExitAppDialog(Activity activity, ExitParams exitParams) {
        super(activity, DialogThemeIds.exitAppDialogTheme);
        this.mActivity = activity;
        setContentView(AdLayoutRes.exitAppDialogLayout);
        ((ConfigurationLinearLayout) findViewById(AdIdRes.exitRootId)).setOnConfigurationChangeListener(this);
        this.mExitParams = exitParams;
        findViewById(AdIdRes.exitButtonId).setOnClickListener(this);
        findViewById(AdIdRes.bodyTextId).setOnClickListener(this);
        setOnShowListener(this);
        setOnDismissListener(this);
        showGiftView();
        applyColor(findViewById(AdIdRes.exitRootId), (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    /**
     * Does nothing for a null or finishing Activity. Otherwise the old dialog is dismissed before
     * the new one is created and shown.
     */
    public static void show(Activity activity, ExitParams exitParams) {
        if (activity != null && !activity.isFinishing()) {
            dismissAll();
            sExitAppDialog = new ExitAppDialog(activity, exitParams);
            sExitAppDialog.show();
        }
    }

    /**
     * The finally block nulls the field on every path, including the early return after dismiss
     * and a thrown exception, which is only logged.
     */
    public static void dismissAll() {
        try {
            if (sExitAppDialog != null) {
                sExitAppDialog.dismiss();
                return;
            }
        } catch (Exception e) {
            DebugLog.logException("RateDialog", e);
        } finally {
            sExitAppDialog = null;
        }

    }

    /**
     * Asks the pool for a gift through GiftFilter(true); with none, the dialog is unchanged. A
     * ViewStub has a parent only until its first inflate, so a later call falls back to finding
     * the inflated container by id instead of inflating again.
     */
    private void showGiftView() {
        AppWallManager manager = AppWallManager.getInstance();
        GiftEntity gift = (GiftEntity) manager.getGiftPool().queryGifts(new GiftFilter(true));
        if (gift != null) {
            View giftContainer = null;
            ViewStub giftStub = this.findViewById(AdIdRes.giftStubId);
            if (giftStub != null && giftStub.getParent() != null) {
                giftContainer = giftStub.inflate();
            } else {
                giftContainer = this.findViewById(AdIdRes.giftContainerId);
            }

            if (giftContainer != null) {
                this.fillGiftToView(gift, giftContainer);
            }
        }

    }

    /**
     * Tagging the container with the gift lets onClick recover it. The icon, title and description
     * views must exist in the container, or the calls on them throw NullPointerException.
     */
    private void fillGiftToView(GiftEntity gift, View giftContainer) {
        ImageView iconView = giftContainer.findViewById(AdIdRes.giftIconId);
        TextView titleView = giftContainer.findViewById(AdIdRes.giftTitleId);
        TextView descriptionView = giftContainer.findViewById(AdIdRes.giftDescriptionId);
        PosterLoader.loadImage(iconView, gift.getBannerUrl());
        titleView.setText(gift.getTitle());
        descriptionView.setText(gift.getIconUrl());
        giftContainer.setTag(gift);
        giftContainer.setOnClickListener(this);
    }

    private void setupWindow(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DisplayUtils.getDialogWidth(this.getContext(), 0.9F);
        window.setAttributes(attributes);
    }

    // Breadth-first walk over the view tree, recolouring every view that has an id.
    private void applyColor(ViewGroup root, boolean isNightMode) {
        LinkedList<ViewGroup> pending = new LinkedList<>();
        pending.add(root);

        while (!pending.isEmpty()) {
            // remove(0) takes from the head, so groups are visited level by level; the root is
            // recoloured only if it has an id.
            ViewGroup group = pending.remove(0);
            if (group.getId() != 0) {
                this.applyColorByTag(group, group.getId(), isNightMode);
            }

            int count = group.getChildCount();

            for (int i = 0; i < count; ++i) {
                View view = group.getChildAt(i);
                if (view.getId() != 0) {
                    this.applyColorByTag(view, view.getId(), isNightMode);
                }

                // A child group with an id is recoloured here and again when it is dequeued, so
                // applyColorByTag must tolerate repeat calls on the same view.
                if (view instanceof ViewGroup) {
                    pending.add((ViewGroup) view);
                }
            }
        }
    }

    /**
     * Dispatches on id. The button gets a new rounded background and white text, title and
     * description ids get their day or night colour, the icon background gets a round selector,
     * and the exit button and body text get the accent colour. Other ids are left unchanged, and
     * the TextView casts require those ids to be on TextViews.
     */
    private void applyColorByTag(View view, int id, boolean isNightMode) {
        if (id == AdIdRes.buttonId) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(isNightMode ? 452984831 : -3355444);
            int radius = DensityUtils.dp2px(view.getContext(), 4.0F);
            // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the top-right corner gets the 4dp radius.
            drawable.setCornerRadii(new float[]{0.0F, 0.0F, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F});
            ViewUtil.setBackgroundDrawable(view, drawable);
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (id != AdIdRes.giftTitleId && id != AdIdRes.titleTextId) {
            if (id != AdIdRes.giftDescriptionId && id != AdIdRes.descriptionTextId) {
                if (id == AdIdRes.iconBackgroundId) {
                    // 40dp is converted to pixels for the current density before it is passed as
                    // the selector's corner radius.
                    int radius = DensityUtils.dp2px(view.getContext(), 40.0F);
                    ViewUtil.setBackgroundDrawable(view, DrawableUtil.createRoundSelector(ResourceUtil.getColor(view.getContext(), isNightMode ? ColorRes.accentNight : ColorRes.accentDay), 654311423, radius));
                } else if (id == AdIdRes.exitButtonId || id == AdIdRes.bodyTextId) {
                    int color = ResourceUtil.getColor(view.getContext(), isNightMode ? ColorRes.accentNight : ColorRes.accentDay);
                    ((TextView) view).setTextColor(color);
                }
            } else {
                int color = ResourceUtil.getColor(view.getContext(), isNightMode ? ColorRes.descriptionNight : ColorRes.descriptionDay);
                ((TextView) view).setTextColor(color);
            }
        } else {
            int color = ResourceUtil.getColor(view.getContext(), isNightMode ? ColorRes.titleNight : ColorRes.titleDay);
            ((TextView) view).setTextColor(color);
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdGate.incrementActive();
    }

    /**
     * The identity check keeps a newer dialog stored by show from being cleared if this older
     * one's dismissal is reported after it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        AdGate.decrementActive();
        if (sExitAppDialog == this) {
            sExitAppDialog = null;
        }

    }

    /**
     * Window setup runs only after super.show, and it is skipped when there is no window.
     */
    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            this.setupWindow(window);
        }

    }

    /**
     * Every click closes the dialog first. Any view other than the exit button opens the
     * GiftEntity in its tag, and a view without one does nothing.
     */
    @Override
    public void onClick(View v) {
        dismissAll();
        if (AdIdRes.exitButtonId == v.getId()) {
            mActivity.finish();
        } else {
            Object tag = v.getTag();
            if (tag instanceof GiftEntity) {
                GiftEntity gift = (GiftEntity) tag;
                AppWallManager.getInstance().openGift(gift);
            }

        }
    }

    /**
     * Recomputes the width for the new configuration with factor 0.9 and reapplies the params;
     * height and the other attributes are kept.
     */
    @Override
    public void onViewConfigurationChanged(Configuration configuration) {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DisplayUtils.getDialogWidth(this.getContext(), configuration, 0.9F);
            window.setAttributes(attributes);
        }

    }
}
