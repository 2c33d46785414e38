/*
 * Stand-in for the face/beauty render engine, which can't be had here: the input a frame was
 * rendered from, under the name the photo edit screen uses (see SurfaceRenderListener).
 */
package frame;

import enums.CameraFacing;
import render.RenderInput;

public class OutputBuffer extends RenderInput {

    public OutputBuffer(CameraFacing facing, int textureId, int width, int height, long timestamp) {
        super(facing, textureId, width, height, timestamp);
    }
}
