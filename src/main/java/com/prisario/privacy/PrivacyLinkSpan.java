/*
 * Clickable text span that paints its range in one fixed color and passes clicks to an optional
 * listener; the bottom banner and the dialog each attach one over the policy link text.
 */
package com.prisario.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PrivacyLinkSpan extends ClickableSpan {
    private final int color;
    private View.OnClickListener clickListener;

    public PrivacyLinkSpan(int color) {
        this.color = color;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a click on the span does nothing.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
