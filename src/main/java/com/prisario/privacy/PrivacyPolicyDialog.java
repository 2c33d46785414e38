/*
 * Modal consent dialog with a description holding a policy link, plus agree and disagree buttons.
 * showDialog creates and shows an instance and keeps it in a static field so dismissAll can close
 * it from anywhere, and onDismiss clears that field. A button click closes the dialog, stores the
 * choice through PrivacyPolicyHelper and calls the listener. After super.show the window width is
 * set from the screen width in inches and the orientation.
 */
package com.prisario.privacy;

import photo.selfie.camera.makeup.beauty.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

public class PrivacyPolicyDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private static PrivacyPolicyDialog sPrivacyPolicyDialog;

    private PrivacyPolicyListener mPrivacyPolicyListener;

    public PrivacyPolicyDialog(Context context, PrivacyPolicyListener listener) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        mPrivacyPolicyListener = listener;
        View root = LayoutInflater.from(context).inflate(PrivacyLayouts.dialogLayout, null);
        TextView descView = root.findViewById(PrivacyIds.dialogDescription);
        descView.setText(getDescription());
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        View agree = root.findViewById(PrivacyIds.dialogAgree);
        agree.setOnClickListener(this);
        ViewUtil.setBackgroundDrawable(agree, DrawableUtil.createButtonDrawable(0, 0x1a000000));
        View disagree = root.findViewById(PrivacyIds.dialogDisagree);
        disagree.setOnClickListener(this);
        ViewUtil.setBackgroundDrawable(disagree, DrawableUtil.createButtonDrawable(0, 0x1a000000));
        // Neither back nor a touch outside closes the dialog, so it ends only through a button or
        // dismissAll.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(root);
        setOnDismissListener(this);
    }

    private CharSequence getDescription() {
        String linkText = getContext().getString(PrivacyStrings.privacyPolicy);
        String text = getContext().getString(PrivacyStrings.dialogDescription, linkText);
        SpannableString spannableString = new SpannableString(text);
        // The link color is fixed here, unlike the bottom banner, which takes it from its options.
        PrivacyLinkSpan linkSpan = new PrivacyLinkSpan(0xff009688);
        linkSpan.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyParams params = null;
                if (mPrivacyPolicyListener != null) {
                    params = mPrivacyPolicyListener.getParams();
                }
                if (params == null) {
                    params = new PrivacyPolicyParams().setUrl("https://policy-host.example/AppPrivacy.txt");
                }
                PrivacyPolicyActivity.open(getContext(), params);
            }
        });
        // The description format must contain the link text, or start is -1 and setSpan throws.
        int start = text.lastIndexOf(linkText);
        spannableString.setSpan(linkSpan, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private int getDialogWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // Example: 1080 px at 420 dpi gives about 2.57 inches, which falls in the third band, so a
        // portrait dialog is 0.8 × 1080 = 864 px wide.
        int widthPixels = displayMetrics.widthPixels;
        // Screen width in inches
        float sw = (float) widthPixels / displayMetrics.densityDpi;
        boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float percent;
        // Wider screens get a smaller share of the width, and landscape always gets a smaller
        // share than portrait within the same band.
        if (sw <= 2.0f) {
            percent = landscape ? 0.7f : 0.9f;
        } else if (sw <= 2.25f) {
            percent = landscape ? 0.68f : 0.88f;
        } else if (sw <= 3.75f) {
            percent = landscape ? 0.62f : 0.8f;
        } else if (sw <= 4.8f) {
            percent = landscape ? 0.6f : 0.7f;
        } else {
            percent = landscape ? 0.5f : 0.6f;
        }
        // The cast truncates toward zero.
        return (int) (widthPixels * percent);
    }

    private void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // The window background is a rounded drawable with a 2dp radius.
        window.setBackgroundDrawable(DrawableUtil.createRoundDrawable(DensityUtils.dp2px(getContext(), 2), -1));
    }

    public static void dismissAll() {
        if (sPrivacyPolicyDialog != null) {
            // If dismiss throws, the exception is printed and the static field keeps its value.
            try {
                sPrivacyPolicyDialog.dismiss();
                sPrivacyPolicyDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showDialog(Context context, PrivacyPolicyListener listener) {
        if (context != null) {
            try {
                // A dialog already held in the field is replaced, not dismissed.
                sPrivacyPolicyDialog = new PrivacyPolicyDialog(context, listener);
                sPrivacyPolicyDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                // If building or showing fails, the listener is told the user disagreed, so the
                // caller still gets an answer.
                if (listener != null) listener.onDisagree();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // dismissAll closes the static instance, which is this dialog when it was shown through
        // showDialog, before the choice is stored.
        dismissAll();
        if (v.getId() == PrivacyIds.dialogAgree) {
            PrivacyPolicyHelper.setAgreed(getContext(), true);
            if (mPrivacyPolicyListener != null) mPrivacyPolicyListener.onAgree();
        } else if (v.getId() == PrivacyIds.dialogDisagree) {
            // Disagree here stores false explicitly.
            PrivacyPolicyHelper.setAgreed(getContext(), false);
            if (mPrivacyPolicyListener != null) mPrivacyPolicyListener.onDisagree();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the static reference on any dismissal, including one started by dismissAll.
        sPrivacyPolicyDialog = null;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) setupWindow(getWindow());
    }
}
