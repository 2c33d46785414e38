/*
 * Stand-in for the face/beauty render engine, which can't be had here: the frame information
 * handed back after rendering; the same data as RenderContext under the name the camera screen
 * uses.
 */
package u2;

import enums.CameraFacing;
import render.RenderContext;

public class FrameInfo extends RenderContext {

    public FrameInfo(CameraFacing facing, int textureId, int width, int height, long timestamp) {
        super(facing, textureId, width, height, timestamp);
    }
}
