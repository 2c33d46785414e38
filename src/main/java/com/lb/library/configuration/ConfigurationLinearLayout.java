/*
 * The framework dispatches configuration changes to this view. The layout runs the superclass
 * handling first, then passes the new configuration to the single listener it holds, if one is
 * set.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that passes every configuration change it receives to its listener; the
 * LinearLayout twin of ConfigurationFrameLayout.
 */
public class ConfigurationLinearLayout extends LinearLayout {

    /**
     * Only one listener is kept: a later set replaces it, and null stops notifications.
     */
    private OnConfigurationChangeListener mListener;

    public ConfigurationLinearLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML uses this constructor.
     */
    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mListener != null) {
            mListener.onViewConfigurationChanged(newConfig);
        }
    }
}
