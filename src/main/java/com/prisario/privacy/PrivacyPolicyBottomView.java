/*
 * Consent banner inflated into a container of the host activity, with agree and disagree buttons
 * and a tip text whose link opens PrivacyPolicyActivity. show adds the root view once and tags the
 * container with this instance. A button click first hides the view, then records agreement and
 * notifies the options' listener. replaceContainer moves the same view to a new activity or
 * container by detaching it from the old parent before showing it again.
 */
package com.prisario.privacy;

import photo.selfie.camera.makeup.beauty.R;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.DebugLog;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

public class PrivacyPolicyBottomView implements View.OnClickListener {

    private Activity mActivity;
    private final PrivacyPolicyOptions mOptions;
    private final View mRootView;
    private final TextView mAgreeView;
    private final TextView mDisagreeView;
    private final TextView mTipsView;

    public PrivacyPolicyBottomView(Activity activity, PrivacyPolicyOptions options) {
        mActivity = activity;
        mOptions = options;
        mRootView = activity.getLayoutInflater().inflate(PrivacyLayouts.bottomLayout, null);

        int radius = DensityUtils.dp2px(mActivity, 100);
        mAgreeView = mRootView.findViewById(PrivacyIds.bottomAgree);
        mAgreeView.setOnClickListener(this);
        ViewUtil.setBackgroundDrawable(mAgreeView, DrawableUtil.createRoundStateDrawable(options.getLinkColor(), 0x26ffffff, radius));
        mDisagreeView = mRootView.findViewById(PrivacyIds.bottomDisagree);
        // The tip and disagree text colors switch with isDarkTheme; the agree button background
        // uses the link color.
        mDisagreeView.setTextColor(options.isDarkTheme() ? 0x80000000 : 0xb3ffffff);
        ViewUtil.setBackgroundDrawable(mDisagreeView, DrawableUtil.createRoundStateDrawable(0, options.isDarkTheme() ? 0x1a000000 : 0x26ffffff, radius));
        mDisagreeView.setOnClickListener(this);
        mTipsView = mRootView.findViewById(PrivacyIds.bottomTips);
        mTipsView.setTextColor(options.isDarkTheme() ? 0x80000000 : 0xb3ffffff);
        mTipsView.setText(makeTipText());
        mTipsView.setHighlightColor(0);
        mTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes long presses on the tip text, so they are not passed on.
        mTipsView.setOnLongClickListener(v -> true);
    }

    private CharSequence makeTipText() {
        String linkText = mActivity.getString(PrivacyStrings.privacyPolicy);
        // The link text is formatted into the tip string and its last occurrence marks the span;
        // if the format lacked it, start would be -1 and setSpan would throw.
        String text = mActivity.getString(PrivacyStrings.bottomTips, linkText);
        SpannableString spannableString = new SpannableString(text);
        PrivacyLinkSpan linkSpan = new PrivacyLinkSpan(mOptions.getLinkColor());
        linkSpan.setClickListener(v -> {
            if (DebugLog.ENABLED) Log.e("PrivacyPolicyBottomView", "makeTipText :");
            // Without a listener the link does nothing; with one, a null params falls back to a
            // fixed default url.
            if (mOptions.getListener() != null) {
                PrivacyPolicyParams params = mOptions.getListener().getParams();
                if (params == null) {
                    params = new PrivacyPolicyParams().setUrl("https://policy-host.example/AppPrivacy.txt");
                }
                PrivacyPolicyActivity.open(mActivity, params);
            }
        });
        int start = text.lastIndexOf(linkText);
        spannableString.setSpan(linkSpan, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        // The view is only hidden here, so a later show makes it visible again without adding it a
        // second time.
        dismiss();
        if (v.getId() == PrivacyIds.bottomAgree) {
            // Only the agree button writes the preference; disagree leaves the stored choice as it
            // was.
            PrivacyPolicyHelper.setAgreed(mActivity, true);
            if (mOptions.getListener() != null) mOptions.getListener().onAgree();
        } else if (v.getId() == PrivacyIds.bottomDisagree) {
            if (mOptions.getListener() != null) mOptions.getListener().onDisagree();
        }
    }

    private void dismiss() {
        dismiss(false);
    }

    public void replaceContainer(Activity activity, ViewGroup container) {
        // The new activity is set first so show can look up android.R.id.content on it when no
        // container is given.
        mActivity = activity;
        dismiss(true);
        mOptions.setContainer(container);
        show();
    }

    public void show() {
        // A root view that already has a parent is not added again, so repeated show calls only
        // change visibility.
        if (mRootView.getParent() == null) {
            ViewGroup container = mOptions.getContainer();
            if (container == null)
                container = mActivity.findViewById(android.R.id.content);
            container.addView(mRootView);
            // PrivacyIds.background is used as the tag key that stores this instance on the
            // container; dismiss(true) clears it.
            container.setTag(PrivacyIds.background, this);
        }
        if (!ViewUtil.isVisible(mRootView)) mRootView.setVisibility(View.VISIBLE);
    }

    private void dismiss(boolean remove) {
        if (mRootView != null) {
            // false only hides the view; true detaches it from its parent and clears the tag.
            if (!remove) {
                ViewUtil.setInvisible(mRootView, true);
            } else if (mRootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                parent.removeView(mRootView);
                parent.setTag(PrivacyIds.background, null);
            }
        }
    }
}
