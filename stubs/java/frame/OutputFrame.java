/*
 * Stand-in for the face/beauty render engine, which can't be had here: the rendered frame under
 * the name the photo edit screen uses; its texture is the output texture.
 */
package frame;

import render.RenderOutput;

public class OutputFrame extends RenderOutput {

    public OutputFrame(Texture texture) {
        super(texture);
    }
}
