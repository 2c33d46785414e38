/*
 * Callbacks through which MenuManager reports each menu it shows or hides.
 */
package com.prisario.photoeditor.ui.base;

public interface MenuListener {

    void onMenuShow(BaseMenu menu);

    void onMenuHide(BaseMenu menu);
}
