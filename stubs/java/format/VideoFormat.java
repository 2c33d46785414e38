/*
 * Stand-in for the face/beauty render engine, which can't be had here: the layout of a texture fed
 * to the engine's video recorder.
 */
package format;

public enum VideoFormat {
    /**
     * An upright 2D RGBA texture, as the renderers hand out.
     */
    DEFAULT
}
