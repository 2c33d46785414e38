/*
 * Callbacks reporting a tap on an empty cell, a filled cell, or outside every cell.
 */
package com.prisario.photoeditor.view.template;

public interface TemplateOperationListener {

    void onEmptyViewClicked();

    void onPhotoViewClicked();

    void onOutsideClicked();
}
