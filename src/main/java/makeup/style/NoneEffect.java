/*
 * An effect that stands for removing makeup: it has order 0 and no items, and its apply methods
 * only pass through to the base class.
 */
package makeup.style;

import java.util.List;

import f3.MakeupParams;
import photo.selfie.camera.makeup.beauty.R;

public class NoneEffect extends BaseMakeupEffect {
    public NoneEffect(int id) {
        super(id, 0, R.string.makeup_radio_remove, R.drawable.vector_makeup_custom_none);
    }

    @Override
    protected void populateItems(List list) {
    }

    @Override
    public void applyIntensity(MakeupParams params) {
        super.applyIntensity(params);
    }

    @Override
    public void applyStyle(MakeupParams params) {
        super.applyStyle(params);
    }

    @Override
    public String getIntensityKey() {
        // This key does not carry the "makeup_intensity_" prefix that the lipstick and shadow
        // effects use.
        return "makeup_none";
    }
}
