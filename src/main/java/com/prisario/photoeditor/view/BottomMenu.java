/*
 * A vertical, centered menu button that inflates its icon-and-label layout into itself and fills
 * both from XML attributes.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import resources.DrawableIds;
import resources.LayoutIds;
import app.res.StyleableIds;
import resources.ViewIds;

public class BottomMenu extends LinearLayout {

    private ImageView ivIcon;
    private TextView tvName;

    public BottomMenu(Context context) {
        this(context, null);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(DrawableIds.photo_editor_multitouch);

        // Inflating with this view as the root adds the layout's views as children, so the ids can
        // be found right afterwards.
        LayoutInflater.from(context).inflate(LayoutIds.photo_editor_bottom_menu_item, this);
        ivIcon = findViewById(ViewIds.iv_icon);
        tvName = findViewById(ViewIds.tv_name);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.BottomMenu);
        // Without an icon attribute the default menu icon is used. A missing name leaves the label
        // empty.
        int iconResId = typedArray.getResourceId(StyleableIds.BottomMenu_icon, DrawableIds.default_menu_icon);
        String name = typedArray.getString(StyleableIds.BottomMenu_name);
        // Recycled only after both values are read, since the array must not be used afterwards.
        typedArray.recycle();
        ivIcon.setImageResource(iconResId);
        tvName.setText(name);
    }
}
