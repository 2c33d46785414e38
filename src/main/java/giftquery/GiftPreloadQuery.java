package giftquery;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts whose poster is worth loading ahead: the one after the current gift (wrapping
 * around), and the current gift itself when containsSelf is set. Only hot gifts with a poster
 * count, as only they show one.
 */
public class GiftPreloadQuery extends GiftQuery {
    private final GiftEntity mCurrent;
    private final boolean mContainsSelf;

    public GiftPreloadQuery(GiftEntity current, boolean containsSelf) {
        super(current);
        mCurrent = current;
        mContainsSelf = containsSelf;
    }

    @Override
    public Object query(List<GiftEntity> gifts) {
        List<GiftEntity> result = new ArrayList<>(2);
        if (gifts.isEmpty()) {
            return result;
        }
        int index = gifts.indexOf(mCurrent);
        if (mContainsSelf && index >= 0 && hasPoster(gifts.get(index))) {
            result.add(gifts.get(index));
        }
        GiftEntity next = gifts.get((index + 1) % gifts.size());
        if (!next.equals(mCurrent) && hasPoster(next)) {
            result.add(next);
        }
        return result;
    }

    private static boolean hasPoster(GiftEntity gift) {
        return gift.isHot() && gift.getDescription() != null;
    }
}
