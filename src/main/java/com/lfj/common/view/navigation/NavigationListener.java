package com.lfj.common.view.navigation;

/**
 * The other spelling callers use for {@link OnNavigationClickListener}; it is the same listener.
 */
public interface NavigationListener extends OnNavigationClickListener {
}
