/*
 * Supplies the view a gift dialog shows for the given orientation.
 */
package com.prisario.appwall.model.display;

import android.view.View;

public interface DialogContentProvider {
	public View getContentView(boolean landscape);
}
