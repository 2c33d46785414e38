/*
 * Applies Look 13: the inherited defaults run first, then lip, eyeshadow and eyebrow are set on
 * the same params.
 */
package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * Look 13: cool-toned mauve lips and grey-brown smoky eyes.
 */
public class Look13Params extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 2, 0xFF9C6B7A, 0.6);
        eyeshadow(params, "04", 0xFF9A8A8A, 0xFF4A3F3F, 0.7);
        eyebrow(params, "03", 0xFF50555B, 0.6);
    }
}
