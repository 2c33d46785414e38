/*
 * Callback with a required run action and an optional onCancel that does nothing by default.
 */
package com.prisario.photoeditor.dialog;

public abstract class ExitDialogListener {

    public abstract void run();

    public void onCancel() {

    }
}
