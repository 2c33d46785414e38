/*
 * Defines the callback that receives a StitchPhoto chosen in a stitch view.
 */
package com.prisario.photoeditor.view.stitch;

import com.prisario.photoeditor.entity.StitchPhoto;

public interface OnStitchViewOperateListener {
    void onSelect(StitchPhoto photo);
}
