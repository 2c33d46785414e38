package giftquery;

import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the offered gifts in turn for a carousel view and remembers the gift it showed last.
 * With includeCurrent off (a data change) the current gift is kept while it is still offered;
 * with it on (a timed step) the walk moves on to the gift after it. The answer is a
 * CarouselResult.
 */
public class GiftCarouselFinder extends GiftQuery {
    /**
     * Carousel types: every gift, or only hot gifts.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_HOT = 1;

    private final int mType;
    private final String mCategory;
    private boolean mIncludeCurrent;
    private GiftEntity mCurrentGift;

    /**
     * An empty category takes gifts of every category.
     */
    public GiftCarouselFinder(int type, String category) {
        super(false);
        mType = type;
        mCategory = category;
    }

    public void setIncludeCurrent(boolean includeCurrent) {
        mIncludeCurrent = includeCurrent;
    }

    public GiftEntity getCurrentGift() {
        return mCurrentGift;
    }

    /**
     * The next query starts again from the first gift.
     */
    public void reset() {
        mCurrentGift = null;
    }

    @Override
    public Object query(List<GiftEntity> gifts) {
        List<GiftEntity> candidates = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            if ((mType != TYPE_HOT || gift.isHot())
                    && (TextUtils.isEmpty(mCategory) || mCategory.equals(gift.getCategory()))) {
                candidates.add(gift);
            }
        }
        if (candidates.isEmpty()) {
            mCurrentGift = null;
            return new CarouselResult(null);
        }
        int index = candidates.indexOf(mCurrentGift);
        if (!mIncludeCurrent && index >= 0) {
            mCurrentGift = candidates.get(index);
        } else {
            mCurrentGift = candidates.get((index + 1) % candidates.size());
        }
        return new CarouselResult(mCurrentGift);
    }

    public static class CarouselResult {
        private final GiftEntity mGift;

        CarouselResult(GiftEntity gift) {
            mGift = gift;
        }

        public boolean hasGift() {
            return mGift != null;
        }

        public GiftEntity getGift() {
            return mGift;
        }
    }
}
