package com.prisario.appwall.util;

import com.prisario.appwall.GiftEntity;

/**
 * Small rules shared by the gift lists.
 */
public final class GiftUtils {

    private GiftUtils() {
    }

    /**
     * A gift marked new counts as new until it is opened once.
     */
    public static boolean isNewGift(GiftEntity gift) {
        return gift.isNew() && gift.getClickCount() == 0;
    }
}
