/*
 * Stand-in for the face/beauty render engine, which can't be had here: the rendered frame under
 * the name the save screen uses; its frame texture is the output texture.
 */
package render;

import frame.OutputFrame;

public class RenderFrame extends OutputFrame {

    public RenderFrame(FrameTexture texture) {
        super(texture);
    }

    public FrameTexture getFrameTexture() {
        return (FrameTexture) getTexture();
    }

    public static class FrameTexture extends Texture {

        public FrameTexture(int textureId, int width, int height) {
            super(textureId, width, height);
        }
    }
}
