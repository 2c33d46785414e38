package com.prisario.appwall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * Details texts of the gift screens. The gift list writes line breaks as the two characters
 * "\n"; they are turned into real ones.
 */
public final class GiftTextUtils {

    private GiftTextUtils() {
    }

    public static CharSequence getIconText(Context context, String text) {
        return text == null ? "" : text.replace("\\n", "\n");
    }

    /**
     * The text after the given drawable, which is sized for 14sp text.
     */
    public static CharSequence getDescriptionText(Context context, String text, int drawableRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getIconText(context, text));
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            int size = Math.round(context.getResources().getDisplayMetrics().scaledDensity * 14);
            drawable.setBounds(0, 0, size, size);
            builder.insert(0, "  ");
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
