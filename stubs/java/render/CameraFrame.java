/*
 * Stand-in for the face/beauty render engine, which can't be had here: one frame going into the
 * engine, an OpenGL 2D texture with its size, plus the camera settings of CameraConfig.
 */
package render;

import camera.CameraConfig;
import enums.CameraFacing;

public class CameraFrame extends CameraConfig {

    private final int textureId;
    private final int width;
    private final int height;

    public CameraFrame(CameraFacing facing, int textureId, int width, int height) {
        super(facing);
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
