/*
 * Shows a loading or leaving dialog and tracks it in one of two static fields. Every show method
 * first calls dismissAll, so at most one dialog is tracked at a time. It then builds a new dialog
 * with the progress theme and shows it only if the Activity is not finishing. Each dialog is its
 * own dismiss listener, so any dismissal of the tracked dialog clears both fields through
 * dismissAll; a dialog that is no longer tracked leaves the new one alone.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.DialogThemeIds;
import com.lb.library.DebugLog;

public class CustomProgressDialog extends Dialog implements DialogInterface.OnDismissListener {
    private static CustomProgressDialog mLeavingDialog;
    private static CustomProgressDialog mLoadingDialog;

    /**
     * With recomputeSize, the window is centred, sized MATCH_PARENT (-1) both ways and left
     * undimmed. In every case the dialog can't be cancelled by back or by an outside touch.
     */
    public CustomProgressDialog(Context context, int layoutResourceId, boolean recomputeSize) {
        super(context, DialogThemeIds.progressDialogTheme);
        setContentView(layoutResourceId);
        if (recomputeSize) {
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.gravity = Gravity.CENTER;
            wl.height = -1;
            wl.width = -1;
            wl.dimAmount = 0.0F;
            getWindow().setAttributes(wl);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Registering itself means any dismissal, not only one made through this class, runs
        // dismissAll.
        setOnDismissListener(this);
    }

    /**
     * Uses the small layout without resizing the window. The context must be an Activity, because
     * it is cast to one for the isFinishing check.
     */
    public static void showSmallLoadingDialog(Context context) {
        dismissAll();
        mLoadingDialog = new CustomProgressDialog(context, AdLayoutRes.smallLoadingLayout, false);
        // Skipping show for a finishing Activity avoids adding a window to one that is being torn
        // down, but the field still holds the unshown dialog.
        if (context != null && !((Activity) context).isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public static void showLoadingDialog(Context context, int resId) {
        dismissAll();
        mLoadingDialog = new CustomProgressDialog(context, resId, true);
        if (context != null && !((Activity) context).isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Each dismiss is wrapped on its own, so a failure on the first is logged and the second is
     * still tried. Both fields are nulled whatever happened.
     */
    public static void dismissAll() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            DebugLog.logException("CustomProgressDialog", e);
        }

        mLoadingDialog = null;
        try {
            if (mLeavingDialog != null) {
                mLeavingDialog.dismiss();
            }
        } catch (Exception e) {
            DebugLog.logException("CustomProgressDialog", e);
        }

        mLeavingDialog = null;
    }

    /**
     * Unlike dismissAll, this dismisses and clears only dialogs made for this exact Activity,
     * compared by reference with the context under the dialog's theme. If dismiss throws, that
     * field stays set.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (mLoadingDialog != null && ((ContextWrapper) mLoadingDialog.getContext()).getBaseContext() == activity) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            DebugLog.logException("CustomProgressDialog", e);
        }

        try {
            if (mLeavingDialog != null && ((ContextWrapper) mLeavingDialog.getContext()).getBaseContext() == activity) {
                mLeavingDialog.dismiss();
                mLeavingDialog = null;
            }
        } catch (Exception e) {
            DebugLog.logException("CustomProgressDialog", e);
        }
    }

    /**
     * isLight chooses between the two leaving layouts, and the window is resized as in
     * showLoadingDialog.
     */
    public static void showLeavingDialog(Context context, boolean isLight) {
        dismissAll();
        mLeavingDialog = new CustomProgressDialog(context, isLight ? AdLayoutRes.leavingDialogLayout : AdLayoutRes.leavingDialogAltLayout, true);
        if (context != null && !((Activity) context).isFinishing()) {
            mLeavingDialog.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mLoadingDialog == this || mLeavingDialog == this) {
            dismissAll();
        }
    }
}
