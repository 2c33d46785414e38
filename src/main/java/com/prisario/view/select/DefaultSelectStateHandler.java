/*
 * Marks selection with View.setSelected, so state-list drawables reflect it.
 */
package com.prisario.view.select;

import android.view.View;

public class DefaultSelectStateHandler implements SelectStateHandler {
    @Override
    public void applyState(View item, boolean selected) {
        item.setSelected(selected);
    }
}
