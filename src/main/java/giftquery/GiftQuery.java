package giftquery;

import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * A question put to the gifts on offer (GiftDataSource.queryGifts). This base class either finds
 * the offered gift equal to a given one, or picks the gift to promote: the least shown one, the
 * lower index winning a tie. Subclasses answer other questions by overriding query.
 */
public class GiftQuery {
    private final GiftEntity mTarget;
    private final boolean mCountShow;

    /**
     * Picks the gift to promote; with countShow the pick is counted as shown, so the next pick
     * moves on to another gift.
     */
    public GiftQuery(boolean countShow) {
        mTarget = null;
        mCountShow = countShow;
    }

    /**
     * Finds the offered gift equal to target, or null.
     */
    public GiftQuery(GiftEntity target) {
        mTarget = target;
        mCountShow = false;
    }

    public Object query(List<GiftEntity> gifts) {
        if (mTarget != null) {
            int index = gifts.indexOf(mTarget);
            return index >= 0 ? gifts.get(index) : null;
        }
        GiftEntity best = null;
        for (GiftEntity gift : gifts) {
            if (accept(gift) && (best == null || gift.getShowCount() < best.getShowCount())) {
                best = gift;
            }
        }
        if (best != null && mCountShow) {
            best.setShowCount(best.getShowCount() + 1);
        }
        return best;
    }

    /**
     * Whether a gift may be promoted; every gift may.
     */
    protected boolean accept(GiftEntity gift) {
        return true;
    }
}
