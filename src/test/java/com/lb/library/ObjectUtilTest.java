package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Watermark config codes compare as numbers ("100" is newer than "99"), and bad numbers fall
 * back to the default.
 */
public class ObjectUtilTest {

    @Test
    public void numericCodesCompareByValue() {
        assertTrue(ObjectUtil.compare("100", "99") > 0);
        assertEquals(0, ObjectUtil.compare("100", "100"));
        assertTrue(ObjectUtil.compare(null, "1") < 0);
    }

    @Test
    public void parseFallsBackToDefault() {
        assertEquals(24, ObjectUtil.parseInt("", 24));
        assertEquals(12, ObjectUtil.parseInt(" 12 ", 24));
        assertEquals(1f, ObjectUtil.parseFloat("abc", 1f), 0f);
    }
}
