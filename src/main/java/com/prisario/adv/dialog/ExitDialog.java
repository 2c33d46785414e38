/*
 * Shows an exit confirmation dialog that carries a native ad, a gift promotion, or both, and runs
 * a caller-supplied exit action when the user confirms or presses back. showExitDialog chooses the
 * content layout from ad readiness and gift availability, keeps one instance in a static field,
 * and runs the exit action directly when there is nothing to show. onBindContentView registers for
 * configuration changes, and each change swaps in the layout's portrait or landscape view and
 * re-themes the panel around it. onShow and onDismiss keep AdGate's active count balanced.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.AdvManager;
import com.prisario.adv.ColorRes;
import com.prisario.adv.DrawableRes;
import com.prisario.adv.dialog.base.BaseAdBottomDialog;
import com.prisario.adv.dialog.layout.ExitAdmobWithGiftLayout;
import com.prisario.adv.dialog.layout.ExitGiftLayout;
import com.prisario.adv.dialog.layout.LazyContentLayout;
import com.prisario.adv.dialog.layout.NativeAdContentLayout;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.MainHandler;
import com.lb.library.DisplayUtils;
import com.lb.library.ViewUtil;
import com.lb.library.configuration.ConfigurationFrameLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;
import com.lb.library.DebugLog;

import java.util.LinkedList;

import filter.GiftFilter;
import view.AdGate;

public class ExitDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        DialogInterface.OnShowListener, OnConfigurationChangeListener {
    /**
     * The dialog showExitDialog last opened; showExitDialog replaces it, and dismissAll,
     * dismissDialogInActivity and onDismiss clear it.
     */
    private static ExitDialog sExitDialog;

    /**
     * May be null; doExitOperation checks for that before running it.
     */
    private final Runnable mExitOperation;
    private final Activity mActivity;
    /**
     * Asked for a fresh content view for the current orientation on every configuration change.
     */
    private final LazyContentLayout mExitLayout;
    private ConfigurationFrameLayout mContainerView;
    /**
     * Shown or hidden by onViewConfigurationChanged, depending on whether the content layout
     * returned a view.
     */
    private View mAdFlagView;

    public ExitDialog(Activity activity, boolean blackTheme, boolean navigationTransparent, Runnable exitOperation, LazyContentLayout contentLayout) {
        super(activity, blackTheme, navigationTransparent);
        mExitOperation = exitOperation;
        mActivity = activity;
        mExitLayout = contentLayout;
        // The fields are assigned before the content view is prepared; onBindContentView
        // dereferences mActivity, and onViewConfigurationChanged dereferences mExitLayout.
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }


    // Walks the view tree breadth-first and themes every view that has an id.
    private void applyColor(ViewGroup rootView, boolean dark) {
        LinkedList<ViewGroup> pending = new LinkedList<>();
        pending.add(rootView);
        while (!pending.isEmpty()) {
            // Each dequeued group is themed by its own id and then its direct children are themed.
            // A child group with an id is therefore themed twice, once as a child and once when
            // dequeued, and both passes set the same styling.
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
     * Maps known ids to colors; dark true selects the dark palette. Each rule returns, so a view
     * gets at most one rule. Title, cancel, confirm and the text ids are cast to TextView, so
     * those ids must sit on TextViews.
     */
    private void applyColorByTag(View v, int id, boolean dark) {
        if (id == AdIdRes.exit_background || id == AdIdRes.ad_background) {
            v.setBackgroundResource(dark ? DrawableRes.dialog_background_dark : DrawableRes.dialog_background_light);
            return;
        }
        if (id == AdIdRes.exit_panel) {
            v.setBackgroundColor(dark ? 0x1a000000 : 0xffffffff);
            return;
        }
        if (id == AdIdRes.exit_title) {
            ((TextView) v).setTextColor(dark ? 0xffffffff : 0xff000000);
            return;
        }
        if (id == AdIdRes.exit_cancel || id == AdIdRes.exit_confirm) {
            ((TextView) v).setTextColor(dark ? 0xffffffff : 0xff000000);
            ViewUtil.setBackgroundDrawable(v, DrawableUtil.createSelector(0, dark ? 0x33ffffff : 0x1a000000));
            return;
        }
        if (id == AdIdRes.exit_divider) {
            v.setBackgroundColor(dark ? 0x26ffffff : 0x1a000000);
            return;
        }
        if (id == AdIdRes.exit_content_background) {
            v.setBackgroundColor(dark ? 0x99000000 : 0xfff1f1f1);
            return;
        }
        if (id == AdIdRes.ad_title || id == AdIdRes.gift_title || id == AdIdRes.app_title) {
            int color = ColorUtil.getColor(v.getContext(), dark ? ColorRes.title_dark : ColorRes.title_light);
            ((TextView) v).setTextColor(color);
            return;
        }
        if (id == AdIdRes.ad_description || id == AdIdRes.gift_description) {
            int color = ColorUtil.getColor(v.getContext(), dark ? ColorRes.description_dark : ColorRes.description_light);
            ((TextView) v).setTextColor(color);
            return;
        }
        if (id == AdIdRes.ad_action || id == AdIdRes.gift_action) {
            // Action buttons get a rounded selector whose 40 dp radius is converted to pixels for
            // the view's display.
            int radius = DensityUtils.dp2px(v.getContext(), 40f);
            int color = ColorUtil.getColor(v.getContext(), dark ? ColorRes.button_dark : ColorRes.button_light);
            Drawable drawable = DrawableUtil.createRoundSelector(color, 0x26ffffff, radius);
            ViewUtil.setBackgroundDrawable(v, drawable);
            return;
        }
    }

    /**
     * The static is cleared in finally, so even a dismiss that throws leaves no tracked dialog.
     */
    public static void dismissAll() {
        try {
            if (sExitDialog != null) {
                sExitDialog.dismiss();
            }
        } catch (Exception exception) {
            DebugLog.error("RateDialog", exception);
        } finally {
            sExitDialog = null;
        }
    }

    /**
     * Acts only when the tracked dialog was created for this activity; a dialog belonging to
     * another activity stays open and tracked.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (sExitDialog != null && sExitDialog.mActivity == activity) {
                sExitDialog.dismiss();
                sExitDialog = null;
            }
        } catch (Exception exception) {
            DebugLog.error("RateDialog", exception);
        }
    }

    private void doExitOperation() {
        // The exit action is posted 50 ms later on the main handler instead of running inline, so
        // it runs after the dismissAll call that both callers make first.
        MainHandler.getInstance().postDelayed(() -> {
            if (mExitOperation != null) {
                mExitOperation.run();
            }
        }, 50);
    }

    public static void showExitDialog(Activity activity, String adUnit, boolean blackTheme, boolean navigationTransparent, boolean showGift, Runnable exitOperation) {
        // Needs AdGate's check flag and a live activity; otherwise control falls to the end and
        // the exit action runs at once.
        if (AdGate.isCheckFlag() && activity != null && !activity.isFinishing()) {
            boolean showAdmob = AdvManager.getInstance().isAdReady(adUnit);
            GiftEntity giftEntity = null;
            if (showGift) {
                // A gift is queried only when showGift is set; a null result means no gift is
                // offered.
                giftEntity = (GiftEntity) AppWallManager.getInstance().getGiftPool().queryGifts(new GiftFilter(true));
            }
            LazyContentLayout contentLayout = null;
            // Content choice: ad plus gift, ad alone, or gift alone when no ad is ready. With
            // neither, contentLayout stays null and no dialog is shown.
            if (showAdmob) {
                if (giftEntity != null) {
                    contentLayout = new ExitAdmobWithGiftLayout(activity, adUnit, giftEntity);
                } else {
                    contentLayout = new NativeAdContentLayout(activity, adUnit);
                }
            } else {
                AdvManager.getInstance().removeAdUnits(adUnit);
                if (giftEntity != null) {
                    contentLayout = new ExitGiftLayout(activity, giftEntity);
                }
            }
            if (contentLayout != null) {
                // The previous exit dialog is dismissed before the new one is tracked, so the
                // static holds only the newest.
                dismissAll();
                sExitDialog = new ExitDialog(activity, blackTheme, navigationTransparent, exitOperation, contentLayout);
                sExitDialog.show();
                return;
            }
        }
        // Reached when the gate is closed, the activity is null or finishing, or there is no
        // content. The exit action then runs synchronously, without the delay that doExitOperation
        // adds.
        if (exitOperation != null) {
            exitOperation.run();
        }
    }

    @Override
    protected int getLayoutId() {
        return AdLayoutRes.dialog_exit;
    }

    @Override
    protected int getNavigationBarColor() {
        // The black theme uses a fixed navigation bar color; otherwise the base class decides.
        if (mBlackTheme) {
            return 0xff373942;
        }
        return super.getNavigationBarColor();
    }

    @Override
    public void onBackPressed() {
        // Back is treated like confirm: the dialog is dismissed and the exit action is scheduled.
        // The base back handling is not invoked.
        dismissAll();
        doExitOperation();
    }

    @Override
    protected void onBindContentView(View rootView) {
        mAdFlagView = rootView.findViewById(AdIdRes.exit_ad_flag);
        mContainerView = rootView.findViewById(AdIdRes.exit_ad_container);
        mContainerView.setOnConfigurationChangeListener(this);
        // Fills the container once for the current orientation; later changes arrive through the
        // listener registered just above.
        onViewConfigurationChanged(mActivity.getResources().getConfiguration());
        rootView.findViewById(AdIdRes.exit_cancel).setOnClickListener(this);
        rootView.findViewById(AdIdRes.exit_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AdIdRes.exit_confirm == v.getId()) {
            dismissAll();
            doExitOperation();
            return;
        }
        // Cancel only dismisses; the exit action is not run.
        if (AdIdRes.exit_cancel == v.getId()) {
            dismissAll();
            return;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Balances the increment in onShow. It also clears the static, whichever path closed the
        // dialog, unless a newer dialog is tracked.
        AdGate.decrementActive();
        if (sExitDialog == this) {
            sExitDialog = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdGate.incrementActive();
    }

    @Override
    public void onViewConfigurationChanged(Configuration configuration) {
        // Old content is removed first so that a rotation never stacks two content views. For
        // example, turning to landscape asks for getContentView(true) and adds only that view.
        mContainerView.removeAllViews();
        View v = mExitLayout.getContentView(DisplayUtils.isLandscape(configuration));
        if (v != null) {
            mContainerView.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Theming starts from the container's parent, so the views around the container are
            // colored along with the new content.
            applyColor((ViewGroup) mContainerView.getParent(), mBlackTheme);
        }
        // With no content view the ad flag is hidden; with one it is shown.
        ViewUtil.setGone(mAdFlagView, null == v);
    }
}
