/*
 * Stand-in for the face/beauty render engine, which can't be had here: what rendering produced,
 * an OpenGL 2D texture with its size. The stand-in engine passes the input texture through.
 */
package render;

public class RenderOutput {

    private final Texture texture;

    public RenderOutput(Texture texture) {
        this.texture = texture;
    }

    public Texture getTexture() {
        return texture;
    }

    public static class Texture {

        private final int textureId;
        private final int width;
        private final int height;

        public Texture(int textureId, int width, int height) {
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
}
