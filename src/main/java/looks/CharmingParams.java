package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * The "charming" look: red lips, soft pink blusher, brown two-tone eyeshadow and long lashes.
 */
public class CharmingParams extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 2, 0xFFD7263D, 0.8);
        blusher(params, "05", 0xFFED596D, 0.6);
        eyeshadow(params, "02", 0xFFB7735B, 0xFF6E3B2C, 0.7);
        eyelash(params, "03", 0.8);
        eyeliner(params, "02", 0.6);
    }
}
