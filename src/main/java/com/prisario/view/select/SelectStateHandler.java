/*
 * Shows or clears the selected look on one item view.
 */
package com.prisario.view.select;

import android.view.View;

public interface SelectStateHandler {
    void applyState(View item, boolean selected);
}
