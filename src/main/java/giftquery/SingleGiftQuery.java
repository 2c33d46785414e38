package giftquery;

import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * The gift for the banner: the first featured gift, otherwise the first gift, or null.
 */
public class SingleGiftQuery extends GiftQuery {

    public SingleGiftQuery() {
        super(false);
    }

    @Override
    public Object query(List<GiftEntity> gifts) {
        for (GiftEntity gift : gifts) {
            if (gift.isFeatured()) {
                return gift;
            }
        }
        return gifts.isEmpty() ? null : gifts.get(0);
    }
}
