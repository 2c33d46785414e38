/*
 * A throttled image button that steps through an array of drawables on each click. An optional
 * parallel array holds alternate drawables that are shown while the button is selected. Both
 * arrays and the starting index come from XML attributes or setters, and the button registers
 * itself as its own click listener. Every image change goes through setImageResource, which swaps
 * in the alternate at the same position when selected, so setSelected only has to reapply the
 * current image. An optional listener hears of index changes, with a flag saying whether the user
 * caused them.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableIds;

/**
 * @ClassName 切换图标的ImageButton
 */
public class SwitchImageButton extends LimitClickImageView implements View.OnClickListener {
    private int[] mDrawableResArray;
    /**
     * The index is stored as given and only reduced modulo the array length when displayed. So
     * setDrawable(4) with three drawables shows position 1, while getDrawableIndex still returns
     * 4.
     */
    private int mDrawableIndex;
    private int[] mShadowDrawableResArray;
    private OnImageIndexChangedListener mOnImageIndexChangedListener;
    /**
     * Stored so callers can read back the current listener; it is this button unless replaced.
     */
    View.OnClickListener mOnClickListener;

    public SwitchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, StyleableIds.SwitchImageButton);
            int drawableArrayId = a.getResourceId(0, -1);
            // Attribute indexes: 0 is the drawable array, 1 the starting index and 2 the alternate
            // array.
            mDrawableIndex = a.getInt(1, 0);
            if (drawableArrayId != -1) {
                TypedArray typedArray = getResources().obtainTypedArray(drawableArrayId);
                int length = typedArray.length();
                mDrawableResArray = new int[length];
                for (int i = 0; i < length; i++) {
                    // Entries that are not resources become -1.
                    mDrawableResArray[i] = typedArray.getResourceId(i, -1);
                }
                typedArray.recycle();
            }

            int shadowDrawableArrayId = a.getResourceId(2, -1);
            if (shadowDrawableArrayId != -1) {
                TypedArray typedArray = getResources().obtainTypedArray(shadowDrawableArrayId);
                int length = typedArray.length();
                mShadowDrawableResArray = new int[length];
                for (int i = 0; i < length; i++) {
                    mShadowDrawableResArray[i] = typedArray.getResourceId(i, -1);
                }
                typedArray.recycle();
            }

            a.recycle();
        }

        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
        }
        // Clicks cycle the image only while this button is its own listener; setting another
        // listener through setOnClickListener stops the cycling.
        setOnClickListener(this);
    }

    public int getDrawableIndex() {
        return mDrawableIndex;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @Override
    public void onClick(View v) {
        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            // The index wraps around: with three drawables, 2 becomes 0, and a stored 4 becomes 5
            // % 3 = 2.
            mDrawableIndex++;
            mDrawableIndex %= mDrawableResArray.length;
            setImageResource(mDrawableResArray[mDrawableIndex]);
            if (mOnImageIndexChangedListener != null) {
                mOnImageIndexChangedListener.onImageIndexChanged(this, mDrawableIndex, true);
            }
        }
    }

    /**
     * Changes the shown image without notifying the listener, unlike setDrawableIndex.
     */
    public void setDrawable(int index) {
        this.mDrawableIndex = index;
        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
        }
    }

    public void setDrawableIndex(int index, boolean fromUser) {
        this.mDrawableIndex = index;
        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
        }
        if (mOnImageIndexChangedListener != null) {
            mOnImageIndexChangedListener.onImageIndexChanged(this, mDrawableIndex, fromUser);
        }
    }

    /**
     * Only replaces the array; the shown image updates at the next index or selection change.
     */
    public void setDrawableResArray(int arrayResId) {
        TypedArray typedArray = getResources().obtainTypedArray(arrayResId);
        int length = typedArray.length();
        mDrawableResArray = new int[length];
        for (int i = 0; i < length; i++) {
            mDrawableResArray[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
    }

    @Override
    public void setImageResource(int resId) {
        // Finds the position of resId in the main array and shows the alternate at that position;
        // a resId that is not in the array falls back to the first alternate.
        if (isSelected() && mShadowDrawableResArray != null && mShadowDrawableResArray.length > 0) {
            int index = 0;
            for (int i = 0; i < mDrawableResArray.length; i++) {
                if (mDrawableResArray[i] == resId) {
                    index = i;
                    break;
                }
            }
            super.setImageResource(mShadowDrawableResArray[index]);
        } else {
            super.setImageResource(resId);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
        super.setOnClickListener(l);
    }

    public void setOnImageIndexChangedListener(OnImageIndexChangedListener onImageIndexChangedListener) {
        mOnImageIndexChangedListener = onImageIndexChangedListener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Reapplies the current image so the new selection state chooses between the main and the
        // alternate drawable.
        if (mDrawableResArray != null && mDrawableResArray.length > 0) {
            setImageResource(mDrawableResArray[mDrawableIndex % mDrawableResArray.length]);
        }
    }

    /**
     * Like setDrawableResArray, this does not refresh the shown image.
     */
    public void setShadowDrawableResArray(int arrayResId) {
        TypedArray typedArray = getResources().obtainTypedArray(arrayResId);
        int length = typedArray.length();
        mShadowDrawableResArray = new int[length];
        for (int i = 0; i < length; i++) {
            mShadowDrawableResArray[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
    }

    public interface OnImageIndexChangedListener {
        void onImageIndexChanged(SwitchImageButton imageButton, int imageIndex, boolean fromUser);
    }
}
