package com.lb.library.configuration;

import android.content.res.Configuration;

/**
 * Told by ConfigurationFrameLayout / ConfigurationLinearLayout when the view receives a new
 * configuration (rotation, screen size, locale ...).
 */
public interface OnConfigurationChangeListener {

    void onViewConfigurationChanged(Configuration configuration);
}
