/*
 * Stand-in for the face/beauty render engine, which can't be had here: a frame going into the
 * engine, under the name the photo edit screen uses (see SurfaceRenderListener).
 */
package frame;

import enums.CameraFacing;
import render.CameraFrame;

public class RenderRequest extends CameraFrame {

    public RenderRequest(CameraFacing facing, int textureId, int width, int height) {
        super(facing, textureId, width, height);
    }
}
