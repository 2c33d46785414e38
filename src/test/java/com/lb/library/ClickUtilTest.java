package com.lb.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The shared debounce: one accepted click closes the window for 500 ms across every spelling,
 * and refused clicks do not extend it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickUtilTest {

    @Test
    public void secondClickWithinIntervalIsRefusedAcrossSpellings() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertTrue(ClickUtil.canClick());
        assertFalse(ClickUtil.isClickAllowed());
        assertFalse(ClickUtil.isValidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        assertFalse(ClickUtil.check());
    }

    @Test
    public void refusedClickDoesNotExtendTheWindow() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertTrue(ClickUtil.canClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertFalse(ClickUtil.canClick());
        // 500 ms after the accepted click, although only 100 ms after the refused one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertTrue(ClickUtil.isNotFastClick());
    }
}
