/*
 * Applies Look 8: the inherited defaults run first, then lip, eyeshadow and eyelash are set on the
 * same params.
 */
package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * Look 8: plum lips, plum eyeshadow and lashes.
 */
public class Look8Params extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 3, 0xFF8E3B5F, 0.5);
        eyeshadow(params, "06", 0xFFB589A8, 0xFF5C2E4A, 0.5);
        eyelash(params, "02", 0.6);
    }
}
