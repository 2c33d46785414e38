package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * The "sexy" look: deep red glossy lips, smoky eyes, winged liner and contour.
 */
public class SexyParams extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 3, 0xFFA31621, 0.9);
        eyeshadow(params, "05", 0xFF5B3A3A, 0xFF2B1A1A, 0.8);
        eyeliner(params, "04", 0.9);
        eyelash(params, "07", 0.9);
        blusher(params, "03", 0xFFC56D68, 0.5);
    }
}
