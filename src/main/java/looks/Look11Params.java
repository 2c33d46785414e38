package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * Look 11: berry lips, berry blusher and coloured lenses.
 */
public class Look11Params extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 2, 0xFFB0304F, 0.7);
        blusher(params, "07", 0xFFC9506E, 0.5);
        pupil(params, "07", 0.5);
    }
}
