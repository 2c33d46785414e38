package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * The "girl next door" look: light pink lips, peach blusher and natural brows.
 */
public class NeighborParams extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 1, 0xFFF4706B, 0.6);
        blusher(params, "08", 0xFFFFC0CA, 0.5);
        eyebrow(params, "04", 0xFF644D31, 0.5);
        eyeshadow(params, "01", 0xFFFFB5A0, 0, 0.4);
    }
}
