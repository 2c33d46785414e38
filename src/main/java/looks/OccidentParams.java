package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * The "western" look: nude lips, defined brows, bronze eyeshadow and highlight.
 */
public class OccidentParams extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 1, 0xFFC4766B, 0.7);
        eyebrow(params, "02", 0xFF421204, 0.7);
        eyeshadow(params, "03", 0xFFC08552, 0xFF5E3A1F, 0.8);
        eyeliner(params, "03", 0.8);
        highlight(params, 0xFFFFF1DC, 0.6);
    }
}
