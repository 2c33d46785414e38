package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * Look 6: coral lips and warm blusher, no eye makeup.
 */
public class Look6Params extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 1, 0xFFFF6351, 0.7);
        blusher(params, "06", 0xFFFF6351, 0.5);
    }
}
