/*
 * Builds a vertical icon-above-label item from a layout resource and styles it from XML
 * attributes. A missing attribute is read as -1 and leaves the inflated default alone. When an
 * attribute enables it, the view registers with the shared RotationManager while attached to a
 * window. The label is visible only while the view's rotation is exactly zero.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.res.StyleableIds;

import com.prisario.camera.model.ui.rotate.RotationManager;

import photo.selfie.camera.makeup.beauty.R;

public class OperationItemView extends LinearLayout {
    private boolean mRotationEnable;
    private ImageView mImageView;
    private TextView mTextView;

    public OperationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        View.inflate(context, R.layout.layout_operation_item, this);
        mImageView = findViewById(R.id.operation_item_image);
        mTextView = findViewById(R.id.operation_item_text);
        // Sets the label's visibility for the starting rotation, now that the label has been
        // found.
        onRotationChanged(getRotation());

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.OperationItemView);
            int imageRes = array.getResourceId(1, -1);
            String text = array.getString(5);
            // -1 is also the value of opaque white, so hasValue below, not this default, decides
            // whether a color was given.
            int textColor = array.getColor(6, -1);
            int textTopMargin = array.getDimensionPixelOffset(4, -1);
            int iconSize = array.getDimensionPixelOffset(2, -1);
            int iconPadding = array.getDimensionPixelOffset(0, -1);

            // Index 3 turns on rotation-manager registration; the flag is fixed after construction
            // and read on every attach and detach.
            mRotationEnable = array.getBoolean(3, mRotationEnable);
            boolean hasTextColor = array.hasValue(6);

            array.recycle();

            if (hasTextColor) {
                // The same color tints the icon, so one attribute colors both parts.
                ImageViewCompat.setImageTintList(mImageView, ColorStateList.valueOf(textColor));
                mTextView.setTextColor(textColor);
            }
            if (imageRes != -1) {
                mImageView.setImageResource(imageRes);
            }

            if (textTopMargin != -1) {
                // The cast relies on the label's parent being a LinearLayout.
                LinearLayout.LayoutParams params = (LayoutParams) mTextView.getLayoutParams();
                params.topMargin = textTopMargin;
                mTextView.setLayoutParams(params);
            }
            if (iconSize != -1) {
                LinearLayout.LayoutParams params = (LayoutParams) mImageView.getLayoutParams();
                params.width = iconSize;
                params.height = iconSize;
                mImageView.setLayoutParams(params);
            }
            if (iconPadding != -1) {
                mImageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            }

            // The text is set even when the attribute is missing, in which case the label gets
            // null text.
            mTextView.setText(text);
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRotationEnable) {
            RotationManager.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRotationEnable) {
            RotationManager.getInstance().unregister(this);
        }
    }

    public void onRotationChanged(float rotation) {
        // Any nonzero angle, such as 90, makes the label fully transparent, though it keeps its
        // space in the layout.
        mTextView.setAlpha(rotation == 0 ? 1f : 0f);
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        // The guard covers calls made before the label is looked up, such as from the superclass
        // constructor.
        if (mTextView != null) {
            onRotationChanged(rotation);
        }
    }
}
