/*
 * Receives a tap or a long press on one template cell view.
 */
package com.prisario.photoeditor.view.template;

public interface TemplateViewClickListener {

    void onClickView(TemplateView templateView);

    void onLongClickView(TemplateView templateView);
}
