package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Hand-over store: get(key, false) peeks, get(key, true) takes, put replaces; the other class
 * names callers read through are the same store.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHolderTest {

    @Test
    public void peekKeepsValueAndTakeRemovesIt() {
        Object effect = new Object();
        DataHolder.put("KEY_START_FOR_EFFECT", effect);
        assertSame(effect, DataHolder.get("KEY_START_FOR_EFFECT", false));
        assertSame(effect, DataHolder.get("KEY_START_FOR_EFFECT", true));
        assertNull(DataHolder.get("KEY_START_FOR_EFFECT", true));
    }

    @Test
    public void putReplacesThePendingValue() {
        DataHolder.put("PrivacyPolicyParams", "first");
        DataHolder.put("PrivacyPolicyParams", "second");
        assertEquals("second", DataHolder.get("PrivacyPolicyParams", true));
    }

    @Test
    public void otherNamesShareTheStore() {
        Object effect = new Object();
        DataHolder.put("KEY_START_FOR_EFFECT", effect);
        // An overlay peeks, then takes it once it knows the type.
        assertSame(effect, DataCache.get("KEY_START_FOR_EFFECT", false));
        assertSame(effect, PreferenceUtil.getValue("KEY_START_FOR_EFFECT", true));
        assertNull(ObjectHolder.get("KEY_START_FOR_EFFECT", false));

        PreferenceUtil.putString("KEY_STICKER_TYPE", "mask");
        assertEquals("mask", DataCache.get("KEY_STICKER_TYPE", true));
        assertNull(PreferenceUtils.value("KEY_STICKER_TYPE", false));
    }
}
