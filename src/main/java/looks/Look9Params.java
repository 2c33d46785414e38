package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * Look 9: orange lips, orange blusher and a soft highlight.
 */
public class Look9Params extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 1, 0xFFF2855B, 0.7);
        blusher(params, "01", 0xFFFF9966, 0.5);
        highlight(params, 0xFFFFF6E5, 0.5);
    }
}
