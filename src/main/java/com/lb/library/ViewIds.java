package com.lb.library;

import photo.selfie.camera.makeup.beauty.R;

/**
 * View ids inside the lb dialog layouts. The message and the two buttons keep the app-wide names
 * message_view, confirm_btn and cancel_btn, because callers look them up in a dialog's contentView.
 */
public final class ViewIds {

    public static final int TITLE = R.id.lb_dialog_title;

    public static final int MESSAGE = R.id.message_view;

    public static final int CONTENT = R.id.lb_dialog_content;

    public static final int LIST_VIEW = R.id.lb_dialog_list;

    public static final int BUTTON_PANEL = R.id.lb_dialog_button_panel;

    public static final int POSITIVE_BUTTON = R.id.confirm_btn;

    public static final int NEGATIVE_BUTTON = R.id.cancel_btn;

    public static final int ITEM_ICON = R.id.lb_item_icon;

    public static final int ITEM_SECONDARY_ICON = R.id.lb_item_secondary_icon;

    public static final int ITEM_TEXT = R.id.lb_item_text;

    private ViewIds() {
    }
}
