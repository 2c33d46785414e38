package com.lb.library;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Layouts of the lb dialogs, read from the app R (the library shares the app's one module).
 */
public final class LayoutIds {

    public static final int LIST_DIALOG = R.layout.lb_dialog_list;

    public static final int LIST_ITEM = R.layout.lb_dialog_list_item;

    public static final int MATERIAL_DIALOG = R.layout.lb_dialog_material;

    public static final int PROGRESS_DIALOG = R.layout.lb_dialog_progress;

    private LayoutIds() {
    }
}
