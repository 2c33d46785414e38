/*
 * Text view that switches between the default bold and default regular typefaces as its selected
 * state changes.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypefaceSelectTextView extends AppCompatTextView {
    public TypefaceSelectTextView(Context context) {
        super(context);
    }

    public TypefaceSelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefaceSelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Replaces any typeface set elsewhere, so a custom font family is lost on the first
        // selection change.
        Typeface typeface = selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        setTypeface(typeface);
    }
}
