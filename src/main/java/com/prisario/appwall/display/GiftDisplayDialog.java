/*
 * Shows a gift in a dialog whose content comes from a DialogContentProvider; showDialog picks a
 * local or a remote helper. A static field tracks the current dialog so isShown and dismissAll can
 * act on it. showDialog sets that field, and dismissal or a failed show clears it. The optional
 * Runnable runs once: on dismissal, on dismissAll, or straight away if building or showing the
 * dialog throws. The content is rebuilt whenever the ConfigurationFrameLayout reports a
 * configuration change, and AdGate counters rise and fall with show and dismiss.
 */
package com.prisario.appwall.display;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.model.display.BaseGiftDialogHelper;
import com.prisario.appwall.model.display.DialogContentProvider;
import com.prisario.appwall.model.display.LocalBaseGiftDialogHelper;
import com.prisario.appwall.util.AppWallLog;
import com.lb.library.DisplayUtils;
import com.lb.library.configuration.ConfigurationFrameLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;

import app.wall.data.AppWallStats;
import localgift.LocalGiftEntity;
import view.AdGate;

import static com.prisario.adv.DrawableRes.DRAWABLE_DIALOG_BACKGROUND;

/**
 * 广告弹出框
 */
public class GiftDisplayDialog extends Dialog implements DialogInterface.OnDismissListener, OnConfigurationChangeListener, DialogInterface.OnShowListener {
    /**
     * onShow fills this field only when it is empty. onDismiss clears it only while it still
     * points at the dismissed dialog, so dismissing an older dialog leaves a newer one tracked.
     */
    private static GiftDisplayDialog sGiftDisplayDialog;
    private final DialogContentProvider mGiftDialogHelper;
    private final ConfigurationFrameLayout mContentView;
    /**
     * Runs at most once, because executeThenOperation nulls it after running it.
     */
    private Runnable mRunnable;

    public GiftDisplayDialog(Context context, DialogContentProvider giftDialogHelper, Runnable runnable) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        mRunnable = runnable;
        mGiftDialogHelper = giftDialogHelper;
        this.mContentView = new ConfigurationFrameLayout(context);
        this.mContentView.setOnConfigurationChangeListener(this);
        // Fills the frame right away for the current orientation; later changes arrive through the
        // frame's listener.
        onViewConfigurationChanged(context.getResources().getConfiguration());
        setContentView(mContentView);
        setOnDismissListener(this);
        setOnShowListener(this);
        // Logged at construction, so a dialog that is built but then fails to show is still
        // counted.
        AppWallStats.logCount(context, 0, 0);
    }

    public static void dismissAll() {
        if (sGiftDisplayDialog != null) {
            // The Runnable runs before dismiss, so the onDismiss callback that follows finds it
            // null and does not run it again.
            sGiftDisplayDialog.executeThenOperation();
            try {
                sGiftDisplayDialog.dismiss();
                sGiftDisplayDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void executeThenOperation() {
        if (mRunnable != null) {
            mRunnable.run();
            mRunnable = null;
        }
    }

    public static boolean isShown() {
        try {
            // Any exception from isShowing counts as not shown.
            return sGiftDisplayDialog != null && sGiftDisplayDialog.isShowing();
        } catch (Exception e) {
            return false;
        }
    }

    private void setupWindow(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width comes from DisplayUtils.getWidthRatio with a 0.9 ratio. The height follows the
        // content, and the backdrop is dimmed by half.
        layoutParams.width = DisplayUtils.getWidthRatio(getContext(), 0.9f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.horizontalMargin = 0f;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(DRAWABLE_DIALOG_BACKGROUND);
    }

    public static void showDialog(Context context, GiftEntity giftEntity, Runnable runnable) {
        // A gift the app ships itself (the Me tab's companion apps) brings its own drawables and
        // text, which the local dialog shows.
        if (giftEntity.getIconRes() != 0 || giftEntity.getPosterRes() != 0) {
            // Copies the shipped resource ids, package, title and description into a
            // LocalGiftEntity for the local helper.
            LocalGiftEntity localGift = new LocalGiftEntity();
            localGift.setPackageName(giftEntity.getPackageName());
            localGift.setTitle(giftEntity.getTitle());
            localGift.setDetails(giftEntity.getDescription());
            localGift.setIconResId(giftEntity.getIconRes());
            localGift.setPosterResId(giftEntity.getPosterRes());
            showDialog(context, localGift, runnable);
            return;
        }
        // Gifts with neither resource id set get a provider built by BaseGiftDialogHelper.create.
        showDialog(context, BaseGiftDialogHelper.create(context, giftEntity), runnable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Balances the incrementActive call in onShow.
        AdGate.decrementActive();
        if (sGiftDisplayDialog == this) {
            sGiftDisplayDialog = null;
        }
        executeThenOperation();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdGate.incrementActive();
        if (sGiftDisplayDialog == null) {
            sGiftDisplayDialog = this;
        }
    }

    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        // Replaces the content with a view built for the new orientation. It also recomputes the
        // width against the new configuration, because the screen width changes with rotation.
        if (getWindow() != null) {
            mContentView.removeAllViews();
            View contentView = mGiftDialogHelper.getContentView(DisplayUtils.isLandscape(newConfig));
            mContentView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = DisplayUtils.getWidthRatio(getContext(), newConfig, 0.9f);
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show, once the window is in use.
        super.show();
        if (getWindow() != null) {
            setupWindow(getWindow());
        }
    }

    public static void showDialog(Context context, LocalGiftEntity localGiftEntity, Runnable runnable) {
        showDialog(context, LocalBaseGiftDialogHelper.create(context, localGiftEntity), runnable);
    }

    public static void showDialog(Context context, DialogContentProvider contentProvider, Runnable runnable) {
        // A null context does nothing, and the runnable is not run.
        if (context != null) {
            GiftDisplayDialog dialog = null;
            try {
                dialog = new GiftDisplayDialog(context, contentProvider, runnable);
                // Stored before show, so onShow, which only fills an empty field, finds this
                // dialog already tracked.
                sGiftDisplayDialog = dialog;
                sGiftDisplayDialog.show();
                // Counted only when show returns without throwing.
                AdGate.addShown(1);
            } catch (Exception e) {
                AppWallLog.error("GiftDisplayDialog", e);
                // The failed dialog's Runnable is cleared so that a later dismissal cannot run it,
                // and the caller's runnable runs here instead.
                if (dialog != null) {
                    dialog.mRunnable = null;
                    if (sGiftDisplayDialog == dialog) {
                        sGiftDisplayDialog = null;
                    }
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }
}
