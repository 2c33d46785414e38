/*
 * An image view that flips its selected state on every click; it acts as its own click listener,
 * set up in the constructor.
 */
package com.prisario.view.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class SelectBox extends AppCompatImageView implements View.OnClickListener {
    private OnSelectChangedListener mOnSelectChangedListener;

    public OnSelectChangedListener getOnSelectChangedListener() {
        return null;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
    }

    public SelectBox(Context context) {
        this(context, null);
    }

    public SelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnClickListener later replaces this toggle, so clicks stop changing the
        // selected state.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setSelected(!isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public interface OnSelectChangedListener {

    }
}
