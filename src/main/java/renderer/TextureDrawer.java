/*
 * Each drawer builds one GL program from a vertex shader that passes positions through and a
 * fragment shader that samples a texture, in either the 2D or the external-texture form. Draw runs
 * a four-vertex quad over the whole clip space, with texture coordinates multiplied by the
 * caller's 4x4 matrix. The renderer calls fitViewport before draw to place a frame in the middle
 * of the surface, and calls createTexture before uploading pixels. Every call needs a current GL
 * context, and the drawer must not be used after release.
 */
package renderer;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole current viewport with a texture-coordinate matrix. Made, used and
 * released on the GL thread.
 */
public final class TextureDrawer {
    /**
     * Positions pass through untouched, and only the texture coordinates are transformed. With the
     * renderer's FLIP matrix (translate y by 1, then scale y by -1), a coordinate y becomes 1 - y,
     * so (0,0) samples (0,1).
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    /**
     * The extension directive has to come before any other statement, so it is prepended. Only the
     * sampler type is swapped, because texture2D also samples external textures under this
     * extension.
     */
    private static final String FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\n"
            + FRAGMENT_SHADER.replace("sampler2D", "samplerExternalOES");
    /**
     * These are the corners in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right. Together they cover clip space from -1 to 1, which is the whole current viewport.
     */
    private static final FloatBuffer POSITIONS = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    /**
     * The order matches POSITIONS, so with an identity matrix texture coordinate (0,0) lands at
     * the viewport's bottom-left.
     */
    private static final FloatBuffer TEX_COORDS = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    /**
     * Chosen once in the constructor and used for every bind in draw, so all textures passed to
     * one drawer must be of this kind.
     */
    private final int target;
    private int program;

    /**
     * external: the textures drawn are external (OES) textures, e.g. of a SurfaceTexture.
     */
    public TextureDrawer(boolean external) {
        target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, external ? FRAGMENT_SHADER_OES : FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting the shaders right after linking only flags them, because GL keeps them while
        // they are attached to the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
    }

    public void draw(int texture, float[] texMatrix) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, POSITIONS);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
        // Transpose is false because the matrices are column major, as android.opengl.Matrix
        // builds them; texMatrix must hold 16 floats.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        // This must name unit 0 to match the glActiveTexture(GL_TEXTURE0) call above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the attributes and unbinding the texture afterwards keeps this draw's state
        // from leaking into GL calls made later on the same context.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(target, 0);
    }

    /**
     * Deletes the program on the GL thread. PhotoRenderer builds a new drawer in onSurfaceCreated
     * after releasing this one.
     */
    public void release() {
        GLES20.glDeleteProgram(program);
        program = 0;
    }

    /**
     * Sets a viewport in the middle of the surface with the frame's shape, as large as fits.
     */
    public static void fitViewport(int frameWidth, int frameHeight, int surfaceWidth, int surfaceHeight) {
        // Uses the smaller of the two ratios so the whole frame fits. Example: a 720x1280 frame on
        // a 1080x1440 surface gives scale min(1.5, 1.125) = 1.125, a viewport of 810x1440, and an
        // offset of ((1080-810)/2, 0) = (135, 0).
        float scale = Math.min((float) surfaceWidth / frameWidth, (float) surfaceHeight / frameHeight);
        int width = Math.round(frameWidth * scale);
        int height = Math.round(frameHeight * scale);
        GLES20.glViewport((surfaceWidth - width) / 2, (surfaceHeight - height) / 2, width, height);
    }

    /**
     * A texture with linear filtering that does not repeat.
     */
    public static int createTexture(int target) {
        // Leaves the new texture bound to target. Linear filtering without mipmaps and
        // clamp-to-edge wrapping make it usable in GLES 2.0 at any size, including sizes that are
        // not powers of two.
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * The buffer is direct and in native byte order at 4 bytes per float, because
     * glVertexAttribPointer reads its memory as is. The position is reset to 0 so GL reads from
     * the first value.
     */
    private static FloatBuffer floatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
