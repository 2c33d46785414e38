/*
 * Holds three dialog theme ids, set in the static block so callers read them at run time instead
 * of inlining them.
 */
package com.prisario.adv;

public abstract class DialogThemeIds {
    public static final int dialogThemeB;
    public static final int exitAppDialogTheme;
    public static final int progressDialogTheme;

    static {
        //退出应用dialog的theme
        exitAppDialogTheme = 2131820546;
        dialogThemeB = 2131820547;
        progressDialogTheme = 2131821655;
    }
}
