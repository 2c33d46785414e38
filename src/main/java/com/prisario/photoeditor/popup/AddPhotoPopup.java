package com.prisario.photoeditor.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Choice shown above the collage's "add" button: add a photo to a cell (type 0) or add a photo
 * as an overlay on top of the collage (type 1).
 */
public class AddPhotoPopup implements View.OnClickListener {
    private final PopupWindow popupWindow;
    private final View contentView;
    private final OnAddPhotoListener listener;

    public AddPhotoPopup(Context context, OnAddPhotoListener listener) {
        this.listener = listener;
        popupWindow = createPopup(context, R.layout.p1b_popup_add_photo, this, R.id.p1b_add_photo_cell, R.id.p1b_add_photo_overlay);
        contentView = popupWindow.getContentView();
    }

    /**
     * A focusable popup of the layout, closed by a touch outside, whose buttons click into the
     * listener.
     */
    static PopupWindow createPopup(Context context, int layoutId, View.OnClickListener listener, int... buttonIds) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        for (int id : buttonIds) {
            contentView.findViewById(id).setOnClickListener(listener);
        }
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Shows the choice just above the anchor.
     */
    public void show(View anchor) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + contentView.getMeasuredHeight()));
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onItemClick(v.getId() == R.id.p1b_add_photo_cell ? 0 : 1);
        }
    }

    public interface OnAddPhotoListener {
        void onItemClick(int type);
    }
}
