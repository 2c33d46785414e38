package com.prisario.photoeditor.dialog;

/**
 * Exit dialog choices of an editor that can keep drafts: "Exit" leaves without saving (onExit),
 * the other button saves a draft first (onSaveDraft).
 */
public abstract class SaveAndExitCallback extends ExitDialogListener {

    public abstract void onExit();

    public abstract void onSaveDraft();

    @Override
    public void run() {
        onExit();
    }

    @Override
    public void onCancel() {
        onSaveDraft();
    }
}
