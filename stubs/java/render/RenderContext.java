/*
 * Stand-in for the face/beauty render engine, which can't be had here: the input a frame was
 * rendered from, as the engine hands it back after rendering (see SurfaceRenderListener).
 */
package render;

import enums.CameraFacing;
import frame.OutputBuffer;

public class RenderContext extends OutputBuffer {

    public RenderContext(CameraFacing facing, int textureId, int width, int height, long timestamp) {
        super(facing, textureId, width, height, timestamp);
    }
}
