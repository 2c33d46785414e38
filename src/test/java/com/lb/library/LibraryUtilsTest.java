/*
 * Runs four independent checks against static helpers, each building its own inputs, so no state
 * is shared and the tests can run in any order. Only the dp test depends on device configuration,
 * and it pins the density with a resource qualifier so the pixel arithmetic is fixed.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules of the com.lb.library helpers that other code builds on: dp rounding, collection bounds and
 * filtering, file name parsing and rect fitting.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest {

    /**
     * The xxhdpi qualifier gives a display density of 3.0, and every expected pixel value below
     * follows from it: 10dp times 3 is 30px.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpConversionRoundsHalfUpAtDensity3() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(30, DensityUtils.dp2px(context, 10));
        // 1.5dp is 4.5px, rounded up; 1.4dp is 4.2px, rounded down.
        assertEquals(5, DensityUtils.dp2px(context, 1.5f));
        assertEquals(4, DensityUtils.dpToPx(context, 1.4f));
    }

    @Test
    public void collectionBoundsAndFiltering() {
        // A mutable ArrayList is needed because filterList changes the list in place, and a list
        // straight from Arrays.asList is fixed-size.
        List<String> list = new ArrayList<>(Arrays.asList("Paris", "Rome", "Parma"));
        // Valid indices run from 0 to size - 1, so with three items -1 and 3 are out of bounds and
        // 2 is the last valid index; a null list counts as out of bounds.
        assertTrue(CollectionUtils.isOutOfBounds(list, -1));
        assertTrue(CollectionUtils.isOutOfBounds(list, 3));
        assertFalse(CollectionUtils.isOutOfBounds(list, 2));
        assertTrue(CollectionUtils.isOutOfBounds(null, 0));

        // The filter names the items to drop; the others keep their order.
        CollectionUtils.filterList(list, item -> !item.startsWith("Par"));
        assertEquals(Arrays.asList("Paris", "Parma"), list);
        // indexOf works on the filtered list, so Parma is now at 1, and it gives -1 when nothing
        // matches, as for Rome, which the filter removed.
        assertEquals(1, CollectionUtils.indexOf(list, item -> item.equals("Parma")));
        assertEquals(-1, CollectionUtils.indexOf(list, item -> item.equals("Rome")));
    }

    @Test
    public void fileNameParsing() {
        // Only the last dot separates name from extension, so cat.tar.gz has extension gz and name
        // cat.tar; a URL's last segment is parsed the same way.
        assertEquals("cat.tar.gz", FileUtils.getFileName("/a/b/cat.tar.gz", true));
        assertEquals("cat.tar", FileUtils.getFileName("/a/b/cat.tar.gz", false));
        assertEquals("gz", FileUtils.getExtension("/a/b/cat.tar.gz"));
        assertEquals("frame", FileUtils.getFileName("https://host/res/frame.zip", false));
        // A leading dot marks a hidden file, not an extension.
        assertEquals("", FileUtils.getExtension("/a/.nomedia"));
        assertEquals(".nomedia", FileUtils.getBaseName("/a/.nomedia"));
        // The dot in the directory a.b is ignored, so readme has no extension; extension matching
        // also ignores case, as IMG.PNG shows.
        assertEquals("", FileUtils.getExtension("/a.b/readme"));
        assertTrue(FileUtils.isPngFile("/a/IMG.PNG"));
        assertTrue(FileUtils.isHiddenPath("/sdcard/.thumbnails/a.jpg"));
        assertFalse(FileUtils.isHiddenPath("/sdcard/DCIM/a.jpg"));
    }

    @Test
    public void rectFitCentresAndKeepsAspectRatio() {
        RectF src = new RectF(0, 0, 100, 50);
        RectF dst = new RectF(0, 0, 200, 200);
        // src is 2:1; FIT_CENTER scales by min(200/100, 200/50) = 2 to 200 x 100 with top (200 -
        // 100) / 2 = 50, and CENTER_CROP scales by the max, 4, to 400 x 200 with left (200 - 400)
        // / 2 = -100.
        assertEquals(new RectF(0, 50, 200, 150), RectFitter.fit(src, dst, RectFitter.FitMode.FIT_CENTER));
        assertEquals(new RectF(-100, 0, 300, 200), RectFitter.fit(src, dst, RectFitter.FitMode.CENTER_CROP));
    }
}
