package makeup;

import com.prisario.face.entity.StickerItem;

/**
 * A makeup look of the classic (sticker makeups, types 0 and 1) or fashion (type 2) lists, with
 * its intensity in percent.
 */
public abstract class MakeupEffect extends MakeupItem {

    /**
     * The sticker that draws the look, which may need downloading; null when the look is drawn
     * from makeup parameters.
     */
    public abstract StickerItem getItem();

    /**
     * A locked look (the "none" entries) has no intensity to set.
     */
    public abstract boolean isLocked();

    public abstract int getValue();

    public abstract void setValue(int value);

    public abstract int getPresetValue();

    public abstract int getType();
}
