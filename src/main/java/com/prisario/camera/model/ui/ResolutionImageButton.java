/*
 * Cycles through its icons like its parent, but ignores clicks until the hosting camera activity
 * reports that its surface view is prepared.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.camera.activity.ActivityFuCamera;

/**
 * @ClassName 分辨率
 */
public class ResolutionImageButton extends SwitchImageButton {
    public ResolutionImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // The cast requires this view's context to be that activity itself.
        if (((ActivityFuCamera) getContext()).isSurfaceViewPrepared()) {
            super.onClick(v);
        }
    }
}
