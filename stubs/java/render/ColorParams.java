/*
 * Stand-in for the face/beauty render engine, which can't be had here: a makeup colour given to
 * the engine as red, green, blue and alpha channels (0..255). The values are only kept.
 */
package render;

public class ColorParams {

    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;

    public ColorParams(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
