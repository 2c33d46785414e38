/*
 * Stand-in for the face/beauty render engine, which can't be had here: the frame a renderer hands
 * to the engine. It is each of the input names the screens use (RenderInput, CameraFrame,
 * CameraConfig, and FrameInfo after rendering), so one object serves every listener spelling.
 */
package u2;

import enums.CameraFacing;

public class FrameInput extends FrameInfo {

    public FrameInput(CameraFacing facing, int textureId, int width, int height, long timestamp) {
        super(facing, textureId, width, height, timestamp);
    }
}
