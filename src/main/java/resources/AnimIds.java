package resources;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Animation ids of the editor.
 */
public abstract class AnimIds {
    public static final int photo_editor_appwall_shake = R.anim.photo_editor_appwall_shake;
}
