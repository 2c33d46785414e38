package com.prisario.appwall.util;

import com.prisario.appwall.GiftEntity;

/**
 * The badges of a gift in the list.
 */
public final class GiftTagUtil {

    private GiftTagUtil() {
    }

    /**
     * {new, hot}; both may be true.
     */
    public static boolean[] getTags(GiftEntity gift) {
        return new boolean[]{GiftUtils.isNewGift(gift), gift.isHot()};
    }
}
