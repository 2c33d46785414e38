package renderer;

import android.opengl.GLES20;

/**
 * A 2D texture with a framebuffer drawing into it: the upright frame that goes into the render
 * engine. Made again when the size changes; GL thread only.
 */
public final class FrameTarget {
    private int texture;
    private int frameBuffer;
    private int width;
    private int height;

    /**
     * Sizes the frame and binds it with a viewport covering it.
     */
    public void bind(int width, int height) {
        if (width != this.width || height != this.height || frameBuffer == 0) {
            release();
            texture = TextureDrawer.createTexture(GLES20.GL_TEXTURE_2D);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            frameBuffer = ids[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
            this.width = width;
            this.height = height;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, width, height);
    }

    public int getTexture() {
        return texture;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        if (frameBuffer != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
        }
        texture = 0;
        frameBuffer = 0;
        width = 0;
        height = 0;
    }
}
