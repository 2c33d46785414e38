/*
 * Picks which views become group items and handles their selection.
 */
package com.prisario.view.select;

import android.view.View;

public interface SelectItemFilter extends SelectCallback {
    boolean accept(View view);
}
