package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * The "sweet" look: pink lips, round pink blusher and soft pink eyeshadow.
 */
public class SweetParams extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 2, 0xFFF27BA0, 0.7);
        blusher(params, "09", 0xFFE47396, 0.6);
        eyeshadow(params, "01", 0xFFF8A5C2, 0, 0.5);
        pupil(params, "03", 0.4);
    }
}
