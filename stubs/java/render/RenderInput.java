/*
 * Stand-in for the face/beauty render engine, which can't be had here: a frame going into the
 * engine together with its timestamp.
 */
package render;

import enums.CameraFacing;
import frame.RenderRequest;

public class RenderInput extends RenderRequest {

    private final long timestamp;

    public RenderInput(CameraFacing facing, int textureId, int width, int height, long timestamp) {
        super(facing, textureId, width, height);
        this.timestamp = timestamp;
    }

    /**
     * Nanoseconds, as the frame's source reports them.
     */
    public long getTimestamp() {
        return timestamp;
    }
}
