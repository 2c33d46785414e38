/*
 * Builds the blur tool's choice with AddPhotoPopup.createPopup, so it is focusable, transparent
 * and closed by an outside touch. show places it centred above an anchor, and a tap on either
 * button closes it and passes TYPE_BLUR or TYPE_HDR to the listener.
 */
package com.prisario.photoeditor.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Popup above the editor's blur tool offering the two tools behind it: blur (0) and HDR (1).
 */
public class BlurPopup implements View.OnClickListener {
    public static final int TYPE_BLUR = 0;
    public static final int TYPE_HDR = 1;

    private final PopupWindow popupWindow;
    private final View contentView;
    private final OnBlurTypeListener listener;

    public BlurPopup(Context context, OnBlurTypeListener listener) {
        this.listener = listener;
        popupWindow = AddPhotoPopup.createPopup(context, R.layout.popup_blur_type, this, R.id.popup_blur, R.id.popup_hdr);
        contentView = popupWindow.getContentView();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Opens centred above the anchor.
     */
    public void show(View anchor) {
        // Measuring first gives the popup's size, which the offsets below need before it has been
        // laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown starts at the anchor's bottom-left. For example, with an anchor 200 wide
        // and 60 high and a popup 120 by 80, x = 40 centres the popup and y = -140 lifts it so its
        // bottom meets the anchor's top.
        int x = (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
        int y = -(anchor.getHeight() + contentView.getMeasuredHeight());
        popupWindow.showAsDropDown(anchor, x, y);
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // Only the blur button gives TYPE_BLUR; any other tapped button gives TYPE_HDR.
        listener.onBlurTypeSelected(v.getId() == R.id.popup_blur ? TYPE_BLUR : TYPE_HDR);
    }

    public interface OnBlurTypeListener {
        void onBlurTypeSelected(int type);
    }
}
