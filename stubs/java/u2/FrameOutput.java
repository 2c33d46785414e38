/*
 * Stand-in for the face/beauty render engine, which can't be had here: the rendered frame under
 * the name the camera screen uses; its frame is the output texture plus the number of faces the
 * AI engine tracked in it.
 */
package u2;

import render.RenderFrame;

public class FrameOutput extends RenderFrame {

    public FrameOutput(Frame frame) {
        super(frame);
    }

    public Frame getFrame() {
        return (Frame) getTexture();
    }

    public static class Frame extends RenderFrame.FrameTexture {

        private final int faceCount;

        public Frame(int textureId, int width, int height, int faceCount) {
            super(textureId, width, height);
            this.faceCount = faceCount;
        }

        public int getFaceCount() {
            return faceCount;
        }
    }
}
