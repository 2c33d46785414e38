/*
 * Inflates an icon with a count label and shows the app wall's gift count in the label, keeping it
 * current while attached by listening for data changes. A tap on the icon opens the gift activity.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;

import app.wall.data.GiftDataSource.DataChangeListener;

public class AppWallIconView extends RelativeLayout implements View.OnClickListener, DataChangeListener {
    private TextView mAppNum;

    public AppWallIconView(Context context) {
        super(context);
        init(context);
    }

    public AppWallIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(AdLayoutRes.appwall_icon_view, this);
        mAppNum = findViewById(AdIdRes.appwall_num);
        findViewById(AdIdRes.appwall_icon).setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // The count is refreshed before registering, so it is right at once even if no change
        // arrives later. The listener is removed again on detach.
        onDataChanged();
        AppWallManager.getInstance().addDataListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        AppWallManager.getInstance().openGiftActivity(getContext());
    }

    @Override
    public void onDataChanged() {
        setAppNum(AppWallManager.getInstance().getGiftCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    public void setAppNum(int count) {
        // mAppNum is null if the inflated layout has no view with that id, and the count is then
        // ignored.
        if (mAppNum != null) {
            mAppNum.setText(String.valueOf(count));
        }
    }

    public void setImageResource(int resId) {
        ((ImageView) findViewById(AdIdRes.appwall_icon)).setImageResource(resId);
    }
}
