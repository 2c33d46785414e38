/*
 * Pops up a centered dialog that promotes one gift, with one button that opens the full gift
 * screen and another that also opens the gift itself. A static field holds the last dialog created
 * by showDialog so that dismissAll can close it from anywhere. onDismiss clears that field however
 * the dialog closes. Both buttons dismiss the dialog before starting GiftActivity.
 */
package com.prisario.appwall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.DialogThemeIds;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftActivity;
import com.lb.library.DisplayUtils;

import imageloader.PosterLoader;

public class AppWallDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Holds only the most recent dialog from showDialog; it is reset to null on dismiss.
     */
    private static AppWallDialog mAppWallDialog;
    private GiftEntity mGiftEntity;

    public AppWallDialog(Context context, GiftEntity gifEntity) {
        super(context, DialogThemeIds.progressDialogTheme);
        mGiftEntity = gifEntity;
        // Fields are filled from the gift before setContentView, so the dialog shows its content
        // as soon as it appears.
        View view = LayoutInflater.from(context).inflate(AdLayoutRes.dialogGiftLayout, null);
        PosterLoader.load(view.findViewById(AdIdRes.dialogIcon), gifEntity.getBannerUrl());
        ((TextView) view.findViewById(AdIdRes.dialogTitle)).setText(gifEntity.getTitle());
        ((TextView) view.findViewById(AdIdRes.dialogDescription)).setText(gifEntity.getIconUrl());
        view.findViewById(AdIdRes.dialogMoreButton).setOnClickListener(this);
        view.findViewById(AdIdRes.dialogOpenButton).setOnClickListener(this);
        setContentView(view);
        setOnDismissListener(this);
    }

    public static void dismissAll() {
        if (mAppWallDialog != null) {
            mAppWallDialog.dismiss();
            mAppWallDialog = null;
        }
    }

    /**
     * A null context shows nothing. Every call dismisses the tracked dialog, builds a new one
     * and replaces the static reference.
     */
    public static void showDialog(Context context, GiftEntity gifEntity) {
        if (context != null) {
            dismissAll();
            mAppWallDialog = new AppWallDialog(context, gifEntity);
            mAppWallDialog.show();
        }
    }

    private void skipGiftActivity(Context context) {
        GiftActivity.start(context, 0);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so the next screen does not start with it still on top.
        AppWallDialog.dismissAll();
        if (v.getId() == AdIdRes.dialogMoreButton) {
            skipGiftActivity(getContext());
        } else if (v.getId() == AdIdRes.dialogOpenButton) {
            skipGiftActivity(getContext());
            // The open button does everything the more button does, then also hands the gift to
            // AppWallManager.
            AppWallManager.getInstance().openGift(mGiftEntity);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mAppWallDialog == this) {
            mAppWallDialog = null;
        }
    }

    /**
     * Runs on every show, so the window size and dim are applied each time the dialog appears.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams paramsLayoutParams = window.getAttributes();
        paramsLayoutParams.gravity = Gravity.CENTER;
        // Width is 90% of the screen width and height wraps the content.
        paramsLayoutParams.width = DisplayUtils.widthByRatio(getContext(), 0.9f);
        paramsLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        paramsLayoutParams.horizontalMargin = 0;
        // The content behind the dialog is dimmed by 30%.
        paramsLayoutParams.dimAmount = 0.3f;
        window.setAttributes(paramsLayoutParams);
    }
}
