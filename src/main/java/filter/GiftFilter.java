package filter;

import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;

import giftquery.GiftQuery;

/**
 * Picks the gift for the exit and rate dialogs, which show its banner and title: only gifts with
 * a banner URL and a title are promoted.
 */
public class GiftFilter extends GiftQuery {

    public GiftFilter(boolean countShow) {
        super(countShow);
    }

    @Override
    protected boolean accept(GiftEntity gift) {
        return !TextUtils.isEmpty(gift.getBannerUrl()) && !TextUtils.isEmpty(gift.getTitle());
    }
}
