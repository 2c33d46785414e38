package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * Look 12: red lips with cat-eye liner and long lashes.
 */
public class Look12Params extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 3, 0xFFC1121F, 0.8);
        eyeliner(params, "05", 0.9);
        eyelash(params, "10", 0.8);
    }
}
