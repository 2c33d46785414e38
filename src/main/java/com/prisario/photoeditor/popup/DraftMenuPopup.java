/*
 * Inflates the draft menu into a focusable, transparent popup that an outside touch closes, and
 * wires its rename, copy and delete buttons to this class. Each tap closes the popup first. Then,
 * if a listener was set, it calls the listener method that matches the button.
 */
package com.prisario.photoeditor.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Menu of one draft: rename, copy or delete it.
 */
public class DraftMenuPopup implements View.OnClickListener {
    private final PopupWindow popupWindow;
    /**
     * Optional and set after construction; while it is null, a tap only closes the menu.
     */
    private OnDraftMenuListener listener;

    public DraftMenuPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_draft_menu, null);
        contentView.findViewById(R.id.draft_menu_rename).setOnClickListener(this);
        contentView.findViewById(R.id.draft_menu_copy).setOnClickListener(this);
        contentView.findViewById(R.id.draft_menu_delete).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnDraftMenuListener(OnDraftMenuListener listener) {
        this.listener = listener;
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
        // Runs before the null check, so the menu closes even with no listener.
        popupWindow.dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.draft_menu_rename) {
            listener.onRename();
        } else if (id == R.id.draft_menu_copy) {
            listener.onCopy();
        } else {
            listener.onDelete();
        }
    }

    public interface OnDraftMenuListener {
        void onRename();

        void onCopy();

        void onDelete();
    }
}
