/*
 * Notified of a clicked item and its index; returning false blocks moving the selection.
 */
package com.prisario.view.select;

import android.view.View;

public interface SelectCallback {
    boolean onItemSelect(View view, int position);
}
