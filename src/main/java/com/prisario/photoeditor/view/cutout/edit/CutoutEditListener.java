package com.prisario.photoeditor.view.cutout.edit;

/**
 * Told when an item of the cutout edit view becomes the selected one, so the panel can show its
 * settings (opacity).
 */
public interface CutoutEditListener {

    void onParamsChanged(CutoutEditParams params);
}
