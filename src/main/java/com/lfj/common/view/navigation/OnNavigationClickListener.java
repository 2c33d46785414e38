package com.lfj.common.view.navigation;

/**
 * Tap on a child of a {@link NavigationLayout}; position is the child's index.
 */
public interface OnNavigationClickListener {

    void onNavigationClick(int position);
}
