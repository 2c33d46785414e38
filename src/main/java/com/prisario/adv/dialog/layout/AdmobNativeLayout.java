/*
 * Frame layout whose height always follows its measured width at a fixed ratio, ignoring the
 * height spec from the parent.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdmobNativeLayout extends FrameLayout {
    /**
     * Height-to-width factor, also reused by ExitGiftLayout; a 100 px width gives (int) 56.9, so
     * the height is 56 px.
     */
    public static final float RATIO = 0.569f;

    public AdmobNativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is derived from the width at a fixed ratio.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * RATIO), MeasureSpec.EXACTLY));
    }
}
