/*
 * Builds its own focusable, transparent popup holding one label, which is the only clickable view.
 * setType stores the type and swaps the label text; a tap on the label closes the popup and
 * reports the stored type. OnPenTypeChangeListener lets a caller implement onPenTypeChange alone.
 */
package com.prisario.photoeditor.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Small popup under the cutout brush's size label offering to switch what the size bar edits:
 * type 1 the pen size, type 2 the pen's soft border. It shows the type set last; a tap reports it
 * and closes the popup.
 */
public class CutoutPenPopup implements View.OnClickListener {
    public static final int TYPE_PEN_SIZE = 1;
    public static final int TYPE_PEN_BORDER = 2;

    private final PopupWindow popupWindow;
    private final TextView textView;
    private final PenTypeListener listener;
    /**
     * Starts as the pen size, so a tap before any setType reports TYPE_PEN_SIZE.
     */
    private int type = TYPE_PEN_SIZE;

    public CutoutPenPopup(Context context, PenTypeListener listener) {
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_cutout_pen, null);
        textView = contentView.findViewById(R.id.tv_pen_type);
        textView.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void setType(int type) {
        this.type = type;
        // Any type other than TYPE_PEN_SIZE shows the border label.
        textView.setText(type == TYPE_PEN_SIZE ? R.string.pen_size : R.string.pen_border);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show(View anchor) {
        // Drops down from the anchor's bottom-left corner with no offset.
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // The caller gets the type that setType last stored, not one worked out from the tap.
        listener.onTypeSelected(type);
    }

    public interface PenTypeListener {
        void onTypeSelected(int type);
    }

    /**
     * A listener shape for callers whose handler is named onPenTypeChange.
     */
    public interface OnPenTypeChangeListener extends PenTypeListener {
        void onPenTypeChange(int type);

        /**
         * Forwards each selection to onPenTypeChange, so implementers of this interface only write
         * that method.
         */
        @Override
        default void onTypeSelected(int type) {
            onPenTypeChange(type);
        }
    }
}
