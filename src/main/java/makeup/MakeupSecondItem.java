package makeup;

import java.util.List;

/**
 * A second-level makeup item (one colour or shape of a face part) with its intensity in percent
 * and its third-level options (colour swatches or textures).
 */
public abstract class MakeupSecondItem extends MakeupItem {

    /**
     * A locked item has no intensity to set.
     */
    public abstract boolean isLocked();

    /**
     * The intensity in percent (0..100).
     */
    public abstract int getValue();

    /**
     * The preset intensity in percent, marked on the slider.
     */
    public abstract int getMaxValue();

    public abstract boolean hasPanel();

    public abstract List<ThumbnailSource> getThirdList();

    /**
     * The position of the option in use in getThirdList, which the option picker centres.
     */
    public abstract int getPresetValue();

    /**
     * The option in use, or null without options.
     */
    public abstract ThumbnailSource getSelected();
}
