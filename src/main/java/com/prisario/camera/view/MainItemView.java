/*
 * Icon-and-label item that inflates a fixed layout into itself. When XML attributes are given, it
 * sets the icon drawable, a horizontal margin around the icon, and the label text from them.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DrawableUtil;
import photo.selfie.camera.makeup.beauty.R;
import app.res.StyleableIds;

public class MainItemView extends LinearLayout {
    public MainItemView(Context context, AttributeSet attr) {
        super(context, attr);
        inflate(context, R.layout.layout_main_item, this);
        ImageView image = findViewById(R.id.main_item_image);
        TextView text = findViewById(R.id.main_item_text);

        if (attr != null) {
            TypedArray t = context.obtainStyledAttributes(attr, StyleableIds.MainItemView);
            // Index 2 is the image resource, 1 the margin size and 4 the text; -1 marks an absent
            // resource or dimension so those steps are skipped.
            int imgResId = t.getResourceId(2, -1);
            int padding = t.getDimensionPixelSize(1, -1);
            String textString = t.getString(4);
            t.recycle();
            if (imgResId != -1) {
                image.setImageDrawable(DrawableUtil.getDrawable(context, imgResId));
            }
            if (padding != -1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
                // The same value goes to both left and right margins, and the params are set back
                // so the change takes effect.
                params.leftMargin = params.rightMargin = padding;
                image.setLayoutParams(params);
            }
            // Applied even when the text attribute is absent, in which case getString yields null
            // and the label is set empty.
            text.setText(textString);
        }
    }
}
