/*
 * Full-screen page that shows the privacy policy text. A caller uses open, which stores the params
 * in DataHolder under a fixed key before starting the activity. onCreate takes them back out and
 * styles the bars, title and body from them. It then shows a non-cancelable progress dialog and
 * asks PrivacyPolicyLoader for the text. onPrivacyLoaded closes the dialog and shows the text or a
 * failure string, and onDestroy detaches the listener so the running task no longer calls into a
 * finished activity.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.lb.library.ColorUtil;
import com.lb.library.DataHolder;
import com.lb.library.DrawableUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.progress.CommenProgressDialog;

public class PrivacyPolicyActivity extends Activity implements View.OnClickListener, PrivacyPolicyLoader.OnPrivacyLoadedListener {

    private PrivacyPolicyParams mParams;
    private TextView mTextView;

    public static void open(Context context, PrivacyPolicyParams params) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        // The params object travels through DataHolder, not the Intent, so onCreate and
        // onSaveInstanceState must use this same key string.
        DataHolder.put("PrivacyPolicyParams", params);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = (PrivacyPolicyParams) DataHolder.get("PrivacyPolicyParams", true);
        // A missing entry leads to default params, so the page still loads the default asset
        // instead of failing.
        if (mParams == null) mParams = new PrivacyPolicyParams();
        // The bar style is chosen from whether the title and body colors are light.
        StatusBarUtil.setSystemBarStyle(this, !ColorUtil.isLightColor(mParams.getTitleColor()), 0, true, !ColorUtil.isLightColor(mParams.getBodyColor()), 0);
        setContentView(PrivacyLayouts.activityLayout);
        View rootView = findViewById(PrivacyIds.root);
        StatusBarUtil.fitStatusBar(rootView);
        if (mParams.getBackground() != null) {
            View backgroudView = findViewById(PrivacyIds.background);
            ViewUtil.setBackgroundDrawable(backgroudView, mParams.getBackground());
        }
        if (mParams.getIcon() != null) {
            View navigationBar = findViewById(PrivacyIds.titleBar);
            ViewUtil.setBackgroundDrawable(navigationBar, mParams.getIcon());
        }
        ImageView back = findViewById(PrivacyIds.back);
        ViewUtil.setBackgroundDrawable(back, DrawableUtil.createStateDrawable(0, 452984831));
        ImageViewCompat.setImageTintList(back, ColorStateList.valueOf(mParams.getTitleColor()));
        back.setOnClickListener(this);
        TextView titleView = findViewById(PrivacyIds.title);
        titleView.setTextColor(mParams.getTitleColor());
        if (mParams.getDescription() != null) {
            titleView.setText(mParams.getDescription());
        }
        mTextView = findViewById(PrivacyIds.content);
        mTextView.setTextColor(mParams.getBodyColor());
        CommenProgressDialog.ProgressParams params = CommenProgressDialog.ProgressParams.create(this);
        params.message = getString(PrivacyStrings.loading);
        params.cancelable = false;
        CommenProgressDialog.showProgressDialog(this, params);
        // The result arrives later through onPrivacyLoaded; getAssetName and getUrl already pick
        // the Chinese variants when the locale is Chinese.
        PrivacyPolicyLoader.load(mParams.getAssetName(), mParams.getUrl(), this);
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog if it is still showing, then unregisters so the task's later
        // post finds no listener.
        CommenBaseDialog.dismissAll();
        PrivacyPolicyLoader.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPrivacyLoaded(String content) {
        CommenBaseDialog.dismissAll();
        // Null or empty means the download, the cache and the asset all gave no text.
        if (TextUtils.isEmpty(content)) {
            mTextView.setText(PrivacyStrings.loadFailed);
        } else {
            mTextView.setText(content);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the params again under the same key so onCreate can read them after the activity
        // is recreated.
        if (mParams != null) DataHolder.put("PrivacyPolicyParams", mParams);
    }
}
