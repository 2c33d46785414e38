package com.lb.library;

import android.util.StateSet;

/**
 * View state sets for state list drawables. DEFAULT matches every state, so it must be added last.
 */
public abstract class ViewStateSets {
    public static final int[] PRESSED = {android.R.attr.state_pressed};
    public static final int[] DEFAULT = StateSet.WILD_CARD;
}
