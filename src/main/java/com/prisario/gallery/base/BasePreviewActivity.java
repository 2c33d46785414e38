/*
 * Preview activity base that, after the inherited bindView, keeps the window from resizing or
 * panning when the soft keyboard appears.
 */
package com.prisario.gallery.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public abstract class BasePreviewActivity extends BaseGalleryActivity {
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
}
