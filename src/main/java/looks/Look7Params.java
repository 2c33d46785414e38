package looks;

import f3.MakeupParams;
import makeup.DefaultMakeupParams;

/**
 * Look 7: rose lips, rose eyeshadow and thin liner.
 */
public class Look7Params extends DefaultMakeupParams {

    @Override
    public void apply(MakeupParams params) {
        super.apply(params);
        lip(params, 2, 0xFFD5627A, 0.6);
        eyeshadow(params, "02", 0xFFE0A0AE, 0xFF9E4E60, 0.6);
        eyeliner(params, "01", 0.5);
    }
}
