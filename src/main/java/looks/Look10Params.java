package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * Look 10: a light everyday look, barely-there lips and brows.
 */
public class Look10Params extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 1, 0xFFE8A0A0, 0.4);
        eyebrow(params, "04", 0xFF967460, 0.4);
    }
}
